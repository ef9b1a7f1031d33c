/*
 * Checks that the service settings screen, opened from the home tab's menu, shows the number's
 * SIM, PIN and PUK. It also checks that its send button shows a success message and makes the
 * server record the settings SMS.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.ServiceSettingsScreens.chooseServiceOption;
import static bg.lorririo.mobile.ServiceSettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import bg.lorririo.mobile.ui.settings.ServiceSettingsActivity;

import java.util.List;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Service settings from the consumption menu: SIM, PIN and PUK of the number, the settings SMS. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingsTest {

    private OperatorServer mServer;

    @Before
    public void setUp() {
        // Each test gets a server in the data file's state, so an SMS sent by an earlier test is
        // not read here.
        mServer = Screens.freshServer();
    }

    @Test
    public void settingsShowTheSimAndSendTheSettingsSms() {
        FragmentActivity main = (FragmentActivity) Screens.signIn("ivan.petrov@example.com", "Parola123");
        chooseServiceOption(main, main.getString(R.string.menu_list_settings_option));
        ServiceSettingsActivity settings = open(main, ServiceSettingsActivity.class).mActivity;

        // The SIM view must show exactly its title and the number, in that order.
        assertEquals(List.of(main.getString(R.string.sim_card_title_text), "8935901990012345675"),
                Screens.texts(settings.findViewById(R.id.sim_card_key_value_view)));
        assertTrue(Screens.texts(settings.findViewById(R.id.pin_key_value_view)).contains("1234"));
        assertTrue(Screens.texts(settings.findViewById(R.id.puk_key_value_view)).contains("12345678"));

        Screens.click(settings.findViewById(R.id.settings_send_button));
        assertTrue(Screens.texts(settings.getWindow().getDecorView()).contains(settings.getString(R.string.send_sms_settings_success_message)));
        // Only the start of the last SMS to this number is compared.
        assertTrue(mServer.lastSms("888123456").startsWith("Настройки за интернет и MMS"));
    }
}
