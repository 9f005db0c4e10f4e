/*
 * Purchase states, where valueOf maps an int index to a state in declaration order.
 */
package com.solsalor.shared.googleplay;

public enum PurchaseState {
    PURCHASED, CANCELED, REFUNDED, EXPIRED;
    
    public static PurchaseState valueOf(int i) {
        PurchaseState[] values = PurchaseState.values();
        
        // Indexes outside the range fall back to CANCELED: 2 gives REFUNDED, while 7 or -1 gives
        // CANCELED.
        boolean indexOk = i >= 0 && i < values.length;
        if ( indexOk ) {
            return values[i];
        }
        else {
            return CANCELED;
        }
    }
}
