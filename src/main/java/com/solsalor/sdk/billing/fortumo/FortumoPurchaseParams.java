/*
 * Parcelable bundle of what a purchase launch needs: the ticket id plus service credentials,
 * title, price and currency. It is built from a CompleteItem or from explicit values, and can
 * cross process or activity boundaries through writeToParcel and the Parcel constructor, which
 * must agree on field order.
 */
package com.solsalor.sdk.billing.fortumo;

import android.os.Parcel;
import android.os.Parcelable;

import com.solsalor.sdk.billing.CompleteItem;

class FortumoPurchaseParams implements Parcelable {

    private final int purchaseTicketId;
    private final String serviceSecret ;
    private final String serviceId;
    private final String title;
    private final String price;
    private final String currency;

    FortumoPurchaseParams(int purchaseTicketId, CompleteItem completeItem) {
        this.purchaseTicketId = purchaseTicketId;
        // Credentials come from the item's properties map and are cast to String, so a non-String
        // value there throws ClassCastException here.
        this.serviceSecret = (String) completeItem.getProperties().get("serviceSecret");
        this.serviceId =  (String) completeItem.getProperties().get("serviceId");
        this.title = completeItem.getItem().getTitle();
        this.price = completeItem.getItem().getPrice();
        this.currency = completeItem.getCurrency();
    }
    
    FortumoPurchaseParams(int purchaseTicketId, String serviceSecret, String serviceId, String title, String price, String currency) {
        this.purchaseTicketId = purchaseTicketId;
        this.serviceSecret  = serviceSecret;
        this.serviceId = serviceId;
        this.title = title;
        this.price = price;
        this.currency = currency;
    }

    /**
     * Reads an int followed by a five-element string array in the order writeToParcel writes them:
     * secret, id, title, price, currency.
     */
    FortumoPurchaseParams(Parcel in) {
        purchaseTicketId = in.readInt();
        
        String[] data = new String[5];
        in.readStringArray(data);
        this.serviceSecret = data[0];
        this.serviceId = data[1];
        this.title = data[2];
        this.price = data[3];
        this.currency = data[4];
    }

    /**
     * Android locates this field by name when unparcelling; it delegates to
     * FortumoPurchaseParamsCreator.
     */
    public static final Parcelable.Creator CREATOR = new FortumoPurchaseParamsCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPurchaseTicketId() {
        return purchaseTicketId;
    }

    public String getServiceSecret() {
        return serviceSecret;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(purchaseTicketId);
        dest.writeStringArray(new String[] {this.serviceSecret, this.serviceId, this.title, this.price, this.currency});
    }

    @Override
    public String toString() {
        // Secret and service id are masked so logging this object does not expose them in full.
        return "{purchase ticketId: " + purchaseTicketId + ", title: " + title +", price: " + price + ", currency: " + currency + ", serviceSecret: " + showOnlyLastFiveChars(serviceSecret) + ", serviceId: " + showOnlyLastFiveChars(serviceId) + "}";
    }
    
    /**
     * Examples: "abcdefgh" gives "*****defgh", "abc" gives "*****", and null stays null, which
     * string concatenation prints as "null".
     */
    private static String showOnlyLastFiveChars(String str) {
        String last5ToString = null;
        if (str == null) {
            last5ToString = null;
        } else if (str.length() <= 5) {
            last5ToString = "*****";
        } else {
            last5ToString = "*****" + str.substring(str.length() - 5);
        }
        return last5ToString;
    }
}
