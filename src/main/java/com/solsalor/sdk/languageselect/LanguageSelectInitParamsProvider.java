package com.solsalor.sdk.languageselect;

import com.solsalor.client.core.IClientContext;
import com.solsalor.client.sunshine.module.InitParamsProvider;
import com.solsalor.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The language the user chose (empty before any choice) and the device's language, from which the
 * server picks the languages to offer.
 */
public class LanguageSelectInitParamsProvider implements InitParamsProvider {

    @Override
    public Map<String, String> getInitParams(IClientContext context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userLang", StringUtil.coerceToEmptyIfNull(
                context.getPersistenceService().find("language-select", String.class, "userLang")));
        params.put("deviceLang", StringUtil.coerceToEmptyIfNull(context.getDeviceInfo().getLocaleLanguageCode()));
        return params;
    }
}
