/*
 * Process-wide key-value store backed by a synchronized HashMap and reached through a lazily
 * created getInstance. RestCallback writes the code of a 401 response here under
 * UNAUTHORIZED_HTTP_TAG.
 */
package bg.lorririo.mobile.data.rest.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheManager implements CacheManagerFactory {

    public static final String UNAUTHORIZED_HTTP_TAG = "UNAUTHORIZED_HTTP_TAG";

    public static CacheManager mInstance;
    /**
     * Each single call holds the map's lock, but containsKey followed by getValue takes it twice,
     * so another thread can change the entry in between. getValue returns null both for a missing
     * key and for a stored null.
     */
    public Map<String, Object> cacheManagerMap = Collections.synchronizedMap(new HashMap<String, Object>());

    /**
     * synchronized so two threads calling at once cannot both build an instance.
     */
    public static synchronized CacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new CacheManager();
        }
        return mInstance;
    }

    @Override
    public void insertValue(String key, Object value) {
        cacheManagerMap.put(key, value);
    }

    @Override
    public boolean containsKey(String key) {
        return cacheManagerMap.containsKey(key);
    }

    @Override
    public Object getValue(String key) {
        return cacheManagerMap.get(key);
    }

    @Override
    public void removeValue(String key) {
        cacheManagerMap.remove(key);
    }
}
