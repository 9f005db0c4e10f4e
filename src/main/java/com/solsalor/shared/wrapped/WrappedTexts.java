/*
 * Groups text entries by language in a LinkedHashMap, so languages keep the order in which they
 * were first added.
 */
package com.solsalor.shared.wrapped;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WrappedTexts {
    private final static String NAME = "texts";

    private final Map<String, List<WrappedText>> wrappedTexts = new LinkedHashMap<String, List<WrappedText>>();

    public List<WrappedText> get(final String language) {
        return wrappedTexts.get(language);
    }

    public void add(final String language, final List<WrappedText> wrappedTextEntrySet) {
        List<WrappedText> existing = wrappedTexts.get(language);
        if (existing == null) {
            wrappedTexts.put(language, wrappedTextEntrySet);
        } else {
            // A repeated language merges into the list already stored, mutating that earlier
            // caller's list rather than replacing it.
            existing.addAll(wrappedTextEntrySet);
        }
    }

    public Map<String, List<WrappedText>> getEntries() {
        // The view blocks changes to the map itself, but the lists inside are still the stored,
        // mutable ones.
        return Collections.unmodifiableMap(wrappedTexts);
    }

    public static String name() {
        return NAME;
    }

    @Override
    public String toString() {
        return "WrappedTexts [wrappedTexts=" + wrappedTexts + "]";
    }
}
