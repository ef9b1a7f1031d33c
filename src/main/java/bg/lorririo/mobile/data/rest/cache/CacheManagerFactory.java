/*
 * Key-value contract implemented by CacheManager, with string keys and untyped values.
 */
package bg.lorririo.mobile.data.rest.cache;

public interface CacheManagerFactory {

    void insertValue(String key, Object value);

    boolean containsKey(String key);

    Object getValue(String key);

    void removeValue(String key);

}
