/*
 * Robolectric tests drive the profile screen reached from the main menu and the sub-screens it
 * launches, checking both what the screens show and what the test server recorded. Every test gets
 * a fresh server in setUp, signs in through profile, types into fields with type, taps Done with
 * done and, where a confirmation follows, accepts it with clickInDialog. Outcomes are read from
 * the latest toast, a field's error, whether the sub-screen is finishing, the server's request log
 * or the customer record from customerOnServer. Sub-screens are opened with open and handed back
 * to the profile with returnTo before the profile is checked again.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.ProfileScreens.customerOnServer;
import static bg.lorririo.mobile.ProfileScreens.done;
import static bg.lorririo.mobile.ProfileScreens.error;
import static bg.lorririo.mobile.ProfileScreens.profile;
import static bg.lorririo.mobile.ProfileScreens.text;
import static bg.lorririo.mobile.ProfileScreens.type;
import static bg.lorririo.mobile.ServiceSettingsScreens.clickInDialog;
import static bg.lorririo.mobile.ServiceSettingsScreens.open;
import static bg.lorririo.mobile.ServiceSettingsScreens.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.ServiceSettingsScreens.Opened;
import bg.lorririo.mobile.ui.profile.MyProfileActivity;
import bg.lorririo.mobile.ui.profile.changemobilenumber.ChangeMobileNumberActivity;
import bg.lorririo.mobile.ui.profile.changepassword.ChangePasswordActivity;
import bg.lorririo.mobile.ui.profile.changeusername.ChangeUsernameActivity;
import bg.lorririo.mobile.ui.profile.loyaltycard.LoyaltyCardActivity;

import java.util.List;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My profile from the main menu: data, contacts, username, password, mobile number, loyalty card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Second account, signed in with Parola789 by every test that uses it; the loyalty-card test
     * expects it to have no card, unlike the first account.
     */
    private static final String GEORGI = "georgi.dimitrov@example.com";

    private OperatorServer mServer;

    @Before
    public void setUp() {
        // A new server per test starts the request log empty, which the exact count of
        // updatePassword requests in the password test relies on.
        mServer = Screens.freshServer();
    }

    @Test
    public void profileShowsTheDataAndDoneSavesTheContacts() {
        MyProfileActivity profile = profile("ivan.petrov@example.com", "Parola123").mActivity;
        assertEquals("Иван Петров", text(profile, R.id.tvUserProfileName));
        assertEquals("ivan.petrov@example.com", text(profile, R.id.tvUserProfileEmail));
        // Only the end of the number is compared, so whatever the screen puts before the national
        // part does not matter.
        assertTrue(text(profile, R.id.tvUserProfilePhone).endsWith("888 123456"));
        // The menu's words read on the white screen.
        for (int button : new int[] {R.id.btnChangeUsername, R.id.btnChangePassword, R.id.btnChangeMobileNumber, R.id.btnLoyaltyCard}) {
            // Any text colour other than Color.WHITE passes.
            assertNotEquals(Color.WHITE, ((TextView) profile.findViewById(button)).getCurrentTextColor());
        }

        // The profile's email and phone fields take typed edits directly, and the single Done
        // below sends both.
        type(profile, R.id.tvUserProfileEmail, "ivan.p@example.com");
        type(profile, R.id.tvUserProfilePhone, "0888 765432");
        done(profile);
        assertEquals("ivan.p@example.com", customerOnServer(profile).get("emailContact").getAsString());
        // The number is stored without its leading zero and space: "0888 765432" is expected as
        // "888765432".
        assertEquals("888765432", customerOnServer(profile).get("phoneContact").getAsString());
        // an active eID ends with a contact change
        assertEquals(profile.getString(R.string.my_profile_eid_terminated), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shared by the username tests: taps the menu entry, opens the child screen, fills the new
     * email and the password, taps Done and accepts the confirmation dialog with its btn_ok. The
     * Opened pair is returned so a caller can either read the child's state or hand it back with
     * returnTo.
     */
    private static Opened<ChangeUsernameActivity> changeUsername(MyProfileActivity profile, String email, String password) {
        Screens.click(profile.findViewById(R.id.btnChangeUsername));
        Opened<ChangeUsernameActivity> screen = open(profile, ChangeUsernameActivity.class);
        type(screen.mActivity, R.id.tvUserProfileEmail, email);
        type(screen.mActivity, R.id.tvUserProfilePassword, password);
        done(screen.mActivity);
        clickInDialog(screen.mActivity, "", R.id.btn_ok);
        return screen;
    }

    @Test
    public void usernameChangesAfterConfirmation() {
        Opened<MyProfileActivity> profile = profile(GEORGI, "Parola789");
        Opened<ChangeUsernameActivity> screen = changeUsername(profile.mActivity, "georgi.d@example.com", "Parola789");
        assertEquals(screen.mActivity.getString(R.string.success_update_telecom_account_data_message), ShadowToast.getTextOfLatestToast());
        returnTo(profile.mActivity, screen);
        // The log line must match exactly, including the 200 status.
        assertTrue(mServer.requests().contains("POST /online/facade/mobile/billingAccount/updateUsername -> 200"));
    }

    @Test
    public void usernameChangeAfterTheProfileEndedTheEidIsDone() {
        // The contact change below ends the eID, as the first test shows; the username change
        // after it must still succeed and close its screen.
        MyProfileActivity profile = profile("ivan.petrov@example.com", "Parola123").mActivity;
        type(profile, R.id.tvUserProfileEmail, "ivan.p@example.com");
        type(profile, R.id.tvUserProfilePhone, "0888 765432");
        done(profile);
        ChangeUsernameActivity screen = changeUsername(profile, "ivan.new@example.com", "Parola123").mActivity;
        assertEquals(screen.getString(R.string.success_update_telecom_account_data_message), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void takenUsernameShowsItsMessage() {
        Opened<MyProfileActivity> profile = profile(GEORGI, "Parola789");
        // This email differs from the first account's only in letter case, and it is still
        // expected to count as taken.
        ChangeUsernameActivity screen = changeUsername(profile.mActivity, "Ivan.Petrov@example.com", "Parola789").mActivity;
        assertEquals(screen.getString(R.string.error_username_already_exists), error(screen, R.id.tvUserProfileEmail));
        // A refused change keeps the screen open so the field can be corrected.
        assertFalse(screen.isFinishing());
    }

    /** Fills the three fields, taps Done and accepts the confirmation. */
    private static ChangePasswordActivity changePassword(String current, String next, String again) {
        // Each call signs in again on the same server, so a test calling it twice runs two
        // separate profile sessions whose requests share one log.
        MyProfileActivity profile = profile(GEORGI, "Parola789").mActivity;
        Screens.click(profile.findViewById(R.id.btnChangePassword));
        ChangePasswordActivity screen = open(profile, ChangePasswordActivity.class).mActivity;
        type(screen, R.id.old_password_custom_edit_text, current);
        type(screen, R.id.new_password_custom_edit_text, next);
        type(screen, R.id.confirm_new_password_custom_edit_text, again);
        done(screen);
        // The password screen's confirmation is found under the tag "dialog" and accepted with its
        // own okay button, unlike the username and mobile number screens.
        clickInDialog(screen, "dialog", R.id.accept_dialog_button_okay);
        return screen;
    }

    @Test
    public void passwordChangesAfterConfirmation() {
        ChangePasswordActivity screen = changePassword("Parola789", "NovaParola1", "NovaParola1");
        assertEquals(screen.getString(R.string.change_password_success_message), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCurrentPasswordOrMismatchShowsItsMessage() {
        // Both refusals are expected to show this same message, only on different fields: the
        // current password for a wrong one, the confirmation for a mismatch.
        String message = App.getAppContext().getString(R.string.error_change_user_password_wrong_credentials);
        ChangePasswordActivity wrong = changePassword("Parola000", "NovaParola1", "NovaParola1");
        assertEquals(message, error(wrong, R.id.old_password_custom_edit_text));
        assertFalse(wrong.isFinishing());

        ChangePasswordActivity mismatch = changePassword("Parola789", "NovaParola1", "NovaParola2");
        assertEquals(message, error(mismatch, R.id.confirm_new_password_custom_edit_text));
        // Across the two refused attempts exactly one updatePassword request is expected in the
        // log.
        assertEquals(1, mServer.requests().stream().filter(line -> line.contains("updatePassword")).count());
    }

    @Test
    public void mobileNumberChangesAndTheProfileShowsIt() {
        Opened<MyProfileActivity> profile = profile(GEORGI, "Parola789");
        Screens.click(profile.mActivity.findViewById(R.id.btnChangeMobileNumber));
        Opened<ChangeMobileNumberActivity> screen = open(profile.mActivity, ChangeMobileNumberActivity.class);
        // Typed with a leading zero and a space; the profile is expected to end with "877 555999"
        // and the server to store "877555999".
        type(screen.mActivity, R.id.tvUserMobileNumber, "0877 555999");
        done(screen.mActivity);
        clickInDialog(screen.mActivity, "", R.id.btn_ok);
        // The profile's phone is read only after returnTo, so the changed number must appear there
        // once the child screen is handed back.
        returnTo(profile.mActivity, screen);
        assertTrue(text(profile.mActivity, R.id.tvUserProfilePhone).endsWith("877 555999"));
        assertEquals("877555999", customerOnServer(profile.mActivity).get("phoneContact").getAsString());
    }

    @Test
    public void loyaltyCardShowsTheCardsOrTheMarketingTexts() {
        MyProfileActivity ivan = profile("ivan.petrov@example.com", "Parola123").mActivity;
        Screens.click(ivan.findViewById(R.id.btnLoyaltyCard));
        LoyaltyCardActivity cards = open(ivan, LoyaltyCardActivity.class).mActivity;
        RecyclerView list = cards.findViewById(R.id.loyaltyRecyclerView);
        // The RecyclerView creates no item views until measured and laid out; measure(0, 0) passes
        // unspecified specs and layout gives it a 1080 by 1920 area, so child 0 exists afterwards.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> card = Screens.texts(list.getChildAt(0));
        // card.toString() is the failure message, so a failing run shows every text the first card
        // held.
        assertTrue(card.toString(), card.contains("SILVER") && card.contains("LC-0041-2207"));
        ImageView barcode = list.getChildAt(0).findViewById(R.id.loyaltyCardBarcodeImageView);
        // The barcode must be set as a BitmapDrawable holding a bitmap; any other drawable type
        // fails the cast.
        assertNotNull(((BitmapDrawable) barcode.getDrawable()).getBitmap());

        // A new server before the second account signs in; the rest of this test reads only the
        // screens.
        Screens.freshServer();
        MyProfileActivity georgi = profile(GEORGI, "Parola789").mActivity;
        Screens.click(georgi.findViewById(R.id.btnLoyaltyCard));
        LoyaltyCardActivity none = open(georgi, LoyaltyCardActivity.class).mActivity;
        // With no card list to read, all texts in the window are collected and searched.
        List<String> shown = Screens.texts(none.getWindow().getDecorView());
        assertTrue(shown.contains(none.getString(R.string.no_loyalty_card_msg)));
        assertTrue(shown.contains(none.getString(R.string.no_loyalty_card_third_marketing_message_title)));
    }
}
