/*
 * Exercises the offers tab of the signed-in main screen. It checks the list that follows the
 * number chosen in the tab's spinner and takes an add-on through the number chooser and the add-on
 * dialog. It also opens the terms screen from an add-on dialog. Rows are matched by the text they
 * show, with their lists scrolled through, so each expected offer name only has to be part of some
 * shown text.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.AddOnScreens.click;
import static bg.lorririo.mobile.AddOnScreens.dialog;
import static bg.lorririo.mobile.AddOnScreens.row;
import static bg.lorririo.mobile.AddOnScreens.assertHides;
import static bg.lorririo.mobile.AddOnScreens.assertShows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.offers.terms.TermsAndConditionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The offers tab: the offers of the chosen service, taking one, an add-on's terms. */
@RunWith(RobolectricTestRunner.class)
public class AddOnOffersTest {

    @Before
    public void server() {
        Screens.freshServer();
    }

    @Test
    public void offersFollowTheChosenService() {
        View offers = AddOnScreens.tab(AddOnScreens.signIn(), MainActivity.TAB_OFFERS);
        // Before any choice, the tab shows offers that the later choices split between the two
        // numbers: the 5 GB offer with 888123456 and the 7-day offer with 899765432.
        assertShows(offers, "TIDAL HiFi", "Интернет 5 GB", "Интернет 1 GB за 7 дни");

        AddOnScreens.chooseService(offers, "899765432");
        assertShows(offers, "Интернет 10 GB за 30 дни");
        assertHides(offers, "TIDAL HiFi", "Интернет 5 GB");

        AddOnScreens.chooseService(offers, "888123456");
        assertShows(offers, "TIDAL HiFi Plus", "100 минути към ЕС");
        assertHides(offers, "Интернет 1 GB за 7 дни");
    }

    @Test
    public void addOnTakenAfterChoosingItsService() {
        MainActivity main = AddOnScreens.signIn();
        View offers = AddOnScreens.tab(main, MainActivity.TAB_OFFERS);
        click(row(offers, "Интернет 5 GB").findViewById(R.id.btnTakeOffer));
        // With no number chosen, taking an offer first opens the dialog tagged SUSPENDED_ASSETS to
        // pick the number, and only its button leads on to the add-on dialog.
        View chooser = dialog(main, "SUSPENDED_ASSETS");
        assertShows(chooser, "888 123456");
        click(chooser.findViewById(R.id.dialog_offer_fragment_custom_button));

        View addOn = dialog(main, "BOLT_ON_DIALOG_TAG");
        assertShows(addOn, "Интернет 5 GB");
        click(addOn.findViewById(R.id.bolton_add_btn));

        // The success text is the resource formatted with an empty argument, and it is matched by
        // containment anywhere in the window.
        assertShows(main.getWindow().getDecorView(), AddOnScreens.text(R.string.bolt_on_activate_success_message, ""));
        assertHides(offers, "Интернет 5 GB");
        AddOnScreens.forgetStarted(main); // the unpaid bill's reminder, closed unread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the message goes, uncovering the home tab
        click(row(AddOnScreens.tab(main, MainActivity.TAB_HOME), AddOnScreens.text(R.string.active_bolt_ons_consumtion_button))
                .findViewById(R.id.layout_active_bolt_on));
        // The active add-ons screen must now list the new add-on beside the one that was already
        // active.
        assertShows(Screens.next(main).getWindow().getDecorView(), "Интернет 5 GB", "Роуминг 2 GB");
    }

    @Test
    public void addOnTermsOpenFromItsDialog() {
        MainActivity main = AddOnScreens.signIn();
        View offers = AddOnScreens.tab(main, MainActivity.TAB_OFFERS);
        AddOnScreens.chooseService(offers, "888123456");
        click(row(offers, "100 минути към ЕС").findViewById(R.id.btnTakeOffer));
        // The terms link sits inside the add-on dialog, and clicking it starts
        // TermsAndConditionsActivity with the offer's name and its text.
        click(dialog(main, "BOLT_ON_DIALOG_TAG").findViewById(R.id.bolton_conditions_tv));

        Activity terms = Screens.next(main);
        assertEquals(TermsAndConditionsActivity.class, terms.getClass());
        View shown = terms.getWindow().getDecorView();
        assertShows(shown, "100 минути към ЕС", "Месечна добавка до прекратяване.");
    }
}
