// Stand-in for the remote-policy SDK (the SDK and its server cannot be had here): it serves the app's own
// default bundle, PolicyConfigs.buildConfig(true), page by page.
package app.remote.config;

import app.sdk.policy.proto.PolicyItem;
import i.g.a.d.policy.PolicyConfigs;
import java.util.HashMap;
import java.util.Map;

public final class PolicyManager {
    private static final PolicyManager INSTANCE = new PolicyManager();

    private final Map<String, SharedPrefs> pages = new HashMap<>();

    private PolicyManager() {
        update(null);
    }

    public static PolicyManager getInstance() {
        return INSTANCE;
    }

    /** The settings of one page; a page the bundle does not hold is empty, so every read gives its default. */
    public synchronized SharedPrefs getSharedPrefs(String page) {
        SharedPrefs prefs = pages.get(page);
        if (prefs == null) {
            prefs = new SharedPrefs();
            pages.put(page, prefs);
        }
        return prefs;
    }

    /** Serves the bundle again, telling each page's listeners of the keys that changed, then runs the callback. */
    public synchronized void update(Runnable callback) {
        for (PolicyItem item : PolicyConfigs.INSTANCE.buildConfig(true).items) {
            getSharedPrefs(item.page).put(item);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
