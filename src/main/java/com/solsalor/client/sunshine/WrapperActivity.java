package com.solsalor.client.sunshine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solsalor.shared.ProductType;
import com.solsalor.util.LogTag;

/**
 * Abstract index class extended by the wrapper project. Delegates the wrapper
 * functionality to a shared Delegator, while the extending child class names
 * the activity to be wrapped.
 */

public abstract class WrapperActivity extends Activity  {
	
	private static final String TAG = LogTag.COMMON.getTag(WrapperActivity.class);

	/**
	 * One delegator shared by every instance and by the static wrappee hooks, which have no
	 * instance to reach.
	 */
	final private static Delegator delegator = new Delegator(ProductType.FLEXION_SDK);

	/**
	 * Static so startGame() can fall back to it; stays null until some wrapper's onCreate() has
	 * run.
	 */
	private static String wrappeActivityClassName;
	

	/**
	 * Product specific classes extend this class and implement a getter with which they
	 * return the class name of their desired main activity. They have to provide the class
	 * name string, because this activity can't know which child class will be wrapped by it,
	 * thus the main activity of the child can't be referenced automatically. Return value is
	 * also used when target activity is not passed to startGame().
	 * @return activity's class name
	 */
	protected abstract String getWrappeActivityClassName();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureWindow();
		
		// Overwritten on every onCreate(), so the most recently created wrapper decides the
		// default target.
		wrappeActivityClassName = getWrappeActivityClassName();

		delegator.onCreate(savedInstanceState, this);
	}


	@Override
    protected void onStart() {
        super.onStart();
        delegator.onStart(this);
    }


	@Override
    protected void onResume() {
        super.onResume();
        delegator.onResume();
    }
	
	
	/**
	 * Key events go only to the delegator, and its return value decides whether the event counts
	 * as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        return delegator.onKeyDown(keyCode, event);
    }
	
	
	@Override
	protected void onPause() {
		super.onPause();
		delegator.onPause();
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		delegator.onRestart();
	}


	@Override
	protected void onStop() {
		super.onStop();
		delegator.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		delegator.onDestroy();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		delegator.onSaveInstanceState(outState);
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		delegator.onRestoreInstanceState(savedInstanceState);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		delegator.onConfigChanged(newConfig);
	}

	
	/**
	 * Called by the wrapped activity from its own lifecycle methods; each hook always returns
	 * true.
	 */
	public final static boolean wrappeeOnCreate(Activity activity) {
		delegator.wrappeeOnCreate(activity);
		// allow further processing in the wrapped Activity
		return true;
	}

	
	public final static boolean wrappeeOnResume(Activity activity) {
		delegator.wrappeeOnResume(activity);
		// allow further processing in the wrapped Activity
		return true;
	}
	
	
	public final static boolean wrappeeOnStop(Activity activity) {
		delegator.wrappeeOnStop(activity);
		// allow further processing in the wrapped Activity
		return true;
	}
	
	
	public final static boolean wrappeeOnDestroy(Activity activity) {
		delegator.wrappeeOnDestroy(activity);
		// allow further processing in the wrapped Activity
		return true;
	}
	
	
	/**
	 * Finishes the given wrappee activity through the delegator.
	 * 
	 * @param activity the wrappee activity that should be finished
	 */
	public final static void invokeWrappeeFinish(Activity activity) {
		delegator.invokeWrappeeFinish(activity);
	}

	
	/**
	 * Starts the activity with the given class name in a new task. Does nothing if the
	 * class cannot be found.
	 * 
	 * @param context the activity used to start the new one
	 * @param activity the class name of the new activity to be started
	 */
	public static void startActivityOnUiThread(final Activity context, final String activity){
		try {
			// An unknown class name throws before anything is started, and the catch below turns
			// that into a no-op.
			Intent intentToLaunch = new Intent(context.getApplicationContext(), Class.forName(activity));
			intentToLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentToLaunch);
		} catch (ClassNotFoundException e) {
		}
	}


	/**
	 * Starts the game activity.
	 * 
	 * @param context the activity used to start the game
	 * @param extra the class name of the activity to start; if null, the wrapped main activity is started
	 * 
	 */
	public static void startGame(final Activity context, String extra) {
		// If extra is null and no wrapper has been created yet, Class.forName gets null and throws
		// NullPointerException, which is not caught.
		startActivityOnUiThread(context, extra == null ? wrappeActivityClassName : extra );
	}
	
	private void configureWindow(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	}
}
