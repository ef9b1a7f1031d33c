/*
 * Tests check that two paths lead to the same list of devices on instalments: the home tab's
 * shortcut and the service selector. Each test resets the server's data and signs in through
 * MenuScreens. Both paths end with the same check on four rows.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The devices on instalments, from the home tab's shortcut and from the service selector. */
@RunWith(RobolectricTestRunner.class)
public class LeasingTest {

    private Activity mMain;

    @Before
    public void signIn() {
        Screens.freshServer();
        mMain = MenuScreens.signIn();
    }

    private static void showsTheSmartphoneOnInstalments(Activity leasing) {
        int list = R.id.doi_recycler_view;
        // Each text is looked up in the list's rows, so a field missing from the screen fails as a
        // null row.
        assertNotNull(MenuScreens.row(leasing, list, "Смартфон на лизинг"));
        assertNotNull(MenuScreens.row(leasing, list, "Smartphone 128 GB"));
        assertNotNull(MenuScreens.row(leasing, list, "14/24 x 25.00"));
        assertNotNull(MenuScreens.row(leasing, list, "350.00"));
    }

    @Test
    public void homeShortcutOpensTheDevicesOnInstalments() {
        // The shortcut is the leasing view inside the consumption row it shares with the active
        // add-ons.
        Screens.click(MenuScreens.row(mMain, R.id.consumption_recycler_view, "Devices on instalments").findViewById(R.id.layout_leasing));
        showsTheSmartphoneOnInstalments(Screens.next(mMain));
    }

    @Test
    public void serviceSelectorOpensTheDevicesOnInstalments() {
        Screens.click(mMain.findViewById(R.id.container_card_view));
        Activity selector = Screens.next(mMain);
        // In the selector, the device's entry is tapped by its name, which starts the same
        // instalments screen.
        MenuScreens.tapInList(selector, R.id.service_selector_recycler_view, "Смартфон на лизинг");
        showsTheSmartphoneOnInstalments(Screens.next(selector));
    }
}
