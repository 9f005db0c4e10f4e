/*
 * Carries one item record across binder calls and through Java serialization, with public fields
 * written and read in one fixed order. Identity, hashing and ordering use only itemId.
 */
package com.solsalor.sdk.test.service.billing;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelableItem implements Parcelable, Comparable<ParcelableItem>, Serializable {

    /**
     * Java serialization checks this id when reading, so stored objects written by a class with a
     * different id fail to load.
     */
    private static final long serialVersionUID = 1L;

    public String itemId;

    public String typeStr;

    public String price;

    public String title;

    public String description;

    public Long priceAmountMicros;

    public String priceCurrencyCode;

    /**
     * Used when building an item field by field; the Parcel constructor is reached only through
     * CREATOR.
     */
    public ParcelableItem() {

    }

    private ParcelableItem(Parcel source) {
        this.readFromParcel(source);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match readFromParcel exactly, because a Parcel holds values without
     * names.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.typeStr);
        dest.writeString(this.price);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeLong(this.priceAmountMicros);
        dest.writeString(this.priceCurrencyCode);
    }

    private void readFromParcel(Parcel source) {
        this.itemId = source.readString();
        this.typeStr = source.readString();
        this.price = source.readString();
        this.title = source.readString();
        this.description = source.readString();
        this.priceAmountMicros = source.readLong();
        this.priceCurrencyCode = source.readString();
    }

    public static final Parcelable.Creator<ParcelableItem> CREATOR = new Parcelable.Creator<ParcelableItem>() {

        @Override
        public ParcelableItem createFromParcel(Parcel source) {
            return new ParcelableItem(source);
        }

        @Override
        public ParcelableItem[] newArray(int size) {
            return new ParcelableItem[size];
        }

    };

    @Override
    public String toString() {
        return "Item [itemId=" + itemId + ", typeStr=" + typeStr + ", price=" + price + ", title=" + title + ", description=" + description + ", priceAmountMicros=" + priceAmountMicros + ", priceCurrencyCode=" + priceCurrencyCode + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParcelableItem)) {
            return false;
        }
        ParcelableItem other = (ParcelableItem) o;
        if (this == other) {
            return true;
        }

        // Only itemId counts, so two items with the same id but different prices are equal and a
        // HashSet keeps just one of them.
        return this.itemId.equals(other.itemId);
    }

    @Override
    public int hashCode() {
        return this.itemId.hashCode();
    }

    @Override
    public int compareTo(ParcelableItem another) {
        // Sorts by itemId in String order, so "a10" comes before "a9".
        return this.itemId.compareTo(another.itemId);
    }

}
