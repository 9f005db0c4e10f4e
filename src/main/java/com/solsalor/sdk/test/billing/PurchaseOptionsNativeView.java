/*
 * Builds a one-button layout for an item, labelled with the item's description and price. Tapping
 * the button shows a short toast on the activity's UI thread.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solsalor.sdk.billing.Item;

public class PurchaseOptionsNativeView extends LinearLayout {
	private final Activity activity;
	private final Item item;

	public PurchaseOptionsNativeView(Activity activity, Item item) {
		super(activity);
		this.activity = activity;
		this.item = item;
		recreate();
	}
	
	private void recreate() {
		final Context context = getContext();
		LinearLayout linearLayout = new LinearLayout(context);
		// The same layout params object is shared by the inner layout and the button, so both wrap
		// their content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		
		Button btn = new Button(context);
		btn.setText(item.getDescription() + ", " + item.getPrice());
		btn.setLayoutParams(layoutParams);
		
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posted through the activity so that the toast is created and shown on the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context,"", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
		linearLayout.addView(btn);
		addView(linearLayout);
	}
}
