/*
 * A server action that sends a consumer id, a channel id and a list of signed Google Play
 * purchases. acceptMemory fills the two ids from shared memory. encode writes the ids, then a
 * purchase count, then each GooglePlayPurchase's own encoding, and decode reads the same layout
 * back.
 */
package com.solsalor.shared.flow.server.googleplay;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.IMemoryAware;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.flow.server.ServerAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeliverSignedGooglePlayPurchasesAction extends ServerAction implements IMemoryAware {

    /**
     * INPUTS
     */
    public String consumerId;
    public int channelId;
    public List<GooglePlayPurchase> purchaseDataList = new ArrayList<GooglePlayPurchase>(1);
    
    @Override
    public Integer getId() {
        return IId.ACTION_DELIVER_SIGNED_GOOGLE_PLAY_PURCHASES_ACTION;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_21;
    }
    
    @Override
    public void encode(DataOutputStream data) throws IOException {
        data.writeUTF(consumerId);
        data.writeInt(channelId);
        // The count prefix tells decode how many purchase records follow; an empty list writes 0
        // and nothing more.
        data.writeInt(purchaseDataList.size());
        for (GooglePlayPurchase purchaseData : purchaseDataList) {
            purchaseData.encode(data);
        }
    }

    @Override
    public void decode(DataInputStream data) throws IOException,
            ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        consumerId = data.readUTF();
        channelId = data.readInt();
        int numberOfpurchaseDataEntries = data.readInt();
        for (int i = 0; i < numberOfpurchaseDataEntries; i++) {
            GooglePlayPurchase purchaseData = new GooglePlayPurchase();
            purchaseData.decode(data);
            // Decoded purchases are appended to whatever the list already holds, so an exact round
            // trip needs an instance whose list is still empty.
            purchaseDataList.add(purchaseData);
        }
    }

    

    @Override
    public void acceptMemory(IMemory memory) {
        channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID,IntegerValue.MINUS_ONE).getValue();
        // A primary channel id of zero or below is treated as unset, and the cached channel id is
        // read instead.
        if (channelId <= 0) {
            channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED,IntegerValue.MINUS_ONE).getValue();
        }
        consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID, StringValue.EMPTY).getValue();
    }
    
}
