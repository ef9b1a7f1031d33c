package bg.lorririo.mobile;

import java.lang.reflect.Field;

/**
 * The app as each test starts it (Robolectric takes "Test" + the manifest's application class):
 * the singletons that an earlier test in the same JVM created lazily are dropped first, so that
 * each test starts with its own preferences, caches and observers.
 */
public class TestApp extends App {

    private static final String[] SINGLETONS = {
            "bg.lorririo.mobile.util.SharedPreferenceManager#mInstance",
            "bg.lorririo.mobile.util.helper.BoltOnsValidator#sInstance",
            "bg.lorririo.mobile.util.helper.AssetsStorage#mInstance",
            "bg.lorririo.mobile.ui.custom.observer.ObserverRepository#sOurInstance",
            "bg.lorririo.mobile.ui.base.network.NemesisEventManager#mInstance",
            "bg.lorririo.mobile.data.firebase.events.EventsManager#mInstance",
            "bg.lorririo.mobile.data.rest.cache.CacheManager#mInstance",
            "bg.lorririo.mobile.data.repository.CachedRequestsManager#sInstance",
    };

    static {
        // Retrofit hands its callbacks to the main thread only on a VM that calls itself Dalvik;
        // under Robolectric it would call them on OkHttp's threads, which no device does.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Override
    public void onCreate() {
        try {
            for (String singleton : SINGLETONS) {
                String[] parts = singleton.split("#");
                Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
