/*
 * Exercises the gifts tab of the main screen after a sign-in, with the tab selected and loaded
 * before each test. give taps a gift's Give button, types a phone number into the gift dialog,
 * taps give, and returns the dialog shown after that. The tests then check the confirmation text,
 * the result dialog, the reloaded list, and the history screen. They also cover how a number typed
 * with spaces and an inactive number are handled.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import bg.lorririo.mobile.ui.main.MainActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gifts tab: the customer's gifts, giving one to a number, and the gift history. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /**
     * This is the signed-in main screen, and every lookup of the gift list and its dialogs goes
     * through it.
     */
    private Activity mMain;

    @Before
    public void giftsTab() {
        Screens.freshServer();
        mMain = MenuScreens.signIn();
        ((TabLayout) mMain.findViewById(R.id.tab_layout)).getTabAt(MainActivity.TAB_GIFTS).select();
        Screens.waitForNetwork();
    }

    /** Taps the gift's button, types the number in its dialog and gives it: the confirmation. */
    private View give(String number) {
        MenuScreens.tapInList(mMain, R.id.gifts_recycler_view, "Give");
        View dialog = MenuScreens.dialog(mMain);
        Screens.type(dialog.findViewById(R.id.gifts_dialog_phone_et), number);
        Screens.click(dialog.findViewById(R.id.gifts_dialog_give_button));
        // The dialog is looked up again after the click, so callers get the dialog shown after
        // giving, which the tests read as the confirmation.
        return MenuScreens.dialog(mMain);
    }

    @Test
    public void giftGoesToANumberAfterTheConfirmationAndJoinsTheHistory() {
        assertTrue(MenuScreens.row(mMain, R.id.gifts_recycler_view, "5 GB интернет за подарък") != null);
        View confirmation = give("+359899765432");
        // The number appears in the confirmation exactly as typed here. The gift's name comes from
        // its row in the list.
        assertTrue(Screens.texts(confirmation).contains("5 GB интернет за подарък will be given to +359899765432"));
        Screens.click(confirmation.findViewById(R.id.accept_dialog_button_okay));
        View result = MenuScreens.dialog(mMain);
        assertTrue(Screens.texts(result).contains("Your gift was sent to +359899765432"));

        // closing the result reloads the gifts: the given one is gone
        Screens.click(result.findViewById(R.id.btn_ok));
        // The test's only gift is gone after the reload, so the list falls back to its empty
        // message.
        assertNull(MenuScreens.row(mMain, R.id.gifts_recycler_view, "5 GB интернет за подарък"));
        MenuScreens.assertShows(mMain, "You have no gifts right now.");

        // The history screen opens from a button inside the list's Gift history row, not from the
        // main menu.
        Screens.click(MenuScreens.row(mMain, R.id.gifts_recycler_view, "Gift history").findViewById(R.id.gifts_history_layout_button));
        Activity history = Screens.next(mMain);
        MenuScreens.assertShows(history, "5 GB интернет за подарък");
        // The recipient number is shown without its +359 prefix and grouped as 899 765432.
        MenuScreens.assertShows(history, "899 765432");
    }

    @Test
    public void aNumberTypedWithSpacesIsGivenWithoutThem() {
        View confirmation = give("+359 899 765 432");
        // The spaced input comes out in the confirmation as one unbroken +359899765432.
        assertTrue(Screens.texts(confirmation).contains("5 GB интернет за подарък will be given to +359899765432"));
    }

    @Test
    public void inactiveNumberIsRefusedInTheGiftsDialog() {
        // The number is refused only after the confirmation is accepted. The refusal text then
        // appears in the next dialog.
        View confirmation = give("+359877555111");
        Screens.click(confirmation.findViewById(R.id.accept_dialog_button_okay));
        assertTrue(Screens.texts(MenuScreens.dialog(mMain)).contains("This number is not active."));
    }
}
