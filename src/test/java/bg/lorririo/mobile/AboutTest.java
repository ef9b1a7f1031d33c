/*
 * Checks, against a fresh fake server, that the About screen opened from the signed-in main menu
 * shows the installed version and opens the terms page and the privacy page, each showing the
 * server's text.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About from the main menu: the version, and the terms and privacy pages in the server's texts. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void versionAndTheTermsAndPrivacyPages() {
        Screens.freshServer();
        Activity main = MenuScreens.signIn();
        MenuScreens.menu(main, R.id.action_about);
        Activity about = Screens.next(main);
        MenuScreens.assertShows(about, "Installed version\n  1.12.2");

        MenuScreens.tap(about, "Terms and conditions");
        MenuScreens.assertShows(Screens.next(about), "С вход в приложението приемате общите условия.");
        // Going back to the About screen first lets the second tap land on it, and lets
        // Screens.next read the page that this tap starts.
        Screens.backTo(about);
        MenuScreens.tap(about, "Privacy policy");
        MenuScreens.assertShows(Screens.next(about), "Обработваме личните ви данни само за услугите, които ползвате.");
    }
}
