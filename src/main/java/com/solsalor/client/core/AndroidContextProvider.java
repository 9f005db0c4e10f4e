/*
 * Gives access to the Activity the client is currently using.
 */
package com.solsalor.client.core;

import android.app.Activity;

public interface AndroidContextProvider {

    Activity getCurrentActivity();
}
