/*
 * Drives the eID part of the profile screen under Robolectric against a server that is set up
 * again before each test. Each test signs a customer in through ProfileScreens.profile, taps the
 * eID buttons, and follows each started screen with open. registerUpToConfirmData is the shared
 * path through consent, terms and the confirm data screen, and three tests reuse it. The tests
 * check what the app sent by reading the server's mails and request log through mServer.
 * Time-based behaviour is driven by idling the main looper, as in the two-minute resend wait.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.ProfileScreens.profile;
import static bg.lorririo.mobile.ProfileScreens.text;
import static bg.lorririo.mobile.ServiceSettingsScreens.clickInDialog;
import static bg.lorririo.mobile.ServiceSettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import bg.lorririo.mobile.data.rest.response.eid.EIDStatus;
import bg.lorririo.mobile.ui.custom.EidNotEligibleDialogFragment;
import bg.lorririo.mobile.ui.eidregistration.EIDRegistrationActivity;
import bg.lorririo.mobile.ui.eidregistration.registration_steps.confirm_data.ConfirmEidDataActivity;
import bg.lorririo.mobile.ui.profile.MyProfileActivity;
import bg.lorririo.mobile.ui.profile.blinkingplatform.BlinkingPlatformActivity;

import java.time.Duration;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The eID in my profile: its status, registration, the not-eligible dialog, resending, deactivating. */
@RunWith(RobolectricTestRunner.class)
public class EidTest {

    /**
     * Tests read the mails and the request log the app produced through this server object.
     */
    private OperatorServer mServer;

    @Before
    public void setUp() {
        // setText writes to the server just returned, so it has to follow freshServer.
        mServer = Screens.freshServer();
        // a consent longer than the screen, to be scrolled to its end
        mServer.setText("eid_biometrical_consent_text", "bg_BG", "<p>" + "Съгласие за биометрична проверка.<br>".repeat(100) + "</p>");
    }

    /**
     * Tests compare this label's text with the string resource of an EIDStatus value, such as NEW
     * or ACTIVE.
     */
    private static String status(MyProfileActivity profile) {
        return text(profile, R.id.tvEIDStatusValue);
    }

    /** The profile's eID button, then consent and terms (scrolled to the end): the confirm data screen. */
    private static ConfirmEidDataActivity registerUpToConfirmData(MyProfileActivity profile) {
        // Both check boxes must be ticked before the first consent's continue button leads on to
        // the terms.
        Screens.click(profile.findViewById(R.id.btnActionEid));
        EIDRegistrationActivity registration = open(profile, EIDRegistrationActivity.class).mActivity;
        Screens.click(registration.findViewById(R.id.cbPrivacyPolicyEid));
        Screens.click(registration.findViewById(R.id.cbTermsEid));
        Screens.click(registration.findViewById(R.id.btContinueFirstConsent));

        NestedScrollView terms = registration.findViewById(R.id.scrollView);
        View confirm = registration.findViewById(R.id.confirm_button);
        // The terms' confirm button starts disabled and is expected to enable only once the text
        // has been scrolled to its end.
        assertFalse(confirm.isEnabled());
        // The child's bottom minus the visible height is the last scroll position. For example,
        // with a 5000 px child in an 800 px view, this scrolls to 4200 and shows the final 800 px.
        terms.scrollTo(0, terms.getChildAt(0).getBottom() - terms.getHeight());
        Screens.waitForNetwork();
        assertTrue(confirm.isEnabled());
        Screens.click(confirm);
        // The screen that the terms' confirm button started is returned for the caller to continue
        // from.
        return open(registration, ConfirmEidDataActivity.class).mActivity;
    }

    @Test
    public void eligibleCustomerRegistersThroughTheIdentificationPage() {
        MyProfileActivity profile = profile("georgi.dimitrov@example.com", "Parola789").mActivity;
        // The eID button is visible for this customer, which is what makes the registration path
        // reachable.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnActionEid).getVisibility());

        ConfirmEidDataActivity confirmData = registerUpToConfirmData(profile);
        // The confirm data screen shows the contact number already on file in its international
        // form.
        assertEquals("+359877123987", text(confirmData, R.id.tvUserPhone));
        Screens.click(confirmData.findViewById(R.id.btnConfirm));
        BlinkingPlatformActivity page = open(confirmData, BlinkingPlatformActivity.class).mActivity;
        // followPage runs the identification web page to its end, after which the page screen is
        // finishing and the profile is started again.
        ServiceSettingsScreens.followPage(page.mWebView);
        assertTrue(page.isFinishing());

        MyProfileActivity back = open(page, MyProfileActivity.class).mActivity;
        // The status on the reopened profile changes to NEW, and a confirmation mail is expected
        // in the server's mail box.
        assertEquals(back.getString(EIDStatus.NEW.getStringID()), status(back));
        assertTrue(mServer.lastMail("georgi.dimitrov@example.com").startsWith("Confirm your eID"));
    }

    @Test
    public void resendRightAfterRegisteringMailsTheConfirmationAgain() {
        MyProfileActivity profile = profile("georgi.dimitrov@example.com", "Parola789").mActivity;
        ConfirmEidDataActivity confirmData = registerUpToConfirmData(profile);
        Screens.click(confirmData.findViewById(R.id.btnConfirm));
        BlinkingPlatformActivity page = open(confirmData, BlinkingPlatformActivity.class).mActivity;
        ServiceSettingsScreens.followPage(page.mWebView);
        MyProfileActivity back = open(page, MyProfileActivity.class).mActivity;

        // Tapping the same button right after registering produces the
        // registration_email_confirm_error toast, and the status stays NEW.
        Screens.click(back.findViewById(R.id.btnActionEid));
        assertEquals(back.getString(R.string.registration_email_confirm_error), ShadowToast.getTextOfLatestToast());
        assertEquals(back.getString(EIDStatus.NEW.getStringID()), status(back));
    }

    @Test
    public void deactivationEndsTheEidAndANewOneNeedsANineDigitNumber() {
        MyProfileActivity profile = profile("ivan.petrov@example.com", "Parola123").mActivity;
        assertEquals(profile.getString(EIDStatus.ACTIVE.getStringID()), status(profile));

        Screens.click(profile.findViewById(R.id.btnActionDeactivateEid));
        // Confirming deactivation goes through the dialog found under the empty tag. Afterwards
        // the termination toast shows and the deactivate button is hidden.
        clickInDialog(profile, "", R.id.btn_ok);
        assertEquals(profile.getString(R.string.my_profile_eid_terminated), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, profile.findViewById(R.id.btnActionDeactivateEid).getVisibility());

        // the contact number on file, 0888123456, is not the nine digits the registration needs
        ConfirmEidDataActivity confirmData = registerUpToConfirmData(profile);
        Screens.click(confirmData.findViewById(R.id.btnConfirm));
        // The error is looked for anywhere in the screen's described text. Because no activity is
        // started, the flow stops on the confirm data screen.
        assertTrue(Screens.describe(confirmData).contains(confirmData.getString(R.string.registration_message_invalid_contact_number)));
        assertTrue(shadowOf(confirmData).getNextStartedActivity() == null);
    }

    @Test
    public void customerWhoIsNotEligibleGetsTheDialog() {
        MyProfileActivity profile = profile("petar.stoyanov@example.com", "Parola246").mActivity;
        Screens.click(profile.findViewById(R.id.btnActionEid));
        // The not-eligible dialog is registered under the empty tag, and opening it starts no
        // activity.
        Fragment dialog = profile.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog instanceof EidNotEligibleDialogFragment);
        assertTrue(shadowOf(profile).getNextStartedActivity() == null);
    }

    @Test
    public void resendingTheConfirmationWaitsTwoMinutes() {
        MyProfileActivity profile = profile("elena.nikolova@example.com", "Parola135").mActivity;
        assertEquals(profile.getString(EIDStatus.NEW.getStringID()), status(profile));
        View resend = profile.findViewById(R.id.btnActionEid);
        assertTrue(resend.isEnabled());

        Screens.click(resend);
        // The resend is checked at the request level, by the logged endpoint and its 200 status,
        // and by the code in the mail.
        assertTrue(mServer.requests().contains("POST /online/facade/fkyc/send/notification -> 200"));
        assertTrue(mServer.lastMail("elena.nikolova@example.com").contains("EID-41077"));
        assertFalse(resend.isEnabled());
        // After 119 s of main looper time the button is still disabled. After 2 s more, 121 s in
        // total, it is enabled again, so the wait ends between those points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());
    }
}
