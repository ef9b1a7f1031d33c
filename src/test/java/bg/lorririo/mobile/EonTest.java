package bg.lorririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** EON from the home tab's options: the mobile app's registration, and the TV devices' slots. */
@RunWith(RobolectricTestRunner.class)
public class EonTest {

    private OperatorServer mServer;
    private Activity mMain;

    @Before
    public void signIn() {
        mServer = Screens.freshServer();
        mMain = MenuScreens.signIn();
    }

    /** Chooses an option of the home tab's options menu: the screen it opens. */
    private Activity option(String text) {
        MenuScreens.menu(mMain, R.id.action_more);
        MenuScreens.tapInList(MenuScreens.dialog(mMain), R.id.options_recycler_view, text);
        return Screens.next(mMain);
    }

    /**
     * Taps, and sees the message of the server's answer as it comes: a Snackbar, gone 1.5 s of the
     * main looper's clock after it shows, and that clock runs on while the list is read again.
     */
    private static void tapAndSee(Activity screen, View view, String text) throws InterruptedException {
        Screens.touch(view);
        for (int i = 0; i < 2000 && !Screens.describe(screen).contains(text); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        MenuScreens.assertShows(screen, text);
        Screens.waitForNetwork();
    }

    @Test
    public void mobileAppRegistersTheNumberInTheHousehold() {
        Activity eon = option("EON mobile app");
        // the household has the TV, not this number yet
        assertEquals(View.VISIBLE, eon.findViewById(R.id.tvEonRegistrationError).getVisibility());
        Screens.type(eon.findViewById(R.id.tvEonPassword), "Eon2025!");
        Screens.click(eon.findViewById(R.id.btnEonRegister));
        assertTrue(Screens.texts(MenuScreens.dialog(eon)).contains("You are registered"));

        eon.onBackPressed();
        Screens.backTo(mMain);
        assertEquals(View.GONE, option("EON mobile app").findViewById(R.id.tvEonRegistrationError).getVisibility());
    }

    @Test
    public void tvActivatedWithItsCodeTakesTheFreeSlotAndADeactivatedOneFreesIt() throws Exception {
        MenuScreens.chooseService(mMain, "Телевизия Семейна");
        Activity tv = option("EON TV devices");
        int list = R.id.eonDevicesRecyclerView;
        assertNotNull(MenuScreens.row(tv, list, "Smart TV 43"));
        View free = MenuScreens.row(tv, list, "Activate");
        Screens.type(free.findViewById(R.id.eonListItemDeviceName), "482913");
        tapAndSee(tv, free.findViewById(R.id.eonListItemActionButton), "The device is activated.");
        // the list is read again once the waiting dialog closes (after 3 s, a while longer on a busy machine)
        for (int i = 0; i < 200 && MenuScreens.row(tv, list, "Smart TV 55") == null; i++) {
            Thread.sleep(100);
            Screens.waitForNetwork();
        }
        assertNotNull(MenuScreens.row(tv, list, "Smart TV 55"));
        assertNull(MenuScreens.row(tv, list, "Activate"));

        tapAndSee(tv, MenuScreens.row(tv, list, "Smart TV 43").findViewById(R.id.eonListItemActionButton), "The device is deactivated.");
        assertNull(MenuScreens.row(tv, list, "Smart TV 43"));
        assertNotNull(MenuScreens.row(tv, list, "Activate"));
    }

    @Test
    public void codeIsRefusedWhenNoSlotIsFree() throws Exception {
        MenuScreens.chooseService(mMain, "Телевизия Семейна");
        Activity tv = option("EON TV devices");
        // meanwhile another phone of the household activates the TV box into the last free slot
        String token = SharedPreferenceManager.getInstance(tv).getCurrentAuthToken();
        HttpURLConnection other = (HttpURLConnection) new URL(mServer.baseUrl() + "online/facade/mobile/eontv/activate").openConnection();
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        other.setRequestProperty("Content-Type", "application/json");
        other.setRequestProperty(OperatorServer.TOKEN_HEADER, token);
        try (OutputStream out = other.getOutputStream()) {
            out.write("{\"serviceId\":\"TV-5500123\",\"otp\":\"615048\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());

        View free = MenuScreens.row(tv, R.id.eonDevicesRecyclerView, "Activate");
        Screens.type(free.findViewById(R.id.eonListItemDeviceName), "482913");
        Screens.click(free.findViewById(R.id.eonListItemActionButton));
        MenuScreens.assertShows(tv, "Activation Failed with error code");
    }
}
