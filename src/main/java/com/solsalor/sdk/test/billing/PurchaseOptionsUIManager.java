/*
 * Drives one simulated purchase. It shows a progress dialog, builds a web view of purchase options
 * and shows it in a PurchaseOptionsDialog. Link clicks in the page then become actions. Each
 * action asks the billing server stub to record the outcome, reports it to the purchase callback
 * and closes both dialogs. The dialog and web view fields are shared state set by triggerPurchase,
 * which must run before screenChange. Both public entry points are synchronized, and dialog
 * showing is posted to the activity's UI thread.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.view.ViewManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;

/**
 * Implements rendering of the Purchase options dialog flow and the communication
 * with the WebView through the custom url protocol. 
 */
class PurchaseOptionsUIManager implements IBackPressedHandler {
	/**
	 * Created lazily on the UI thread and reused across later shows.
	 */
	private PurchaseOptionsProgressDialog progressDialog;
	private PurchaseOptionsWebView purchaseOptionsView;
	private PurchaseOptionsDialog optionsDialog;

	private final Activity activity;
	private final IFlexionBillingServer flexionServer;
	private final Item item;
	private final String developerPayload;
	private final OnPurchaseFinishedCallback purchaseListener;

	public PurchaseOptionsUIManager(final Activity activity,
			IFlexionBillingServer flexionServer,
			final Item item,
			final String developerPayload,
			final OnPurchaseFinishedCallback purchaseListener) {
		this.activity = activity;
		this.developerPayload = developerPayload;
		this.item = item;
		this.purchaseListener = purchaseListener;
		this.flexionServer = flexionServer;
	}

	/**
	 * Whether the item has a pending purchase decides the web view's content here and, in
	 * recreateDialog, the dialog's height.
	 */
	public synchronized void triggerPurchase() {
		showProgressDialog();
		purchaseOptionsView = new PurchaseOptionsWebView(activity, item, this,
				// whether the item contains pending purchases
				flexionServer.hasPendingPurchase(item));

		purchaseOptionsView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				showProgressDialog();
				String action = url.replace(PurchaseOptionsWebView.ACTION_TAG, "");
				simulatePurchaseClick(action);
				return true;
			}
		});
		recreateDialog();
	}

	private void recreateDialog() {
		// The previous dialog is dismissed first, so only one options dialog is open at a time.
		if (optionsDialog != null) {
			optionsDialog.dismiss();
		}
		optionsDialog = new PurchaseOptionsDialog(activity, item,
				this, purchaseOptionsView, flexionServer.hasPendingPurchase(item));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FSdkTestLog.info("STARTING Flexion Billing purchase flow UI");
				optionsDialog.show();
			}
		});
	}

	/**
	 * Recreates the dialog to adjust it to new screen.
	 * The WebView is detached from its old parent so it can be reused in the new dialog.
	 */
	public synchronized void screenChange() {
		((ViewManager)purchaseOptionsView.getParent()).removeView(purchaseOptionsView);
		recreateDialog();
	}

	private void showProgressDialog() {
		// Closing first removes any open options dialog, so the progress dialog stands alone while
		// an action is processed.
		closeFlexionUI();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = PurchaseOptionsProgressDialog.getInstance(activity);
				}
				progressDialog.show();
			}
		});

	}

	private void simulatePurchaseClick(String action) {
		FSdkTestLog.debug("The purchase action: " + action);
		// The named actions match ignoring case. Any other text must be the exact name of a
		// BillingError.ResponseType, otherwise valueOf throws IllegalArgumentException.
		if ("OK".equalsIgnoreCase(action)) {
			simulateSuccessfulPurchase();
			return;
		} else if ("PENDING".equalsIgnoreCase(action)) {
			simulatePendingPurchase();
			return;
		} else if ("CANCEL".equalsIgnoreCase(action)) {
			simulateUserCancel();
			return;
		} else if ("PENDING_TO_PURCHASED".equalsIgnoreCase(action)) {
			simulatePendingToPurchased();
			return;
		} else if ("PENDING_TO_CANCELED".equalsIgnoreCase(action)) {
			simulatePendingToCanceled();
			return;
		} else {
			BillingError.ResponseType billingResponse = BillingError.ResponseType.valueOf(action);
			simulateBillingError(billingResponse, "Test error: " + action);
		}
	}

	private void simulateBillingError(BillingError.ResponseType responseType, String errorMessage) {
		flexionServer.simulateBillingError(responseType, errorMessage, purchaseListener);
		closeFlexionUI();
	}

	public void simulateSuccessfulPurchase() {
		flexionServer.simulateSuccessfulPurchase(item, developerPayload, purchaseListener);
		closeFlexionUI();
	}

	private void simulatePendingPurchase() {
		flexionServer.simulatePendingPurchase(item, developerPayload, purchaseListener);
		closeFlexionUI();
	}

	private void simulatePendingToPurchased() {
		// Only the server's stored state changes here; the listener learns of the transition
		// through onError with an explanatory message.
		flexionServer.pendingPurchaseToPurchased(item);
		// The onPurchaseFinished is not triggered at this moment
		purchaseListener.onError(
				new TestBillingErrorImpl(BillingError.ResponseType.ERROR,
						"Simulated PENDING to PURCHASED transition. The item should be returned with the next getPurchases() call"));
		closeFlexionUI();
	}

	private void simulatePendingToCanceled() {
		flexionServer.pendingPurchaseToCanceled(item);
		// The onPurchaseFinished is not triggered at this moment
		purchaseListener.onError(
				new TestBillingErrorImpl(BillingError.ResponseType.ERROR,
						"Simulated PENDING to CANCELED transition. The item is treated as failed."));
		closeFlexionUI();
	}

	private void closeFlexionUI() {
		// The null checks let this run before either dialog exists, as on the first
		// showProgressDialog call from triggerPurchase.
		FSdkTestLog.info("CLOSING Flexion Billing purchase flow UI");
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (optionsDialog != null) {
			optionsDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// A back press counts as a user cancel and is reported through onUserCanceled before the
		// dialogs close.
		simulateUserCancel();
	}

	private void simulateUserCancel() {
		purchaseListener.onUserCanceled();
		closeFlexionUI();
	}
}
