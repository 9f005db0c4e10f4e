/*
 * Asks the other end to open the purchase flow for an item through a named SDK. It carries the
 * SDK, item type, item id and payload, plus an open map of string parameters. The map constructor
 * pulls the four fields from fixed keys and also keeps the whole map, so those values are sent
 * twice: once as fixed fields and again as map entries. decode rebuilds the fields and the map
 * separately from the stream and does not re-derive the fields from the map.
 */
package com.solsalor.sdk.billing.flow;

import com.solsalor.shared.IId;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.flow.BaseAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LaunchPurchaseFlowAction extends BaseAction {

    public static final String PARAM_SDK = "sdk";
    public static final String PARAM_ITEM_TYPE = "itemType";
    public static final String PARAM_ITEM_ID = "itemId";
    public static final String PARAM_PAYLOAD = "payload";
    /**
     * No field is read from this key; its value reaches the other end only as an entry in
     * parameters.
     */
    public static final String PARAM_SUB_CHOISE_ID = "subChoiseId";

    public String sdk;
    public String itemType;
    public String itemId;
    public String payload;
    /**
     * Starts as an empty map, so an instance built with the no-arg constructor encodes a parameter
     * count of 0.
     */
    public Map<String, String> parameters = new HashMap<String, String>();

    public LaunchPurchaseFlowAction() {
    }

    /**
     * A missing key leaves its field null, and encode then fails in writeUTF. The map is stored by
     * reference, not copied, so changes the caller makes to it later show up when encoding.
     */
    public LaunchPurchaseFlowAction(Map<String, String> parameters) {
        this.sdk = parameters.get(PARAM_SDK);
        this.itemType = parameters.get(PARAM_ITEM_TYPE);
        this.itemId = parameters.get(PARAM_ITEM_ID);
        this.payload = parameters.get(PARAM_PAYLOAD);

        this.parameters = parameters;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        sdk = dataInputStream.readUTF();
        itemType = dataInputStream.readUTF();
        itemId = dataInputStream.readUTF();
        payload = dataInputStream.readUTF();

        // Any existing map is replaced outright. Entries arrive as a count followed by that many
        // key/value string pairs.
        parameters = new HashMap<String, String>();
        int numberOfItems = dataInputStream.readInt();
        String key;
        String value;
        for (int i = 0; i < numberOfItems; i++) {
            key = dataInputStream.readUTF();
            value = dataInputStream.readUTF();
            parameters.put(key, value);
        }
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(sdk);
        dataOutputStream.writeUTF(itemType);
        dataOutputStream.writeUTF(itemId);
        dataOutputStream.writeUTF(payload);
        // Entry order follows the map's iteration and is not preserved. A null value in the map
        // makes writeUTF throw.
        dataOutputStream.writeInt(parameters.size());
        String value;
        for (String key : parameters.keySet()) {
            value = parameters.get(key);
            dataOutputStream.writeUTF(key);
            dataOutputStream.writeUTF(value);
        }
    }

    @Override
    public Integer getId() {
        return IId.ACTION_SDK_LAUNCH_PURCHASE_FLOW;
    }

    @Override
    public ProductVersion getSupportedMinimumProductVersion() {
        return ProductVersion.V_3_4_4;
    }
}
