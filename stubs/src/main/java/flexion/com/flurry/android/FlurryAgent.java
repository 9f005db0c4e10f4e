// Stand-in for the analytics SDK's agent under the name the SDK calls (an analytics service, not rebuilt):
// only what FlurryAnalyticService calls. After init with an API key it keeps each logged event in memory
// (and writes it to the log while logging is on); before init, events are dropped.
package flexion.com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlurryAgent {

    /** Stand-in only: one event as it reached the agent. */
    public static final class Event {
        public final String id;
        public final Map<String, String> parameters;
        public final boolean timed;

        Event(String id, Map<String, String> parameters, boolean timed) {
            this.id = id;
            this.parameters = parameters;
            this.timed = timed;
        }
    }

    /** Stand-in only: the events logged since init, in order; a test reads it. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();

    private static String apiKey;
    private static int sessions;
    private static boolean logEnabled;
    private static boolean logEvents;
    private static int logLevel = Log.WARN;

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        FlurryAgent.apiKey = apiKey;
    }

    public static void onStartSession(Context context) {
        sessions++;
        log(Log.DEBUG, "session started, " + sessions + " open");
    }

    public static void onEndSession(Context context) {
        sessions = Math.max(0, sessions - 1);
        log(Log.DEBUG, "session ended, " + sessions + " open");
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        if (apiKey == null) {
            return;
        }
        events.add(new Event(eventId, new HashMap<>(parameters), timed));
        if (logEvents) {
            log(Log.INFO, "event " + eventId + " " + parameters + (timed ? " (timed)" : ""));
        }
    }

    public static void onError(String errorId, String message, String errorClass) {
        log(Log.ERROR, "error " + errorId + ": " + message + " (" + errorClass + ")");
    }

    public static void endTimedEvent(String eventId) {
        log(Log.INFO, "timed event " + eventId + " ended");
    }

    private static void log(int level, String message) {
        if (logEnabled && level >= logLevel) {
            Log.println(level, "FlurryAgent", message);
        }
    }
}
