/*
 * A value object for one signed purchase, holding a product id, the purchase data and its
 * signature as three strings. encode and decode write and read them as UTF strings in a fixed
 * order. equals and hashCode compare all three fields and treat two nulls as equal, so instances
 * can be matched in collections.
 */
package com.solsalor.shared.flow.server.googleplay;

import com.solsalor.shared.ITranscodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GooglePlayPurchase implements ITranscodable {
    public String productId;
    public String purchaseData;
    public String signature;

    public GooglePlayPurchase() {
    }

    public GooglePlayPurchase(final String productId,
            final String purchaseData, final String signature) {
        this.productId = productId;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    @Override
    public void encode(final DataOutputStream data) throws IOException {
        // The order is productId, purchaseData, signature and must match decode. writeUTF throws
        // on a null field or on a string longer than 65535 encoded bytes.
        data.writeUTF(productId);
        data.writeUTF(purchaseData);
        data.writeUTF(signature);
    }

    @Override
    public void decode(final DataInputStream data) throws IOException,
            ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        productId = data.readUTF();
        purchaseData = data.readUTF();
        signature = data.readUTF();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        GooglePlayPurchase that = (GooglePlayPurchase) o;

        if (productId != null ? !productId.equals(that.productId) : that.productId != null)
            return false;
        if (purchaseData != null ? !purchaseData.equals(that.purchaseData) : that.purchaseData != null)
            return false;
        if (signature != null ? !signature.equals(that.signature) : that.signature != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares using a multiplier of 31, with 0 for
        // a null field.
        int result = productId != null ? productId.hashCode() : 0;
        result = 31 * result + (purchaseData != null ? purchaseData.hashCode() : 0);
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }
}
