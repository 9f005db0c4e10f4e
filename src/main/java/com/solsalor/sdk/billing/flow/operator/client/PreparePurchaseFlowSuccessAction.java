/*
 * Carries the data for preparing a purchase: the payment partner id, item ticket id, purchase
 * method, keyword and shortcode lists, child-challenge settings, and the application and publisher
 * names. encode writes these fields in a fixed order and decode reads them back in exactly that
 * order, so a change to one method must be mirrored in the other. Each string array travels as an
 * int count followed by that many UTF strings, which the private readStrings helper turns back
 * into an array.
 */
package com.solsalor.sdk.billing.flow.operator.client;

import com.solsalor.sdk.billing.flow.operator.PurchaseMethod;
import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreparePurchaseFlowSuccessAction extends BaseAction {

    public String paymentPartnerId;
    public int inAppItemTicketId;
    public PurchaseMethod purchaseMethod;
    public String[] keywords;
    public String[] shortcodes;
    public boolean childChallengeEnabled;
    public int purchasesPerChildChallenge;
    public String applicationName;
    public String publisherName;

    @Override
    public Integer getId() {
        return IId.ACTION_PREPARE_PURCHASE_FLOW_SUCCESS;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_75;
    }

    @Override
    public void encode(DataOutputStream dos) throws IOException {
        // The ticket id goes first on the wire even though it is declared second, and decode
        // follows this wire order, not the field order.
        dos.writeInt(inAppItemTicketId);
        dos.writeUTF(paymentPartnerId);
        dos.writeUTF(purchaseMethod.name());
        dos.writeInt(keywords.length);
        for (String keyword : keywords) {
            dos.writeUTF(keyword);
        }
        dos.writeInt(shortcodes.length);
        for (String shortcode : shortcodes) {
            dos.writeUTF(shortcode);
        }
        dos.writeBoolean(childChallengeEnabled);
        dos.writeInt(purchasesPerChildChallenge);
        dos.writeUTF(applicationName);
        dos.writeUTF(publisherName);
    }

    @Override
    public void decode(DataInputStream dis) throws IOException, ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        inAppItemTicketId = dis.readInt();
        paymentPartnerId = dis.readUTF();
        // Enum.valueOf throws IllegalArgumentException if the received name is not a
        // PurchaseMethod constant, for example after a constant is renamed on only one side.
        purchaseMethod = PurchaseMethod.valueOf(dis.readUTF());
        keywords = readStrings(dis);
        shortcodes = readStrings(dis);
        childChallengeEnabled = dis.readBoolean();
        purchasesPerChildChallenge = dis.readInt();
        applicationName = dis.readUTF();
        publisherName = dis.readUTF();
    }

    /**
     * Reads the int count written by encode, then that many UTF strings. A count of 0 yields an
     * empty array, and a negative count fails with IOException before any string is read.
     */
    private static String[] readStrings(DataInputStream dis) throws IOException {
        int count = dis.readInt();
        if (count < 0) {
            throw new IOException("Invalid string count: " + count);
        }
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            values.add(dis.readUTF());
        }
        return values.toArray(new String[values.size()]);
    }
}
