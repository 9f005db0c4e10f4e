/*
 * Forwards the client's analytics calls to the Flurry agent. initialise reads the API key from the
 * app manifest meta-data and calls FlurryAgent.init, throwing instead when the key is missing.
 * Sessions are bracketed per Context through a shared weak map of ContextAdapter wrappers, so
 * startSession and endSession hand the agent the same wrapper object. Event, timed-event and error
 * calls pass straight through.
 */
package com.solsalor.sdk.analytics.flurry;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.solsalor.client.analytics.AnalyticsServiceProvider;
import com.solsalor.client.analytics.AnalyticsServiceProviderException;

import flexion.com.flurry.android.FlurryAgent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Implementation of the flurry analytics provider.
 */
public class FlurryAnalyticService implements AnalyticsServiceProvider {
    private static final String TAG = "FlurryAnalyticService";

    private static final String PROVIDER_NAME = "flurry";
    private static final String API_KEY_META_DATA = "flurryApiKey";

    private String apiKey = null;
    /**
     * Static and weakly keyed, so wrappers are shared across instances and an entry can vanish
     * once its Context is no longer strongly referenced.
     */
    private static final WeakHashMap<Context, ContextAdapter> contextWrappers = new WeakHashMap<Context, ContextAdapter>();

    private String readApiKeyFromManifest(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When the manifest declares no meta-data, metaData is null and this line throws
            // NullPointerException, which the catch below turns into a null return.
            return applicationInfo.metaData.getString(API_KEY_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        return null;
    }

    @Override
    public void endSession(Context context) {
        // Removing the entry pairs this end with the wrapper used by the matching startSession; an
        // end without a start gets a throwaway wrapper.
        ContextAdapter wrapper = contextWrappers.remove(context);
        if (wrapper == null) {
            wrapper = new ContextAdapter(context);
        }
        FlurryAgent.onEndSession(wrapper);
    }

    @Override
    public void endTimedEvent(String eventId) {
        FlurryAgent.endTimedEvent(eventId);
    }

    @Override
    public String getName() {
        return "Flurry Analytics";
    }

    @Override
    public String getProvider() {
        return PROVIDER_NAME;
    }

    @Override
    public void initialise(Context context) throws AnalyticsServiceProviderException {
        Log.d(TAG, "initialise called");
        this.apiKey = readApiKeyFromManifest(context);
        Log.d(TAG, "flurry api key from manifest: " + (apiKey != null ? "found" : "null"));

        if (this.apiKey == null) {
            throw new AnalyticsServiceProviderException("failed to read flurry api key from manifest");
        }

        FlurryAgent.init(context, this.apiKey);
    }

    @Override
    public void logError(String errorId, String message, String errorClass) {
        FlurryAgent.onError(errorId, message, errorClass);
    }

    @Override
    public void logEvent(String eventId, Map parameters, boolean timed) {
        FlurryAgent.logEvent(eventId, parameters, timed);
    }

    @Override
    public void startSession(Context context) {
        ContextAdapter cwrapper = contextWrappers.get(context);
        if (cwrapper == null) {
            cwrapper = new ContextAdapter(context);
            contextWrappers.put(context, cwrapper);
        }
        FlurryAgent.onStartSession(cwrapper);
        // Agent logging is switched to verbose on every session start.
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setLogLevel(Log.VERBOSE);
    }
}
