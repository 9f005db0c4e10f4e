/*
 * Dialog with a full-screen, no-title theme that hosts the purchase options web view in a dimmed
 * window smaller than the screen. Back presses go to a supplied handler instead of closing the
 * dialog.
 */
package com.solsalor.sdk.test.billing;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.solsalor.sdk.billing.Item;

class PurchaseOptionsDialog extends Dialog {

	public final IBackPressedHandler backPressedHandler;

	@SuppressWarnings("deprecation")
	public PurchaseOptionsDialog(Context context, Item purchaseItem, IBackPressedHandler purchaseUIBackPressedHandler, PurchaseOptionsWebView contentView, boolean hasPendingPurchase) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// Sized from the display: 85% of the width, and 80% of the height unless a purchase is
		// pending, in which case the height wraps its content. For example, a 1080x1920 display
		// gives 918x1536.
		getWindow().setLayout(
				(int) (0.85 * display.getWidth()),
				(hasPendingPurchase ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (0.80 * display.getHeight())));
		getWindow().getAttributes().dimAmount = 0.7f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Not cancelable, so touching outside cannot dismiss it; closing is left to the back-press
		// handler and its owner.
		setCancelable(false);

		contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		setContentView(contentView);

		backPressedHandler = purchaseUIBackPressedHandler;
	}

	@Override
	public void onBackPressed() {
		backPressedHandler.onBackPressed();
	}
}
