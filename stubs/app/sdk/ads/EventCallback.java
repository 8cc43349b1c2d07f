// Stand-in for the ad SDK's event hook (the SDK cannot be had here): the SDK would report its own events
// (loads, shows, clicks) through it. With no ad SDK, nothing calls it.
package app.sdk.ads;

import java.util.Map;

public interface EventCallback {
    void reportEvent(String eventKey, Map<String, Object> valueMap);
}
