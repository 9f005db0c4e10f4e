/*
 * Converts WrappedData to and from JSON nested as skin, then texts, then one object per language
 * that maps text keys to values. getJson builds that tree through getSkin. parseJson rebuilds a
 * WrappedSkin through parseSkinJson and attaches it to a new WrappedData. Both helpers route any
 * failure through sneakyThrow, so checked and JSON errors reach callers unwrapped.
 */
package com.solsalor.shared.wrapped;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class WrappedDataObjectFactory {
    public static String getJson(final WrappedData wrappedData) throws Exception {
        JSONObject result = new JSONObject();
        JSONObject jsonSkin = getSkin(wrappedData);
        result.put(WrappedSkin.name(), jsonSkin);
        return result.toString();
    }

    public static WrappedData parseJson(final String json) throws Exception {
        WrappedData wrappedData = new WrappedData();

        WrappedSkin wrappedSkin = parseSkinJson(json);
        wrappedData.setSkin(wrappedSkin);

        return wrappedData;
    }

    private static JSONObject getSkin(final WrappedData wrappedData) {
        try {
            JSONObject result = new JSONObject();
            JSONObject texts = new JSONObject();

            WrappedSkin wrappedSkin = wrappedData.getSkin();
            WrappedTexts wrappedTexts = wrappedSkin.getTexts();

            result.put(WrappedTexts.name(), texts);

            // Languages are visited in the map's insertion order. Within a language, a repeated
            // key overwrites the earlier value because JSONObject.put replaces existing entries.
            for (String language : wrappedTexts.getEntries().keySet()) {
                List<WrappedText> wrappedTextEntrySet = wrappedTexts.get(language);
                JSONObject innerJSONObject = new JSONObject();
                texts.put(language, innerJSONObject);
                for (WrappedText wrappedText : wrappedTextEntrySet) {
                    innerJSONObject.put(wrappedText.getKey(), wrappedText.getValue());
                }
            }

            return result;
        }
        catch (Throwable error) {
            // Writing throw before the call lets the compiler treat this branch as ending.
            // sneakyThrow itself throws before it could return.
            throw sneakyThrow(error);
        }
    }

    private static WrappedSkin parseSkinJson(final String json) {
        try {
            WrappedSkin wrappedSkin = new WrappedSkin();
            WrappedTexts wrappedTexts = new WrappedTexts();
            wrappedSkin.setTexts(wrappedTexts);

            // A missing skin or texts object makes getJSONObject throw, and the catch below
            // rethrows it. An empty language object yields that language with an empty list.
            JSONObject jsonObject = new JSONObject(json);

            // WrappedSkin level
            jsonObject = jsonObject.getJSONObject(WrappedSkin.name());

            // Texts level
            jsonObject = jsonObject.getJSONObject(WrappedTexts.name());

            // Lang level
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) {
                String language = iterator.next();
                JSONObject langLevel = jsonObject.getJSONObject(language);

                List<WrappedText> wrappedTextEntrySet = new ArrayList<WrappedText>();
                // The list is registered before it is filled. For a new language, WrappedTexts.add
                // stores this same reference, so the entries added below land in the map.
                wrappedTexts.add(language, wrappedTextEntrySet);

                // key level
                for (Iterator<String> langIterator = langLevel.keys(); langIterator.hasNext();) {
                    String key = langIterator.next();
                    String value = langLevel.getString(key);

                    WrappedText wrappedText = new WrappedText(key, value);
                    wrappedTextEntrySet.add(wrappedText);
                }
            }

            return wrappedSkin;
        }
        catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows the given throwable unchanged, even if it is a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
