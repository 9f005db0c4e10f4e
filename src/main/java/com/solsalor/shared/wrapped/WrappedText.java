/*
 * Immutable pair of strings: key and value are fixed at construction and only read afterwards.
 */
package com.solsalor.shared.wrapped;

public class WrappedText {

    private final String key;
    private final String value;

    public WrappedText(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
