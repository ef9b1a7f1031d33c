package bg.lorririo.mobile;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the operator-server stand-in up, the launcher activity that the
 * manifest declares started as the system starts it, and what each screen the app opens by itself
 * shows printed. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Screens.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        Screens.waitForNetwork();
        for (int i = 0; screen != null && i < 10; i++) {
            System.out.println(Screens.describe(screen));
            screen = Screens.next(screen);
        }
    }
}
