// Stand-in for the analytics SDK behind the app's event tracking (the SDK cannot be had here): each event is
// written to the log, nothing more.
package app.analytics;

import android.util.Log;
import java.util.Collections;
import java.util.Map;
import org.json.JSONObject;

public final class EventTracker {
    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void track(String event) {
        track(event, Collections.<String, Object>emptyMap());
    }

    public static void track(String event, String key, String value) {
        track(event, Collections.singletonMap(key, value));
    }

    public static void track(String event, Map<String, ?> properties) {
        Log.i(TAG, event + " " + properties);
    }

    public static void track(String event, JSONObject properties) {
        Log.i(TAG, event + " " + properties);
    }

    /** Events are written as they come, so there is nothing held back to send. */
    public static void flush() {
    }
}
