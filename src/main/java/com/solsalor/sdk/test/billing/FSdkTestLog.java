/*
 * Thin static wrappers over android.util.Log that write every test-mode billing message at debug,
 * info, warning or error level.
 */
package com.solsalor.sdk.test.billing;

import android.util.Log;

class FSdkTestLog {
	
	/**
	 * One shared tag, so all test-mode output can be filtered together in logcat.
	 */
	private static final String LOGGER_TAG = "FlexionBillingService_TEST_MODE";

	public static void debug(String msg) {
		Log.d(LOGGER_TAG, msg);
	}
	
	public static void info(String msg) {
		Log.i(LOGGER_TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(LOGGER_TAG, msg);
	}
	
	public static void warn(String msg, Throwable e) {
		Log.w(LOGGER_TAG, msg, e);
	}

	public static void error(String msg) {
		Log.e(LOGGER_TAG, msg);
	}

	public static void error(String msg, Throwable e) {
		Log.e(LOGGER_TAG, msg, e);
	}

}
