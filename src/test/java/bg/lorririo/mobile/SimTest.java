/*
 * Blocks, unblocks and replaces the SIM through the main screen's service options, after an e-mail
 * sign-in made in setUp. simOperation and replacement pick an option, open the activity that
 * option starts with open, and after a confirmation come back to the main screen through returnTo.
 * The header and options of that main screen are then read again. replaceWith clears the field's
 * error before each try, so each check sees only the error from that try. The request log of
 * mServer shows which ICCIDs reached the server.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.ServiceSettingsScreens.chooseServiceOption;
import static bg.lorririo.mobile.ServiceSettingsScreens.clickInDialog;
import static bg.lorririo.mobile.ServiceSettingsScreens.header;
import static bg.lorririo.mobile.ServiceSettingsScreens.open;
import static bg.lorririo.mobile.ServiceSettingsScreens.returnTo;
import static bg.lorririo.mobile.ServiceSettingsScreens.serviceOptions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import bg.lorririo.mobile.ServiceSettingsScreens.Opened;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.simoperations.SimOperationActivity;
import bg.lorririo.mobile.ui.simreplacement.SimReplacementActivity;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Blocking, unblocking and replacing the SIM from the consumption menu. */
@RunWith(RobolectricTestRunner.class)
public class SimTest {

    private OperatorServer mServer;
    /**
     * The main screen reached by the sign-in in setUp. It is the start and the return point of
     * every operation in a test.
     */
    private FragmentActivity mMain;

    @Before
    public void setUp() {
        mServer = Screens.freshServer();
        mMain = (FragmentActivity) Screens.signIn("ivan.petrov@example.com", "Parola123");
    }

    /** Picks a SIM operation from the menu, confirms it and its dialog, and returns home. */
    private void simOperation(int option) {
        // The option is chosen by its menu label. The same helper blocks or unblocks depending on
        // the string resource passed in.
        chooseServiceOption(mMain, mMain.getString(option));
        Opened<SimOperationActivity> operation = open(mMain, SimOperationActivity.class);
        Screens.click(operation.mActivity.findViewById(R.id.sim_operation_btn));
        // The operation's confirmation dialog is found by the tag "sim_operation tag" and
        // confirmed with its OK button.
        clickInDialog(operation.mActivity, "sim_operation tag", R.id.btn_ok);
        returnTo(mMain, operation);
    }

    @Test
    public void blockedSimShowsSuspendedUntilUnblocked() {
        // The expected header is the suspended label, a space and a newline, then the reason text.
        String suspended = mMain.getString(R.string.service_suspended_text) + " \nСпряна по искане на клиента";
        assertFalse(header(mMain).contains(suspended));

        simOperation(R.string.sim_operation_suspned_menu_text);
        assertTrue(header(mMain).contains(suspended));

        simOperation(R.string.sim_operation_unsuspned_menu_text);
        assertFalse(header(mMain).contains(suspended));
        // After unblocking, the block option must be offered again.
        assertTrue(serviceOptions(mMain).contains(mMain.getString(R.string.sim_operation_suspned_menu_text)));
    }

    private Opened<SimReplacementActivity> replacement() {
        chooseServiceOption(mMain, mMain.getString(R.string.sim_operation_replace_menu_text));
        return open(mMain, SimReplacementActivity.class);
    }

    /** Types a new ICCID and asks for the replacement; the field's error, or null. */
    private static CharSequence replaceWith(SimReplacementActivity screen, String iccId) {
        CustomFontEditText field = screen.findViewById(R.id.sim_replacement_new_icc_id_edit_text);
        // the screen keeps an error until it sets another: forget it to see this try's own
        field.mTextInputLayout.setError(null);
        Screens.type(field, iccId);
        Screens.click(screen.findViewById(R.id.sim_replacement_button));
        // Null means the field accepted the number with no error.
        return field.mTextInputLayout.getError();
    }

    private static String currentIccId(SimReplacementActivity screen) {
        return ((CustomFontEditText) screen.findViewById(R.id.sim_replacement_current_icc_id_edit_text)).getText();
    }

    @Test
    public void replacementShowsTheCurrentSimAndTakesTheNewOne() {
        Opened<SimReplacementActivity> screen = replacement();
        // The read-only field shows the service's current ICCID.
        assertEquals("8935901990012345675", currentIccId(screen.mActivity));

        // No field error, then the success dialog. Reopening the screen afterwards must show the
        // new ICCID as the current one.
        assertEquals(null, replaceWith(screen.mActivity, "8935901990012345683"));
        clickInDialog(screen.mActivity, "sim_operation tag", R.id.btn_ok);
        returnTo(mMain, screen);
        assertEquals("8935901990012345683", currentIccId(replacement().mActivity));
    }

    @Test
    public void aReplacementThatFailsLeavesTheFormToTryAgain() {
        SimReplacementActivity screen = replacement().mActivity;
        // The server is stopped only after the screen has opened, so it is the replacement request
        // itself that fails.
        Screens.stopServer();
        replaceWith(screen, "8935901990012345683");
        assertEquals(screen.getString(R.string.error_replace_sim), ShadowToast.getTextOfLatestToast());
        CustomFontEditText field = screen.findViewById(R.id.sim_replacement_new_icc_id_edit_text);
        // Both the field and the button must stay usable after the failure, so the customer can
        // try again.
        assertTrue(field.getInputEditText().isEnabled());
        assertTrue(((CustomButton) screen.findViewById(R.id.sim_replacement_button)).mRoundedButton.isClickable());
    }

    @Test
    public void malformedOrUsedIccIdIsRefused() {
        SimReplacementActivity screen = replacement().mActivity;
        String invalid = screen.getString(R.string.sim_replacement_invalid_icc_id);
        // This number is refused before any request is made: the log holds no replaceSIMCard line
        // at all.
        assertEquals(invalid, replaceWith(screen, "8935901990012345670").toString());
        assertFalse(mServer.requests().stream().anyMatch(line -> line.contains("replaceSIMCard")));

        // The next two numbers each reach the server, which answers 200, yet the field still shows
        // the invalid-ICCID error.
        assertEquals(invalid, replaceWith(screen, "79927398713").toString());
        assertEquals(invalid, replaceWith(screen, "8935901990076543215").toString());
        assertEquals(2, mServer.requests().stream().filter(line -> line.startsWith("POST /online/facade/mobile/sim/replaceSIMCard -> 200")).count());
        // None of the three tries changed the current ICCID.
        assertEquals("8935901990012345675", currentIccId(replacement().mActivity));
    }
}
