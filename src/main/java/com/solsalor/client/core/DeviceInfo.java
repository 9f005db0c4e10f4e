/*
 * Captures build and device identifiers once at construction and serves them through IDeviceInfo,
 * while the locale and network state are read fresh on every call. The unique device id is the
 * given IMEI, or the build serial number when the IMEI is blank.
 */
package com.solsalor.client.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.solsalor.shared.core.IDeviceInfo;
import com.solsalor.shared.core.INetworkAware;
import com.solsalor.util.StringUtil;

public final class DeviceInfo implements IDeviceInfo {

    /**
     * Needed for the per-call locale and connectivity lookups; the other values are fixed at
     * construction.
     */
    private final Context context;
    private final String DEVICE;
    private final String MODEL;
    private final String PRODUCT;
    private final String BRAND;
    private final String OS_VERSION;
    private final int SDK_VERSION;

    private final String DEVICE_SERIAL_NUMBER;

    private final String DEVICE_UNIQUE_ID;

    public DeviceInfo(final Context context, final String imei) {
        this.context = context;
        DEVICE = Build.DEVICE;
        MODEL = Build.MODEL;
        PRODUCT = Build.PRODUCT;
        BRAND = Build.BRAND;
        // Combines the kernel version property with the release name, for example "3.4.0" and
        // "4.4" give "3.4.0 (4.4)".
        OS_VERSION = System.getProperty("os.version") + " (" + Build.VERSION.RELEASE + ")";
        // Build.VERSION.SDK is a decimal string such as "19", parsed here to 19.
        SDK_VERSION = Integer.parseInt(Build.VERSION.SDK);
        DEVICE_SERIAL_NUMBER = Build.SERIAL;
        // When StringUtil.isBlank reports the IMEI blank, the serial number stands in, so
        // getUniqueDeviceId and getDeviceSerialNumber then return the same value.
        DEVICE_UNIQUE_ID = StringUtil.isBlank(imei) ? DEVICE_SERIAL_NUMBER : imei;
    }

    @Override
    public String getDeviceName() {
        return DEVICE;
    }

    @Override
    public String getModelName() {
        return MODEL;
    }

    @Override
    public String getProductName() {
        return PRODUCT;
    }

    @Override
    public String getBrandName() {
        return BRAND;
    }

    @Override
    public String getOsVersion() {
        return OS_VERSION;
    }

    @Override
    public int getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Read on each call, so a change of device language is seen without rebuilding this object.
     */
    @Override
    public String getLocaleLanguageCode() {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    @Override
    public String getDeviceSerialNumber() {
        return DEVICE_SERIAL_NUMBER;
    }

    /**
     * Checks if it is connected to internet via WiFi or Mobile connection.
     *
     * @return One of values described in {@link INetworkAware.NetworkState}
     */
    @Override
    public INetworkAware.NetworkState getNetworkState() {

        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        INetworkAware.NetworkState state;
        // Wi-Fi is checked first, so a device with both Wi-Fi and mobile connected reports WIFI; a
        // null info for a type counts as not connected, and OTHER covers every case with neither
        // connected.
        final NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            state = INetworkAware.NetworkState.WIFI;
        } else {
            final NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            state = (mobileNetworkInfo != null && mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) ?
                    INetworkAware.NetworkState.MOBILE : INetworkAware.NetworkState.OTHER;
        }
        return state;
    }

    @Override
    public synchronized String getUniqueDeviceId() {
        return DEVICE_UNIQUE_ID;
    }
}
