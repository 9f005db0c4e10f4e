package com.solsalor.client.analytics;

import android.content.Context;

import com.solsalor.client.analytics.event.Event;
import com.solsalor.client.spi.ServiceLoader;
import com.solsalor.client.spi.ServiceLoadingException;
import com.solsalor.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Flexion analytics. An analytics library that logs the events to one or more plugged in analytics providers.
 */
public class FlexionAnalytics {

	private static final String SERVICE_TYPE_ANALYTICS = "analytics";
	private Set<AnalyticsServiceProvider> analyticsServiceProviders;

	/**
	 * Constructs a FlexionAnalytics object used to send analytics events to all configured analytics providers.
	 *
	 * @param context used to perform operations such as accessing caches, database etc. This is
	 *                passed for convenience but the reference should not be retained afterwards since
	 *                it would cause memory leaks.
	 * @param serviceLoader used to load analytics service provider configurations.
	 */
	public FlexionAnalytics(Context context, ServiceLoader serviceLoader) {
		// If loading fails, the instance still works with an empty provider set, so every later
		// call reaches no provider instead of failing.
		try {
			analyticsServiceProviders = serviceLoader.loadAll(SERVICE_TYPE_ANALYTICS);
			initialiseServices(context);
		} catch (ServiceLoadingException e) {
			// Loading the providers failed.
			// Initialize with empty set.
			analyticsServiceProviders = new HashSet<AnalyticsServiceProvider>();
		}
	}

	/**
	 * Providers are initialised one by one. A provider whose initialisation fails does not stop
	 * the rest, and it stays in the set, so it still receives every later call.
	 */
	private void initialiseServices(Context context) {
		for (AnalyticsServiceProvider analyticsServiceProvider : analyticsServiceProviders) {
			try {
				analyticsServiceProvider.initialise(context);
			} catch (AnalyticsServiceProviderException e) {
				// A failed initialization is not considered a critical error.
			}
		}
	}

	/**
	 * Starts a new session with the analytics providers.
	 *
	 * @param context used to perform operations such as accessing caches, database etc. This is
	 * 					passed for convenience but the reference should not be retained afterwards since
	 * 					it would cause memory leaks.
	 */
	public void startSession(Context context) {
		for (AnalyticsServiceProvider analyticsServiceProvider : analyticsServiceProviders) {
			analyticsServiceProvider.startSession(context);
		}
	}

	/**
	 * Ends a session with the analytics providers.
	 *
	 * @param context used to perform operations such as accessing caches, database etc. This is
	 * 					passed for convenience but the reference should not be retained afterwards since
	 * 					it would cause memory leaks.
	 */
	public void endSession(Context context) {
		for (AnalyticsServiceProvider analyticsServiceProvider : analyticsServiceProviders) {
			analyticsServiceProvider.endSession(context);
		}
	}

	/**
	 * Logs the supplied event to the analytics providers.
	 *
	 * @param event The event to log.
	 */
	public void log(Event event) {

		final String eventName = event.getName();
		final Map<String, String> eventParameterMap = event.getParameters();

		// Events logged through log() are never timed. Timed events go through logEvent with true
		// and are closed by endTimedEvent.
		boolean usingTimedEvent = false;

		logEvent(eventName, eventParameterMap, usingTimedEvent);
	}

	/**
	 * This method allows the sending of events to the analytics providers.
	 * When usingTimedEvent is set to true it will stay open until endTimedEvent
	 * method is called.
	 *
	 * @param eventName         A non empty string that names the event being sent.
	 * @param eventParameterMap An optional map of parameters of the event being sent.
	 * @param usingTimedEvent   A boolean indicating whether the event is being used in timed mode.
	 */
	public void logEvent(String eventName, Map<String, String> eventParameterMap, boolean usingTimedEvent) {
		// A null or empty name drops the event without reaching any provider.
		if (StringUtil.isEmpty(eventName)) {
			return;
		}

		// Providers always receive a non-null map here.
		if (eventParameterMap == null) {
			eventParameterMap = new HashMap<String, String>();
		}

		for (AnalyticsServiceProvider analyticsServiceProvider : analyticsServiceProviders) {
			analyticsServiceProvider.logEvent(eventName, eventParameterMap, usingTimedEvent);
		}
	}

	/**
	 * Logs the supplied error to the analytics providers.
	 */
	public void logError(String errorId, String message, String errorClass) {
		// Unlike logEvent, the arguments are passed to providers unchecked, including nulls.
		for (AnalyticsServiceProvider analyticsServiceProvider : analyticsServiceProviders) {
			analyticsServiceProvider.logError(errorId, message, errorClass);
		}
	}

	/**
	 * Ends a timed event with the supplied event name.
	 *
	 * @param eventName A non empty string that names the event being sent.
	 */
	public void endTimedEvent(String eventName) {
		// The name is passed on unchecked.
		for (AnalyticsServiceProvider analyticsServiceProvider : analyticsServiceProviders) {
			analyticsServiceProvider.endTimedEvent(eventName);
		}
	}
}
