/*
 * Follows the home tab's entry for active add-ons through to ActiveAdditionalServicesActivity and
 * ends the one add-on listed there. The list must drop it only after the button in the
 * confirmation dialog is clicked. It must also show the success message on the same screen.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.AddOnScreens.assertHides;
import static bg.lorririo.mobile.AddOnScreens.assertShows;
import static bg.lorririo.mobile.AddOnScreens.click;
import static bg.lorririo.mobile.AddOnScreens.dialog;
import static bg.lorririo.mobile.AddOnScreens.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import bg.lorririo.mobile.ui.additionalservices.ActiveAdditionalServicesActivity;
import bg.lorririo.mobile.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The active additional services: the list, and ending one after the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class AddOnActiveServicesTest {

    @Before
    public void server() {
        // Each test gets a fresh server, because ending the add-on changes the server's state for
        // any test that runs later.
        Screens.freshServer();
    }

    @Test
    public void activeAddOnEndedAfterConfirmation() {
        MainActivity main = AddOnScreens.signIn();
        View home = AddOnScreens.tab(main, MainActivity.TAB_HOME);
        // The entry is the row showing the button's string resource, and the click goes to the
        // layout inside it, not to the row.
        click(row(home, AddOnScreens.text(R.string.active_bolt_ons_consumtion_button)).findViewById(R.id.layout_active_bolt_on));
        Activity active = Screens.next(main);
        assertEquals(ActiveAdditionalServicesActivity.class, active.getClass());
        View shown = active.getWindow().getDecorView();
        assertShows(shown, "Роуминг 2 GB");

        click(row(shown, "Роуминг 2 GB").findViewById(R.id.btnTakeOffer));
        // The confirmation is a dialog fragment looked up by its tag on the new activity, not on
        // the main screen.
        View confirm = dialog((FragmentActivity) active, "deactivate_dialog_tag");
        assertShows(confirm, AddOnScreens.text(R.string.active_additional_service_dialog_info_text));
        click(confirm.findViewById(R.id.dialog_deactivate_service_activate_button));

        // Both checks read the decor view of the active services screen, so the message and the
        // shortened list appear there rather than on the main screen.
        assertShows(shown, AddOnScreens.text(R.string.active_additional_service_success_message));
        assertHides(shown, "Роуминг 2 GB");
    }
}
