/*
 * Tests the app's start from the launcher activity. The splash fetches the server's texts, then
 * opens sign-in, or opens the maintenance screen when a maintenance flag is set or the server
 * cannot be reached. Each test starts its own server through Screens, or stops it. An @After step
 * starts a fresh one again so that later tests find it running.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import bg.lorririo.mobile.ui.base.splashscreen.SplashScreen;
import bg.lorririo.mobile.ui.maintenance.MaintenanceActivity;
import bg.lorririo.mobile.ui.nativelogin.LoginActivity;

import operator.OperatorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the splash fetches the texts, then opens sign-in or the maintenance screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * One test stops the server. Starting a fresh one after each test leaves a running server for
     * the next test.
     */
    @After
    public void serverBack() {
        Screens.freshServer();
    }

    @Test
    public void splashOpensSignInWithTheServersTexts() {
        // The text is set before launch, so the splash fetches it and the sign-in screen shows it.
        Screens.freshServer().setText("login_with_email", "bg_BG", "С имейл и парола");
        Activity splash = Screens.launch();
        assertTrue(splash instanceof SplashScreen);
        // The splash finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing());

        Activity login = Screens.next(splash);
        assertTrue(login instanceof LoginActivity);
        assertTrue(Screens.texts(login.getWindow().getDecorView()).contains("С имейл и парола"));
    }

    @Test
    public void maintenanceFlagOpensTheMaintenanceScreen() {
        OperatorServer server = Screens.freshServer();
        // The maintenance flag is itself a server text; "true" turns it on.
        server.setText("maintenance_page_enabled", "bg_BG", "true");
        server.setText("maintenance_page_header", "bg_BG", "Профилактика");
        Activity maintenance = Screens.next(Screens.launch());
        assertTrue(maintenance instanceof MaintenanceActivity);
        assertTrue(Screens.texts(maintenance.getWindow().getDecorView()).contains("Профилактика"));
    }

    @Test
    public void unreachableServerOpensTheMaintenanceScreen() {
        Screens.stopServer();
        Activity splash = Screens.launch();
        // With no server, the splash's next started activity is already the maintenance screen. It
        // is checked by class name without being built.
        assertEquals(MaintenanceActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
