package com.solsalor.client;

/**
 * Whether the client runs with its debug output; set by the "debug.flexion" system property.
 */
public class DebugMode {

    public static boolean isOn() {
        return Boolean.getBoolean("debug.flexion");
    }
}
