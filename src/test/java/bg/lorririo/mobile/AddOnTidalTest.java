/*
 * Orders one music add-on from the home tab, then replaces it with the other, both through the
 * dialog tagged "Activate Tidal". The dialog's replace checkbox stays hidden for the first order
 * and must be shown and ticked for the second. Each order's open-browser button starts an
 * ACTION_VIEW intent whose link ends in that order's id from the fake server, 5001 and then 5002.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.AddOnScreens.assertShows;
import static bg.lorririo.mobile.AddOnScreens.click;
import static bg.lorririo.mobile.AddOnScreens.dialog;
import static bg.lorririo.mobile.AddOnScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import bg.lorririo.mobile.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tidal: price and terms, the order, and replacing the ordered one. */
@RunWith(RobolectricTestRunner.class)
public class AddOnTidalTest {

    @Before
    public void server() {
        Screens.freshServer();
    }

    @Test
    public void tidalOrderedThenReplaced() {
        MainActivity main = AddOnScreens.signIn();
        View home = AddOnScreens.tab(main, MainActivity.TAB_HOME);
        // This clears the intents started at sign-in, so started() returns the browser intent that
        // the dialog's button starts.
        AddOnScreens.forgetStarted(main);
        click(row(home, "TIDAL HiFi").findViewById(R.id.btnTakeOffer));
        View terms = dialog(main, "Activate Tidal");
        assertShows(terms, "TIDAL HiFi", "8.33");
        assertFalse(terms.findViewById(R.id.simpleCheckBox).isShown());
        // The OK button places the order; the open-browser click after it must start the profile
        // link for the id the server returned.
        click(terms.findViewById(R.id.ok_button));
        click(terms.findViewById(R.id.btnOpenBrowser));
        Intent browser = AddOnScreens.started(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("/online/facade/mobile/tidal/profile?orderId=5001"));

        // The first dialog is closed before the second offer is tapped, so dialog() finds the
        // newly opened one under the same tag.
        click(terms.findViewById(R.id.btnTidalClose));
        click(row(home, "TIDAL HiFi Plus").findViewById(R.id.btnTakeOffer));
        View replace = dialog(main, "Activate Tidal");
        CheckBox replaceOrdered = replace.findViewById(R.id.simpleCheckBox);
        assertTrue(replaceOrdered.isShown());
        assertShows(replace, "TIDAL HiFi Plus");
        // Ticking the box asks to replace the ordered add-on, and the order that follows comes
        // back with the next id.
        click(replaceOrdered);
        click(replace.findViewById(R.id.ok_button));
        click(replace.findViewById(R.id.btnOpenBrowser));
        assertTrue(AddOnScreens.started(main).getDataString().endsWith("orderId=5002"));
    }
}
