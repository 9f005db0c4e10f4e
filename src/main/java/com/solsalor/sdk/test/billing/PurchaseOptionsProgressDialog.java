package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while the purchase options dialog is built or an option is carried out.
 */
class PurchaseOptionsProgressDialog extends Dialog {

	private PurchaseOptionsProgressDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(new ProgressBar(activity));
	}

	static PurchaseOptionsProgressDialog getInstance(Activity activity) {
		return new PurchaseOptionsProgressDialog(activity);
	}
}
