package com.solsalor.sdk.test.billing;

/**
 * Receives the back press of the purchase options dialog.
 */
interface IBackPressedHandler {

	void onBackPressed();
}
