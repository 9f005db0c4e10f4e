/*
 * Server action requesting a promotion purchase for one item. acceptMemory supplies the consumer
 * and channel ids from shared memory, while itemId must be set by the caller before encode. The
 * stream format is consumerId, channelId, itemId, read back in the same order.
 */
package com.solsalor.sdk.billing.flow.promotion.server;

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

public class PromotionPurchaseAction extends ServerAction implements IMemoryAware {

    public String consumerId;
    public int channelId;
    public String itemId;
    
    @Override
    public void encode(DataOutputStream os) throws IOException {
        os.writeUTF(consumerId);
        os.writeInt(channelId);
        os.writeUTF(itemId);
    }

    @Override
    public void decode(DataInputStream is) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        consumerId = is.readUTF();
        channelId = is.readInt();
        itemId = is.readUTF();
    }

    @Override
    public Integer getId() {
        return IId.ACTION_PROMOTION_PURCHASE;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_85;
    }

    /**
     * A channel id of 0 counts as absent; if the cached value is also missing, channelId stays 0.
     */
    @Override
    public void acceptMemory(IMemory memory) {
        channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID, IntegerValue.ZERO).getValue();
        if (channelId == 0) {
            // No current channel ID, fall back to the cached one.
            channelId = memory.getIntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED, IntegerValue.ZERO).getValue();
        }
        consumerId = memory.getStringValue(IId.STRING_VALUE_CONSUMER_ID, StringValue.EMPTY).getValue();
    }
}
