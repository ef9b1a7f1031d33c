/*
 * Robolectric tests walk the registration wizard opened from the sign-in screen, page by page, and
 * check its titles, field errors and what the test server recorded in its request log, SMS and
 * mail. open captures the intent the sign-in screen started and builds RegistrationActivity from
 * it into mController and mReg, which every other helper works on, so each test calls open,
 * directly or through toPhonePage, before anything else. On each page, page finds the shown
 * fragment, enter types into its field and taps the shared action button, and password fills the
 * password page. The tests show the order email, password, id number, phone, SMS code or billing
 * account, e-invoice, activation.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bg.lorririo.mobile.ui.custom.AcceptMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.nativelogin.LoginActivity;
import bg.lorririo.mobile.ui.registration.RegistrationActivity;
import bg.lorririo.mobile.ui.registration.email.MonthlyBillActivity;
import bg.lorririo.mobile.ui.registration.email.RegistrationEmailInputFragment;
import bg.lorririo.mobile.ui.registration.password.RegistrationPasswordInputFragment;
import bg.lorririo.mobile.ui.registration.type.RegistrationTypeFragment;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.time.Duration;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Registration from the sign-in screen's link: the wizard, its refusals, the virtual user, manual authorization. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private OperatorServer mServer;
    /**
     * Kept so a test can recreate the screen or take it down; mReg must be read again from it
     * after a recreate.
     */
    private ActivityController<RegistrationActivity> mController;
    private RegistrationActivity mReg;

    @Before
    public void setUp() {
        mServer = Screens.freshServer();
        // The static page position goes back to 0 before each test so no earlier test's wizard
        // page carries over.
        RegistrationActivity.sCurrentPagePosition = 0;
    }

    @Test
    public void wizardWithSmsCodeCreatesAnAccountThatSignsIn() {
        toPhonePage("georgi@example.com", "7705051230");
        enter("+359887000333");
        // This number leads to the SMS code page, while the one in the next test leads to the
        // billing account page.
        assertEquals(text(R.string.registration_verified_code_title), title());
        smsArrives("887000333");
        // The arriving SMS is expected to fill the field with the newest code the server sent to
        // that number.
        assertEquals(mServer.lastSmsCode("887000333"), field().getText());
        Screens.click(mReg.mActionButton);
        eInvoiceToActivation();
        assertEquals(text(R.string.registration_activation_info_text), mReg.mInfoTV.getText().toString());
        Screens.click(mReg.mActionButton);
        // After activation the wizard closes and opens the sign-in screen, where the new account
        // must then sign in.
        assertTrue(leave() instanceof LoginActivity);
        assertTrue(Screens.signIn("georgi@example.com", "Parola789") instanceof MainActivity);
    }

    @Test
    public void wizardWithBillingAccountAndTheMonthlyBill() {
        toPhonePage("georgi@example.com", "7705051230");
        enter("+359878111222"); // his contact number on another network
        assertEquals(text(R.string.registration_billing_account_title), title());
        // The billing account page's under-text carries a link; its first ClickableSpan's onClick
        // is called directly rather than through a touch on the text.
        TextView under = ((RegistrationEmailInputFragment) page()).mUnderTextTV;
        ((Spanned) under.getText()).getSpans(0, under.length(), ClickableSpan.class)[0].onClick(under);
        assertTrue(Screens.next(mReg) instanceof MonthlyBillActivity);
        // 700399 is refused with the billing account error, and 700301 is then accepted on the
        // same page.
        enter("700399");
        assertEquals(text(R.string.registration_billing_account_number_error), error(field()));
        enter("700301");
        eInvoiceToActivation();
    }

    @Test
    public void refusalsShowTheirMessageOnTheirPage() {
        open(Screens.next(Screens.launch()), R.id.tvLoginRegistration);
        // An email that already has an account is refused on the email page, and the next enter
        // retries on that same page.
        enter("ivan.petrov@example.com");
        assertEquals(text(R.string.registration_email_exist_error), error(field()));
        enter("georgi@example.com");
        password("Parola789", "Parola788");
        RegistrationPasswordInputFragment passwordPage = (RegistrationPasswordInputFragment) page();
        assertEquals(text(R.string.registration_password_wrong_confrim_password_error), error(passwordPage.mConfirmPasswordET));
        password("Parola789", "Parola789");
        // Differs from the accepted id number only in its last digit and is refused as invalid.
        enter("7705051231");
        assertEquals(text(R.string.registration_egn_invalid_error), error(field()));
        enter("7705051230");
        enter("+359881"); // a number too short (an emptied field leaves the button disabled): the stand-in answers with its message
        assertEquals(text(R.string.invalid_phone_text), error(field()));
        enter("+359888123456"); // another customer's number
        assertEquals(text(R.string.registration_phone_new_msisdn_error), error(field()));
        enter("+359887000333");
        String code = mServer.lastSmsCode("887000333");
        // A wrong code built from the real one: rotated left by one character with "9" added, so
        // "4821" becomes "82149"; being one character longer, it never equals the real code.
        enter(code.substring(1) + code.charAt(0) + "9");
        assertEquals(text(R.string.registration_invalid_sms_code), error(field()));
        // After a wrong code the secondary button offers a new code; tapping it sends a second
        // SMS, and the newest code is then accepted.
        assertEquals(text(R.string.registration_generated_new_code), mReg.mLoginScreenButton.getText().toString());
        Screens.click(mReg.mLoginScreenButton);
        assertEquals(2, mServer.smsSentTo("887000333").size());
        enter(mServer.lastSmsCode("887000333"));
        assertEquals(text(R.string.registration_e_invoice_title), title());
    }

    @Test
    public void unknownIdNumberHasNoServiceAndLeavingAsksFirst() {
        open(Screens.next(Screens.launch()), R.id.tvLoginRegistration);
        enter("petar@example.com");
        password("Parola789", "Parola789");
        enter("9001011238"); // not the operator's customer
        // An id number the server does not know leads to the no-service page, which shows its page
        // button in place of the action button.
        assertEquals(text(R.string.registration_no_service_title), title());
        assertEquals(View.VISIBLE, mReg.mLorririoPageButton.getVisibility());
        assertEquals(View.GONE, mReg.mActionButton.getVisibility());
        // Back on this page asks before leaving; the dialog is looked up under the tag "dialog"
        // once pending work has run.
        mReg.onBackPressed();
        Screens.waitForNetwork();
        AcceptMessageDialogFragment dialog = (AcceptMessageDialogFragment) mReg.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(text(R.string.registration_close_dialog_text), dialog.mTitleCustomTextView.getText().toString());
        Screens.click(dialog.mOkayButton);
        Activity login = leave();
        assertTrue(login instanceof LoginActivity);
        // Opening registration again after leaving through the dialog starts on the email page,
        // unlike the recreate in the next test, which keeps the phone page.
        open(login, R.id.tvLoginRegistration);
        assertEquals(text(R.string.email_text), title());
    }

    @Test
    public void unfinishedRegistrationComesBackWithTheScreen() {
        toPhonePage("georgi@example.com", "7705051230");
        mController.recreate(); // e.g. the system takes the screen down and brings it back
        // recreate builds a new activity instance; mReg is read again so the helpers act on it and
        // not on the destroyed one.
        mReg = mController.get();
        Screens.waitForNetwork();
        assertEquals(RegistrationActivity.PHONE_INPUT_INDEX, mReg.mViewPager.getCurrentItem());
        assertEquals(text(R.string.registration_phone_title), title());
        enter("+359887000333");
        assertEquals(text(R.string.registration_verified_code_title), title());
    }

    @Test
    public void withoutContractVirtualUserFinishesFromTheBanner() {
        open(Screens.next(Screens.launch()), R.id.tvLoginRegistration);
        enter("desi@example.com");
        password("Parola789", "Parola789");
        enter("8802024561"); // her contract starts tomorrow
        assertEquals(text(R.string.registration_no_service_title), title());
        mController.pause().stop().destroy(); // she closes the app
        // Two days later on the server's clock, so the contract that starts the day after
        // registration is now running.
        mServer.advanceClock(Duration.ofDays(2));

        Activity login = Screens.next(Screens.launch());
        Screens.click(login.findViewById(R.id.btnEmailLayout));
        Screens.type(login.findViewById(R.id.etLoginEmail), "desi@example.com");
        Screens.type(login.findViewById(R.id.etLoginPassword), "Parola789");
        Screens.click(login.findViewById(R.id.btnEmailLogin));
        // fromHtml turns the configured text into what the TextView shows, so both sides compare
        // as plain displayed text.
        assertEquals(TextViewUtils.fromHtml(text(R.string.virtual_user_restricted_error_message)).toString(),
                ((TextView) login.findViewById(R.id.suspendedAccountMessageTv)).getText().toString());
        // The link under the suspension message opens registration for the restricted account.
        open(login, R.id.suspended_button_under_text);
        enter("desi@example.com");
        assertEquals(text(R.string.register_password_virtual_user_password), title());
        RegistrationPasswordInputFragment passwordPage = (RegistrationPasswordInputFragment) page();
        // This password page hides the confirmation, so password is called with an empty one to
        // skip it.
        assertEquals(View.GONE, passwordPage.mConfirmPasswordET.getVisibility());
        password("Parola788", "");
        assertEquals(text(R.string.registration_password_wrong_password_error), error(passwordPage.mPasswordET));
        password("Parola789", "");
        enter("8802024561");
        enter("+359887000555");
        smsArrives("887000555");
        Screens.click(mReg.mActionButton);
        eInvoiceToActivation();
        Screens.click(mReg.mActionButton);
        leave();
        assertTrue(Screens.signIn("desi@example.com", "Parola789") instanceof MainActivity);
    }

    @Test
    public void manualAuthorizationWhenTheCustomerCannotBeMatched() {
        open(Screens.next(Screens.launch()), R.id.tvLoginRegistration);
        enter("stefan@kolev-trans.example.com");
        password("Parola789", "Parola789");
        RegistrationTypeFragment typePage = (RegistrationTypeFragment) page();
        // Chooses the BULSTAT type on the id page; the wait lets the page react before a company
        // number is entered.
        typePage.mSpinner.setSelection(RegistrationActivity.BULSTAT);
        Screens.waitForNetwork();
        enter("204512347");
        enter("+359887000444");
        smsArrives("887000444");
        Screens.click(mReg.mActionButton);
        // The customer cannot be matched, so a manual registration request is expected instead.
        assertTrue(mServer.requests().contains("POST /online/facade/mobile/register/register-manually -> 200"));
        eInvoiceToActivation();
        assertEquals(text(R.string.register_activation_manual_account_managed_description), mReg.mInfoTV.getText().toString());
        // The last mail to the address checked here must name the registering email.
        assertTrue(mServer.lastMail("e.marinova@mobile-operator.example").contains("stefan@kolev-trans.example.com"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Clicks the view on the sign-in screen that opens registration, and starts it as the system does. */
    private void open(Activity login, int link) {
        Screens.click(login.findViewById(link));
        // Robolectric records the started intent instead of running it, so the registration screen
        // is built from it here.
        Intent intent = shadowOf(login).getNextStartedActivity();
        mController = Robolectric.buildActivity(RegistrationActivity.class, intent).setup();
        mReg = mController.get();
        // Lets the screen's startup requests finish before the first page is read.
        Screens.waitForNetwork();
    }

    /** The registration screen finished: the system takes it down; the screen it opened starts. */
    private Activity leave() {
        // Checked first, so a registration that did not close fails here rather than at a missing
        // next screen.
        assertTrue(mReg.isFinishing());
        Activity next = Screens.next(mReg);
        // The next screen is read before this one is torn down.
        mController.pause().stop().destroy();
        return next;
    }

    private void toPhonePage(String email, String egn) {
        open(Screens.next(Screens.launch()), R.id.tvLoginRegistration);
        enter(email);
        password("Parola789", "Parola789");
        enter(egn);
        assertEquals(text(R.string.registration_phone_title), title());
    }

    /** The page the screen shows, once the pager has slid it in as the frames drawn meanwhile move it. */
    private Fragment page() {
        // The bitmap has the window's size; Bitmap.createBitmap throws on a zero width or height,
        // so the window must already be laid out.
        Bitmap frame = Bitmap.createBitmap(mReg.getWindow().getDecorView().getWidth(),
                mReg.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        // Two rounds, each advancing the main looper's clock by 600 ms and drawing the window
        // once, 1.2 seconds in all.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            mReg.getWindow().getDecorView().draw(new Canvas(frame));
        }
        // The adapter maps the pager's current item back to its fragment.
        return mReg.mSectionsPagerAdapter.getRegisteredFragment(mReg.mViewPager.getCurrentItem());
    }

    private CustomFontEditText field() {
        Fragment page = page();
        // A RegistrationTypeFragment page keeps its field in mEditTextField; every other page is
        // cast to RegistrationEmailInputFragment, so calling this on the password page throws
        // ClassCastException.
        return page instanceof RegistrationTypeFragment ? ((RegistrationTypeFragment) page).mEditTextField
                : ((RegistrationEmailInputFragment) page).mInputFieldET;
    }

    private void enter(String text) {
        Screens.type(field(), text);
        // The action button submits whatever page is showing, so enter serves every single-field
        // page.
        Screens.click(mReg.mActionButton);
    }

    private void password(String password, String confirmation) {
        RegistrationPasswordInputFragment page = (RegistrationPasswordInputFragment) page();
        Screens.type(page.mPasswordET, password);
        if (!confirmation.isEmpty()) { // a virtual user's page has no confirmation field
            Screens.type(page.mConfirmPasswordET, confirmation);
        }
        // A click toggles the box, so it is clicked only when unchecked; clicking every time would
        // untick it on a second call.
        if (!page.mTermsCheckBox.isChecked()) {
            Screens.click(page.mTermsCheckBox);
        }
        Screens.click(mReg.mActionButton);
    }

    /** The SMS Retriever hands the app the SMS the stand-in sent to the number. */
    private void smsArrives(String msisdn) {
        // Builds the broadcast the SMS Retriever API sends: its action, a SUCCESS status and the
        // message text, here the last SMS the server sent to the number.
        mReg.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, mServer.lastSms(msisdn)));
        Screens.waitForNetwork();
    }

    private void eInvoiceToActivation() {
        assertEquals(text(R.string.registration_e_invoice_title), title());
        // The e-invoice page's checkbox is ticked before the action button moves on to activation.
        Screens.click(((RegistrationTypeFragment) page()).mCheckBox);
        Screens.click(mReg.mActionButton);
        assertEquals(text(R.string.registration_activation_title), title());
    }

    private String title() {
        return mReg.mTitleTV.getText().toString();
    }

    private String text(int id) {
        // Expected texts come through TextsConfigManager with the application context rather than
        // from plain getString.
        return TextsConfigManager.getInstance().getText(RuntimeEnvironment.getApplication(), id);
    }

    private static String error(CustomFontEditText field) {
        // String.valueOf turns a missing error into "null", so a field without an error fails the
        // comparison instead of throwing.
        return String.valueOf(field.mTextInputLayout.getError());
    }
}
