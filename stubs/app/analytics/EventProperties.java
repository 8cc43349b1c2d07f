// Stand-in for the analytics SDK's event properties (the SDK cannot be had here): the key/value pairs sent
// with one event.
package app.analytics;

import java.util.HashMap;
import java.util.Map;

public final class EventProperties {
    private final Map<String, String> properties = new HashMap<>();

    public EventProperties putProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
