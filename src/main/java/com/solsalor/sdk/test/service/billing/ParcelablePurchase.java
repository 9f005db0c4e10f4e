/*
 * Carries one purchase record across binder calls and through Java serialization. Fields are
 * written and read in a fixed order, and purchaseTime is sent as text formatted by the shared
 * DATE_FORMATTER. Equality and hashing use only the token, while ordering uses the purchase time.
 */
package com.solsalor.sdk.test.service.billing;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ParcelablePurchase implements Parcelable, Comparable<ParcelablePurchase>, Serializable {

    /**
     * SimpleDateFormat holds internal state, so parcels are written and read under this shared
     * instance's lock. Only whole seconds cross the binder, so 12:00:05.750 arrives as 12:00:05.
     */
    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

    private static final long serialVersionUID = 1L;

    public String typeStr;

    public String orderId;

    public String itemId;

    public Date purchaseTime;

    public String stateStr;

    public String devPayload;

    public String token;

    /**
     * Used when filling a purchase field by field, as SimulatedPurchasesDataRemote does; reading
     * from a Parcel goes through CREATOR.
     */
    public ParcelablePurchase() {

    }

    private ParcelablePurchase(Parcel source) {
        this.readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match readFromParcel, because the values carry no names.
        dest.writeString(this.typeStr);
        dest.writeString(this.orderId);
        dest.writeString(this.itemId);
        synchronized (DATE_FORMATTER) {
            // A null time is sent as a null string.
            dest.writeString(this.purchaseTime != null ? DATE_FORMATTER.format(this.purchaseTime) : null);
        }
        dest.writeString(this.stateStr);
        dest.writeString(this.devPayload);
        dest.writeString(this.token);
    }

    private void readFromParcel(Parcel source) {
        this.typeStr = source.readString();
        this.orderId = source.readString();
        this.itemId = source.readString();
        try {
            // The string is read before parsing, so the parcel position stays aligned with the
            // remaining fields even if parsing fails.
            String time = source.readString();
            synchronized (DATE_FORMATTER) {
                this.purchaseTime = DATE_FORMATTER.parse(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.stateStr = source.readString();
        this.devPayload = source.readString();
        this.token = source.readString();
    }

    /**
     * createTypedArrayList on the receiving side uses this to rebuild each purchase from its
     * parcel.
     */
    public static final Parcelable.Creator<ParcelablePurchase> CREATOR = new Parcelable.Creator<ParcelablePurchase>() {

        @Override
        public ParcelablePurchase createFromParcel(Parcel source) {
            return new ParcelablePurchase(source);
        }

        @Override
        public ParcelablePurchase[] newArray(int size) {
            return new ParcelablePurchase[size];
        }

    };

    @Override
    public String toString() {
        return "{Purchase type:" + typeStr + ", orderId:" + orderId + ", itemId:" + itemId + ", state:" + stateStr + ", developerPayload:" + devPayload + ", token:" + token + ", purchaseTime:" + (purchaseTime != null ? DATE_FORMATTER.format(purchaseTime) : null) + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParcelablePurchase)) {
            return false;
        }
        ParcelablePurchase other = (ParcelablePurchase) o;
        if (this == other) {
            return true;
        }

        // Only the token counts, so two records with the same token are equal whatever their other
        // fields hold.
        return this.token.equals(other.token);
    }

    @Override
    public int hashCode() {
        return this.token.hashCode();
    }

    @Override
    public int compareTo(ParcelablePurchase another) {
        // Sorts the earliest purchase first; after a parcel round trip, two purchases made in the
        // same second compare as 0.
        return this.purchaseTime.compareTo(another.purchaseTime);
    }

}
