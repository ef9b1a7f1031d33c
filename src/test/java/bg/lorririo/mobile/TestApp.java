package bg.lorririo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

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
            // Firebase Messaging keeps its token store (over the first app's preferences) in a static.
            "com.google.firebase.messaging.FirebaseMessaging#store",
            // Material's snackbar queue: an earlier test's last snackbar, never timed out, would
            // hold back this test's until its dismissal animation had run.
            "com.google.android.material.snackbar.SnackbarManager#snackbarManager",
    };

    static {
        // Retrofit hands its callbacks to the main thread only on a VM that calls itself Dalvik;
        // under Robolectric it would call them on OkHttp's threads, which no device does.
        System.setProperty("java.vm.name", "Dalvik");
        // Nothing leaves this machine: a connection to any host but this one (Firebase's
        // services, say) goes to a closed local port and fails there, unresolved.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                boolean local = host == null || host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]");
                return local || !uri.getScheme().startsWith("http")
                        ? Collections.singletonList(Proxy.NO_PROXY)
                        : Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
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
        // On a device Firebase's init provider sets Firebase up from the app's resources before
        // the application starts; Robolectric starts no providers, so the test host does it.
        for (FirebaseApp firebase : FirebaseApp.getApps(this)) {
            firebase.delete();
        }
        FirebaseApp.initializeApp(this);
        // An installed app is signed: the SMS Retriever's app hash is made from the signature.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c0ffee")};
        super.onCreate();
        freshRepositories();
    }

    /**
     * The repositories are singletons built once per JVM with the first test's REST client, whose
     * calls Screens.waitForNetwork does not see; each test gets them built on its own client.
     */
    private static void freshRepositories() {
        String pkg = "bg.lorririo.mobile.data.repository";
        try {
            URL dir = TestApp.class.getClassLoader().getResource(pkg.replace('.', '/'));
            for (String file : new File(dir.toURI()).list()) {
                if (!file.endsWith("Repository.class")) {
                    continue;
                }
                Class<?> type = Class.forName(pkg + "." + file.substring(0, file.length() - ".class".length()));
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (field.getType() == type && Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        field.set(null, type.getConstructor().newInstance());
                    }
                }
            }
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
