// Stand-in for the remote-policy SDK's per-page settings (the SDK cannot be had here): the items of one page
// of the bundle PolicyManager serves, read like SharedPreferences.
package app.remote.config;

import android.content.SharedPreferences;
import app.sdk.policy.proto.PolicyItem;
import com.google.protobuf.nano.MessageNano;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SharedPrefs {
    private final Map<String, PolicyItem> items = new HashMap<>();
    private final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new CopyOnWriteArrayList<>();

    SharedPrefs() {
    }

    public boolean getBoolean(String key, boolean defValue) {
        PolicyItem item = items.get(key);
        return item != null && item.type == 11 ? item.boolValue : defValue;
    }

    public String getString(String key, String defValue) {
        PolicyItem item = items.get(key);
        return item != null && item.type == 15 ? item.stringValue : defValue;
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        listeners.add(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    void put(PolicyItem item) {
        PolicyItem old = items.put(item.key, item);
        if (old != null && MessageNano.messageNanoEquals(old, item)) {
            return;
        }
        for (SharedPreferences.OnSharedPreferenceChangeListener listener : listeners) {
            listener.onSharedPreferenceChanged(null, item.key);
        }
    }
}
