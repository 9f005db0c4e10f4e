/*
 * Invisible host activity for a purchase. When the framework creates it, it takes its delegate
 * from PurchaseFlowReferenceHolder. In onCreate it gives the delegate this activity, and from then
 * on it forwards each lifecycle callback and the activity result to the delegate. Analytics
 * sessions start in onStart and end in onStop, and the activity finishes as soon as a result
 * arrives.
 */
package com.solsalor.sdk.billing.spi.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.util.LogTag;

public class PurchaseResultHandlerActivity extends Activity {
	static final String KEY_PARAMS = "PURCHASE_FLOW_PARAMS";
	
	private static final String TAG = LogTag.SDK.getTag(PurchaseResultHandlerActivity.class);
	private final PurchaseResultHandlerActivityDelegate delegate;
	/**
	 * Android uses this constructor, so the delegate is whatever initiatePurchaseFlow stored last;
	 * after a process restart the static field is empty and delegate is null.
	 */
	public PurchaseResultHandlerActivity(){
		this(PurchaseFlowReferenceHolder.ACTIVE_DELEGATE);
	}
	public PurchaseResultHandlerActivity(PurchaseResultHandlerActivityDelegate delegate){
		this.delegate = delegate;
	}
	
	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the system is restoring the activity; the flow cannot be
        // resumed, so the activity closes at once.
        if(bundle != null){
        	Log.w(TAG, "Re-creating billing activities is not supported, finishing PurchaseResultHandlerActivity");
        	finish();
        }else if(delegate == null){
        	Log.w(TAG, "Activity delegate does not exist, finishing activity."
        			+"\nThis is most likely due to the process being restarted."
        			+"\nPlease check previous log entries for a possible cause.");
        	finish();
        }else{
        	Log.d(TAG, "Creating new PurchaseResultHandlerActivity");
        	// A colour value of zero is fully transparent, so the calling screen stays visible
        	// behind this activity.
        	getWindow().setBackgroundDrawable(new ColorDrawable(0));
        	delegate.setActivity(this);	
        	delegate.onCreate();
        }
	}
	@Override
	protected void onStart() {
		super.onStart();
		DefaultClientContext.getInstance().getAnalytics().startSession(this);
		delegate.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		delegate.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		delegate.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();		
		delegate.onStop();
		DefaultClientContext.getInstance().getAnalytics().endSession(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(delegate != null)
			delegate.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		delegate.onActivityResult(requestCode, resultCode, data);
		// Each result closes the activity, but only after the delegate has handled it.
		finish();
	}
	
		
    
}
