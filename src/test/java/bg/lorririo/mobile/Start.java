package bg.lorririo.mobile;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the operator-server stand-in up, the launcher activity that the
 * manifest declares started as the system starts it, and what each screen the app opens by itself
 * shows printed. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Screens.server();
        Activity screen = Screens.launch();
        for (int i = 0; screen != null && i < 10; i++) {
            System.out.println(Screens.describe(screen));
            screen = Screens.next(screen);
        }
    }
}
