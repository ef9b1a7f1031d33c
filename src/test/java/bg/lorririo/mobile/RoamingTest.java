/*
 * Drives the roaming switch of the service settings screen through the app's own screens and
 * checks both the switch and the requests the operator server logged. Each test signs in, picks
 * the settings option from the home tab's menu and starts the settings activity that the click
 * asked for. The switch is checked again on a newly opened settings screen, so its state must
 * outlast the widget. One account turns roaming on and off directly, and the other is shown a
 * deposit dialog that it either pays or cancels.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.ServiceSettingsScreens.chooseServiceOption;
import static bg.lorririo.mobile.ServiceSettingsScreens.clickInDialog;
import static bg.lorririo.mobile.ServiceSettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import bg.lorririo.mobile.ServiceSettingsScreens.Opened;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.settings.ServiceSettingsActivity;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The roaming switch of the service settings: its state, on, off, and the deposit some must pay. */
@RunWith(RobolectricTestRunner.class)
public class RoamingTest {

    /**
     * Tag that the deposit dialog fragment is looked up by in the settings activity's fragment
     * manager.
     */
    private static final String DEPOSIT_DIALOG = "roaming_deposit_dialog_tag";

    private OperatorServer mServer;

    @Before
    public void setUp() {
        // Each test starts from the data file's state, so roaming is off at first even after an
        // earlier test turned it on.
        mServer = Screens.freshServer();
    }

    /**
     * Calling this again opens a new settings activity, which is how the tests read the state
     * after a change.
     */
    private static Opened<ServiceSettingsActivity> settings(FragmentActivity main) {
        chooseServiceOption(main, main.getString(R.string.menu_list_settings_option));
        return open(main, ServiceSettingsActivity.class);
    }

    private static Switch roaming(Opened<ServiceSettingsActivity> settings) {
        Switch roaming = settings.mActivity.findViewById(R.id.roaming_switch);
        // A hidden switch fails here, before any tap is tried on it.
        assertEquals(View.VISIBLE, roaming.getVisibility());
        return roaming;
    }

    @Test
    public void switchShowsRoamingAndTurnsItOnAndOff() {
        FragmentActivity main = (FragmentActivity) Screens.signIn("ivan.petrov@example.com", "Parola123");
        Opened<ServiceSettingsActivity> settings = settings(main);
        assertFalse(roaming(settings).isChecked());

        Screens.click(roaming(settings));
        String done = settings.mActivity.getString(R.string.roaming_update_status_success_message);
        assertTrue(Screens.texts(settings.mActivity.getWindow().getDecorView()).contains(done));
        // A second settings screen reads roaming afresh, so the checked switch must hold beyond
        // the first screen.
        assertTrue(roaming(settings(main)).isChecked());

        Opened<ServiceSettingsActivity> again = settings(main);
        Screens.click(roaming(again));
        // Turning roaming off is proved by the logged DELETE that ended with 200.
        assertTrue(mServer.requests().stream().anyMatch(line -> line.startsWith("DELETE /online/facade/mobile/products/assets/boltOns/V_02 -> 200")));
        assertFalse(roaming(settings(main)).isChecked());
    }

    @Test
    public void depositCustomerPaysTheDepositThenRoamingIsOn() {
        FragmentActivity main = (FragmentActivity) Screens.signIn("georgi.dimitrov@example.com", "Parola789");
        Opened<ServiceSettingsActivity> settings = settings(main);
        Screens.click(roaming(settings));
        // For this account the tap shows the deposit dialog instead of turning roaming on.
        clickInDialog(settings.mActivity, DEPOSIT_DIALOG, R.id.pay_deposit_button);

        // The pay button starts the web view activity, and followPage fetches its URL and hands
        // the redirect to the web view's client.
        Opened<MyLorririoWebViewActivity> page = open(settings.mActivity, MyLorririoWebViewActivity.class);
        ServiceSettingsScreens.followPage(page.mActivity.mWebView);
        // The settings screen is stopped, restarted, given the web page's result and then resumed.
        ServiceSettingsScreens.comeBackTo(settings, page);
        MenuScreens.assertShows(settings.mActivity, settings.mActivity.getString(R.string.roaming_wait_for_activation_message));
        assertTrue(roaming(settings).isChecked());
        assertTrue(mServer.requests().stream().anyMatch(line -> line.startsWith("GET /stand-in/card/roaming-deposit/7001?") && line.endsWith("-> 302")));
    }

    @Test
    public void withoutTheDepositRoamingStaysOff() {
        FragmentActivity main = (FragmentActivity) Screens.signIn("georgi.dimitrov@example.com", "Parola789");
        Opened<ServiceSettingsActivity> settings = settings(main);
        Screens.click(roaming(settings));
        clickInDialog(settings.mActivity, DEPOSIT_DIALOG, R.id.cancel_pay_deposit_button);

        // After a cancel the switch stays off on this screen and on a new one, and no request for
        // V_02 is sent.
        assertFalse(roaming(settings).isChecked());
        assertFalse(roaming(settings(main)).isChecked());
        assertTrue(mServer.requests().stream().noneMatch(line -> line.contains("boltOns/V_02")));
    }
}
