/*
 * Supplies the init parameters of the gift promotion: the app's package name and the consumer id
 * kept in the client's memory.
 */
package com.solsalor.sdk.promotion.inappitem;

import com.solsalor.client.core.IClientContext;
import com.solsalor.client.sunshine.module.InitParamsProvider;
import com.solsalor.shared.IId;
import com.solsalor.shared.core.type.StringValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's package and the consumer, from which the server decides on a gift.
 */
public class InAppItemPromotionInitParamsProvider implements InitParamsProvider {

    @Override
    public Map<String, String> getInitParams(IClientContext context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packageName", context.getApplicationPackageName());
        // When memory holds no consumer id, the value of StringValue.EMPTY is sent instead of
        // null.
        params.put("consumerId", context.getMemory().getStringValue(IId.STRING_VALUE_CONSUMER_ID, StringValue.EMPTY).getValue());
        return params;
    }
}
