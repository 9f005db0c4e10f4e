/*
 * Keeps SDK-wide settings in static fields shared by every caller: a fixed log tag, a server
 * address that the one-argument init replaces, a public default refresh value and a debug flag
 * with getter and setter.
 */
package com.evvavo.sdk.android;

public class Ads {
    private static final String tag = "ADS_SDK";

    private static String server = "https://api.ads-server.example";
    private static boolean debugMode = false;

    public static int DEFAULT_REFRESH = 30;

    public static void init() {
    }

    public static void init(String server) {
        assert server != null;
        Ads.server = server;
    }

    public static String getServer() {
        return server;
    }

    public static String getTag() {
        return tag;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
    public static void setDebugMode(boolean debugMode) {
        Ads.debugMode = debugMode;
    }

}
