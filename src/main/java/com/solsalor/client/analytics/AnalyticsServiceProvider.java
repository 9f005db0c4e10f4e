/*
 * Declares one analytics backend, which is set up with a Context, brackets sessions per Context,
 * and receives events, errors and the ends of timed events.
 */
package com.solsalor.client.analytics;

import android.content.Context;

import com.solsalor.client.spi.Service;

import java.util.Map;

/**
 * An analytics service that FlexionAnalytics logs to.
 */
public interface AnalyticsServiceProvider extends Service {

    String getName();

    /**
     * This is the only member declared to throw a checked exception.
     */
    void initialise(Context context) throws AnalyticsServiceProviderException;

    void startSession(Context context);

    void endSession(Context context);

    void logEvent(String eventId, Map<String, String> parameters, boolean timed);

    void logError(String errorId, String message, String errorClass);

    void endTimedEvent(String eventId);
}
