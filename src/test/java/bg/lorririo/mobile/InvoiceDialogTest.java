/*
 * Checks the unpaid-invoice dialog in its two uses. The main screen opens it after sign-in, and
 * BoltOnsValidator.handleForPostpaidServices opens it when asked about a postpaid service. With
 * one new invoice the dialog offers Pay, which starts the web payment screen. With several it
 * offers Review and pay, which switches the main screen to the invoices tab, and closing it
 * requests no payment. paymentRequested scans the server's request log, so its check covers only
 * requests the server has received.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.InvoiceScreens.ELENA;
import static bg.lorririo.mobile.InvoiceScreens.ELENA_PASSWORD;
import static bg.lorririo.mobile.InvoiceScreens.day;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.main.invoice.NewInvoicesDialogActivity;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.BoltOnsValidator;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unpaid-invoice dialog, as the main screen and BoltOnsValidator open it. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDialogTest {

    /**
     * Reading from it consumes started screens in order, so each next call returns the dialog or
     * screen after the previous one.
     */
    private InvoiceScreens mScreens;

    @Before
    public void start() {
        mScreens = InvoiceScreens.start();
    }

    /**
     * Collects the texts of the dialog's content view in order, so tests compare the whole dialog
     * as one list.
     */
    private static List<String> texts(Activity dialog) {
        return Screens.texts(dialog.findViewById(android.R.id.content));
    }

    /**
     * A payment counts as requested if any logged request contains a payments path.
     */
    private boolean paymentRequested() {
        return Screens.server().requests().stream().anyMatch(request -> request.contains("/payments/"));
    }

    @Test
    public void mainScreensDialogListsTheNewUnpaidInvoiceAndPayStartsItsPayment() {
        mScreens.signIn(InvoiceScreens.IVAN, InvoiceScreens.IVAN_PASSWORD);
        Activity dialog = mScreens.next();
        assertEquals(asList("Unpaid invoice", "Мобилни услуги", day(10), "45.60 EUR", "Pay"), texts(dialog));
        Screens.click(dialog.findViewById(R.id.invoice_pay_button));
        // After Pay and stepping back, the next started screen is the web view, and its URL is
        // expected to start with the server's base address.
        mScreens.back();
        Intent web = mScreens.started().intent;
        assertEquals(MyLorririoWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(MyLorririoWebViewActivity.WEB_URL_PARAM).startsWith(Screens.server().baseUrl()));
    }

    @Test
    public void severalUnpaidInvoicesAreReviewedOnTheInvoicesTab() {
        MainActivity main = mScreens.signIn(ELENA, ELENA_PASSWORD);
        Activity dialog = mScreens.next();
        // With several unpaid invoices the dialog shows the date, a total of 55.00 and Review and
        // pay instead of one invoice and Pay.
        assertEquals(asList("Unpaid invoices", day(-5), "Total to pay", "55.00 EUR", "Review and pay"), texts(dialog));
        Screens.click(dialog.findViewById(R.id.invoice_pay_button));
        mScreens.back();
        // Review and pay ends on the invoices tab of the same main screen without any payment
        // request.
        assertEquals(MainActivity.TAB_INVOICES, main.mCurrentTab);
        assertFalse(paymentRequested());
    }

    @Test
    public void cancellingPaysNothingAndTheNewCreditNoteFollows() {
        mScreens.signIn(ELENA, ELENA_PASSWORD);
        // Closing the dialog requests no payment, and the next screen started is the credit note
        // dialog for the plan.
        Screens.click(mScreens.next().findViewById(R.id.close_image_view));
        mScreens.back();
        Activity creditNote = mScreens.next();
        assertEquals(asList("Credit note", "For Семеен план", "This credit note corrects an earlier invoice.", "12.0 EUR",
                "View"), texts(creditNote));
        assertFalse(paymentRequested());
    }

    @Test
    public void boltOnsValidatorListsTheOverdueInvoicesReturnsPayAndACancelPaysNothing() throws Exception {
        MainActivity main = mScreens.signIn(ELENA, ELENA_PASSWORD);
        // The dialog the main screen started on sign-in is consumed here, so the next screen read
        // is the validator's.
        mScreens.started();
        // as the home tab's add-on flow asks it, with the customer's status from the stand-in
        SharedPreferenceManager preferences = SharedPreferenceManager.getInstance(main);
        // The customer status is fetched directly with the current token in the request header and
        // parsed with Gson, as the validator expects it.
        HttpURLConnection call = (HttpURLConnection) new URL(Screens.server().baseUrl()
                + "online/facade/mobile/products/assets/status?customerCode=1.2346001").openConnection();
        call.setRequestProperty("X-Nemesis-Token", preferences.getCurrentAuthToken());
        CustomerStatusResponse status = new Gson().fromJson(new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8), CustomerStatusResponse.class);
        // The home tab's fragment is found through its tag in TAB_FRAGMENT_TAGS and passed to the
        // validator.
        androidx.fragment.app.Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_FRAGMENT_TAGS[MainActivity.TAB_HOME]);
        BoltOnsValidator validator = BoltOnsValidator.getInstance();

        // The call is expected to return true for this customer. It opens the dialog naming the
        // overdue account BA-700302 and its 25.00.
        assertTrue(validator.handleForPostpaidServices(preferences.getCurrentAsset(), status, main, main.getSupportFragmentManager(), main, home, false));
        Activity dialog = mScreens.next();
        assertEquals(asList("Unpaid invoice", "Client number: BA-700302", "Pay your overdue invoices to use this service.", "25.00 EUR",
                "Pay"), texts(dialog));
        Screens.click(dialog.findViewById(R.id.close_image_view));
        mScreens.back();
        assertFalse(paymentRequested());

        // The second call reopens the dialog for the Pay path, and its return value is not checked
        // here.
        validator.handleForPostpaidServices(preferences.getCurrentAsset(), status, main, main.getSupportFragmentManager(), main, home, false);
        dialog = mScreens.next();
        Screens.click(dialog.findViewById(R.id.invoice_pay_button));
        Intent choice = shadowOf(dialog).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // A missing extra would read as 0, so a match with PAY_RESULT_CODE shows Pay was chosen.
        // The result also lists the unpaid account, with BA-700302 first.
        assertEquals(NewInvoicesDialogActivity.PAY_RESULT_CODE, choice.getIntExtra(NewInvoicesDialogActivity.PAY_OR_REVIEW_AND_PAY, 0));
        List<UnpaidBillingAccount> accounts = choice.getParcelableArrayListExtra(NewInvoicesDialogActivity.UNPAID_INVOICE_BOLTON);
        assertEquals("BA-700302", accounts.get(0).getAccountCode());
    }
}
