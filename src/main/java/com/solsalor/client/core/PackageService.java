/*
 * Keeps the Android Context it is given; it has no other members.
 */
package com.solsalor.client.core;

import android.content.Context;

/**
 * The application's package.
 */
public class PackageService {

    private final Context context;

    public PackageService(Context context) {
        this.context = context;
    }
}
