/*
 * Turns any of five billing callback types into a proxy whose methods, including the shared
 * onError, each start a new thread, log the call and then forward it to the wrapped callback.
 * wrapProxy picks the proxy class by testing the callback against each interface in turn. Every
 * proxy class extends CallbackProxy, which holds the wrapped callback and supplies onError,
 * logging and toString. Because each call gets its own thread, the caller returns at once, and two
 * callbacks fired one after the other may run in either order.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.FlexionBillingCallback;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryBillingSupportedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;

import java.util.Map;

/**
 * Wraps billing callbacks in a proxy that runs them on a new thread instead of the caller's thread.
 */
class SimulatedBillingCallbackProxy
{
	/**
	 * The cast on return is unchecked; the chosen proxy implements FlexionBillingCallback and only
	 * the one interface matched below.
	 */
	@SuppressWarnings("unchecked")
	public static <CALLBACK extends FlexionBillingCallback> CALLBACK wrapProxy(CALLBACK callback)
	{
		CallbackProxy<?> proxy;
		
		// The order of these tests matters. A callback that implements several of these interfaces
		// gets the proxy for the first match, and only that interface's methods (plus onError) are
		// forwarded. A null callback fails every test and ends in the IllegalArgumentException.
		if (callback instanceof OnConsumeFinishedCallback)
		{
			proxy = new OnConsumeFinishedCallbackProxy((OnConsumeFinishedCallback) callback);
		}
		else if (callback instanceof OnPurchaseFinishedCallback)
		{
			proxy = new OnPurchaseFinishedCallbackProxy((OnPurchaseFinishedCallback) callback);
		}
		else if (callback instanceof OnQueryGetPurchasesFinishedCallback)
		{
			proxy = new OnQueryGetPurchasesFinishedCallbackProxy((OnQueryGetPurchasesFinishedCallback) callback);
		}
		else if (callback instanceof OnQueryBillingSupportedCallback)
		{
			proxy = new IsBillingSupportedCallbackProxy((OnQueryBillingSupportedCallback) callback);
		}		
		else if (callback instanceof OnQueryItemDetailsFinishedCallback)
		{
			proxy = new OnQueryItemDetailsFinishedCallbackProxy((OnQueryItemDetailsFinishedCallback) callback);
		}
		else
		{
			// The message embeds the callback's toString, or "null" for a null callback.
			throw new IllegalArgumentException("Callback type \"" + callback +  "\" is not recognised!");
		}
		
		return (CALLBACK) proxy;
	}
	
	private static class OnConsumeFinishedCallbackProxy extends CallbackProxy<OnConsumeFinishedCallback> implements OnConsumeFinishedCallback
	{
		OnConsumeFinishedCallbackProxy(OnConsumeFinishedCallback callback)
		{
			super(callback);
		}

		@Override
		public void onSuccess()
		{
			// The wrapped callback runs on this new thread, so an exception it throws surfaces
			// there and not in the code that called onSuccess here.
			new Thread()
			{
				@Override
				public void run()
				{
					log("onSuccess()");
					proxied.onSuccess();
				}
			}.start();
		}
	}
	
	private static class OnPurchaseFinishedCallbackProxy extends CallbackProxy<OnPurchaseFinishedCallback> implements OnPurchaseFinishedCallback
	{
		OnPurchaseFinishedCallbackProxy(OnPurchaseFinishedCallback callback)
		{
			super(callback);
		}

		@Override
		public void onSuccess(final Purchase purchase)
		{
			// purchase is final so the anonymous thread can capture it; the thread logs first and
			// then forwards.
			new Thread()
			{
				@Override
				public void run()
				{
					log("onSuccess(" + purchase + ")");
					proxied.onSuccess(purchase);
				}
			}.start();
		}

		@Override
		public void onPending(final Purchase purchase)
		{
			new Thread()
			{
				@Override
				public void run()
				{
					log("onPending(" + purchase + ")");
					proxied.onPending(purchase);
				}
			}.start();			
		}
		
		@Override
		public void onUserCanceled()
		{
			new Thread()
			{
				@Override
				public void run()
				{
					log("onUserCanceled()");
					proxied.onUserCanceled();
				}
			}.start();			
		}
	}
	
	private static class OnQueryGetPurchasesFinishedCallbackProxy extends CallbackProxy<OnQueryGetPurchasesFinishedCallback> implements OnQueryGetPurchasesFinishedCallback
	{
		OnQueryGetPurchasesFinishedCallbackProxy(OnQueryGetPurchasesFinishedCallback callback)
		{
			super(callback);
		}

		@Override
		public void onSuccess(final ItemType itemType, final Map<String, Purchase> purchases)
		{
			new Thread()
			{
				@Override
				public void run()
				{
					log("onSuccess(" + itemType + ", " + purchases + ")");
					proxied.onSuccess(itemType, purchases);
				}
			}.start();			
		}
	}
	
	private static class IsBillingSupportedCallbackProxy extends CallbackProxy<OnQueryBillingSupportedCallback> implements OnQueryBillingSupportedCallback
	{
		IsBillingSupportedCallbackProxy(OnQueryBillingSupportedCallback callback)
		{
			super(callback);
		}

		@Override
		public void onSuccess(final ItemType itemType)
		{
			new Thread()
			{
				@Override
				public void run()
				{
					log("onSuccess(" + itemType + ")");
					proxied.onSuccess(itemType);
				}
			}.start();
		}
	}
	
	private static class OnQueryItemDetailsFinishedCallbackProxy extends CallbackProxy<OnQueryItemDetailsFinishedCallback> implements OnQueryItemDetailsFinishedCallback
	{
		OnQueryItemDetailsFinishedCallbackProxy(OnQueryItemDetailsFinishedCallback callback)
		{
			super(callback);
		}

		@Override
		public void onSuccess(final ItemType itemType, final Map<String, Item> itemDetails)
		{
			new Thread()
			{
				@Override
				public void run()
				{
					log("onSuccess(" + itemType + ", " + itemDetails + ")");
					proxied.onSuccess(itemType, itemDetails);
				}
			}.start();
		}
	}
	
	/**
	 * Base of every proxy. It keeps the wrapped callback and implements onError once, on a new
	 * thread, so each subclass adds only its own success, pending or cancel methods.
	 */
	private static abstract class CallbackProxy<PROXY_CALLBACK extends FlexionBillingCallback> implements FlexionBillingCallback
	{
		protected final PROXY_CALLBACK proxied;
		
		CallbackProxy(PROXY_CALLBACK callback)
		{
			this.proxied = callback;
		}

		@Override
		public void onError(final BillingError reason)
		{
			new Thread()
			{
				@Override
				public void run()
				{
					log("onError(" + reason + ")");
					proxied.onError(reason);
				}
			}.start();
		}

		/**
		 * Debug lines are prefixed with toString, so they name the wrapped callback rather than
		 * the proxy.
		 */
		protected void log(String message)
		{
			FSdkTestLog.debug(toString() + ": " + message);
		}

		@Override
		public String toString()
		{
			// SimulatedFlexionBillingService logs wrapped callbacks by string concatenation, so
			// its "calling ..." lines also show this name.
			return Utils.className(proxied);
		}
	}
}
