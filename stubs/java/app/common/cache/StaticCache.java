// Stand-in for the static in-memory cache app.common.cache.StaticCache, which no registry serves: only
// the members this app calls (it empties the cache when the app is killed).
package app.common.cache;

import java.util.HashMap;
import java.util.Map;

public final class StaticCache {

    private static final Map<String, Object> sCaches = new HashMap<String, Object>();
    private static final Map<String, Object> sRegistry = new HashMap<String, Object>();

    private StaticCache() {
    }

    public static synchronized void clearCaches() {
        sCaches.clear();
    }

    public static synchronized void clearRegistry() {
        sRegistry.clear();
    }
}
