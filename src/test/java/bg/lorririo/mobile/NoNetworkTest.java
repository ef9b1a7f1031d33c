/*
 * Simulates losing and regaining the connection on the main screen with Robolectric's connectivity
 * shadows, and checks both sides of the app's reaction. After sign-in, the active network info is
 * cleared and a connectivity broadcast is sent. This should finish the main screen, record one
 * no-network event in shared preferences and open the no-network screen. Restoring the saved
 * network info and sending a sticky broadcast should then bring back the main screen and post the
 * recorded event to the server.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import bg.lorririo.mobile.ui.base.network.NoNetworkConnectionActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import operator.OperatorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Losing the network on a screen opens the no-network screen; getting it back reports it. */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {

    @Test
    public void lostNetworkIsRecordedAndReportedWhenItComesBack() {
        OperatorServer server = Screens.freshServer();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the exact connected state can be restored after the loss.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        // The network counts as online here only with both internet and validated capabilities
        // attached to the active network.
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        Activity main = Screens.signIn("ivan.petrov@example.com", "Parola123");
        assertTrue(main instanceof MainActivity);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.waitForNetwork();
        assertTrue(main.isFinishing());
        // Exactly one loss was recorded, not one per receiver or broadcast.
        assertEquals(1, SharedPreferenceManager.getInstance(app).getNoNetworkNemesisEvents().size());
        Activity offline = Screens.next(main);
        assertTrue(offline instanceof NoNetworkConnectionActivity);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The capabilities are attached again after the network info comes back, so the active
        // network once more reports internet and validated.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // A sticky broadcast is also delivered to receivers that register after it is sent, so the
        // no-network screen gets it even if it registers late.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.waitForNetwork();
        assertTrue(Screens.next(offline) instanceof MainActivity);
        // The server log entries read "METHOD path -> status", so this checks that the stored
        // event was reported and answered with 200.
        assertTrue(server.requests().contains("POST /online/facade/mobile/billingAccount/nonetworkscreenaction -> 200"));
    }
}
