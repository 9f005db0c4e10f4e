/*
 * Parcelable factory that rebuilds FortumoPurchaseParams from a Parcel and allocates typed arrays
 * for it.
 */
package com.solsalor.sdk.billing.fortumo;

import android.os.Parcel;
import android.os.Parcelable;

final class FortumoPurchaseParamsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createParams(source);
    }

    /**
     * Typed counterpart of createFromParcel, returning the concrete class instead of Object.
     */
    public FortumoPurchaseParams createParams(Parcel source) {
        return new FortumoPurchaseParams(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createParamsArray(size);
    }

    public FortumoPurchaseParams[] createParamsArray(int size) {
        return new FortumoPurchaseParams[size];
    }
}
