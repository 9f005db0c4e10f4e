/*
 * Wraps a Context in a separate object that delegates to it and prints as it; null is rejected
 * only after super, because super must come first.
 */
package com.solsalor.sdk.analytics.flurry;

import android.content.Context;
import android.content.ContextWrapper;

class ContextAdapter extends ContextWrapper {
    ContextAdapter(Context adaptee) {
        super(adaptee);
        if (adaptee == null) {
            throw new IllegalArgumentException("Context adaptee cannot be null!");
        }
    }

    @Override
    public String toString() {
        return getBaseContext().toString();
    }
}
