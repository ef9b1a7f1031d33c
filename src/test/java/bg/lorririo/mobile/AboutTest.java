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
        Activity main = Issue8.signIn();
        Issue8.menu(main, R.id.action_about);
        Activity about = Screens.next(main);
        Issue8.assertShows(about, "Installed version\n  1.12.2");

        Issue8.tap(about, "Terms and conditions");
        Issue8.assertShows(Screens.next(about), "С вход в приложението приемате общите условия.");
        Screens.backTo(about);
        Issue8.tap(about, "Privacy policy");
        Issue8.assertShows(Screens.next(about), "Обработваме личните ви данни само за услугите, които ползвате.");
    }
}
