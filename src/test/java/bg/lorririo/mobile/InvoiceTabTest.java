/*
 * Tests cover the invoices tab and every way to a card payment, driven through InvoiceScreens. A
 * pay button, menu option or dialog starts the payment web view, and next() brings it in front.
 * payOnCardPage then follows the server's redirect and closes the web view, returning to whichever
 * screen started it. After that return, the same list or header is read again to see the server's
 * new state. Advance payments are also checked against the request log the server keeps.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.InvoiceScreens.ELENA;
import static bg.lorririo.mobile.InvoiceScreens.ELENA_PASSWORD;
import static bg.lorririo.mobile.InvoiceScreens.day;
import static bg.lorririo.mobile.InvoiceScreens.monthBefore;
import static bg.lorririo.mobile.InvoiceScreens.row;
import static bg.lorririo.mobile.InvoiceScreens.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.invoices.details.InvoiceDetailsActivity;
import bg.lorririo.mobile.ui.main.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invoices tab and card payments: of invoices, in advance, of what is overdue. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTabTest {

    private InvoiceScreens mScreens;

    @Before
    public void start() {
        // Resets the server's data per test, so payments made by one test leave the next one's
        // invoices unpaid.
        mScreens = InvoiceScreens.start();
    }

    @Test
    public void tabShowsEachAccountsInvoiceAndPayAllPaysTheUnpaidOnTheCardPage() throws Exception {
        MainActivity main = mScreens.signIn(ELENA, ELENA_PASSWORD);
        RecyclerView list = InvoiceScreens.invoicesTab(main);
        // Row 0 is the summary: the two unpaid invoices below, 25.00 + 30.00, make the 55.00 that
        // its Pay button pays at once.
        assertEquals(asList("55.00 EUR", "Pay"), rows(list).get(0));
        // day(-5) is five days ago, so this invoice is overdue, while the next one falls due
        // twelve days from today.
        assertTrue(Screens.texts(row(list, "Интернет у дома")).containsAll(asList("Due date: " + day(-5), "25.00 EUR")));
        assertTrue(Screens.texts(row(list, "Мобилни услуги")).containsAll(asList("Due date: " + day(12), "30.00 EUR")));
        assertTrue(Screens.texts(row(list, "Семеен план")).containsAll(asList("Paid", "0.00 EUR")));
        assertEquals(asList("Credit note", "Issued on " + day(-4), "12.00 EUR", "View"),
                Screens.texts(row(list, "Credit note")));

        // rowAt takes the summary row by position rather than by text, since its only texts are
        // the total and Pay.
        Screens.click(Screens.rowAt(list, 0).findViewById(R.id.invoice_pay_button));
        mScreens.next();
        mScreens.payOnCardPage();
        // The same list object is read after the web view closes, so these rows come from the
        // rebinding that follows the payment.
        assertEquals(4, rows(list).size());
        assertTrue(Screens.texts(row(list, "Интернет у дома")).containsAll(asList("Paid", "0.00 EUR")));
        assertTrue(Screens.texts(row(list, "Мобилни услуги")).containsAll(asList("Paid", "0.00 EUR")));
    }

    @Test
    public void payingOneInvoiceClosesTheWebViewAtTheRedirectAndTheTabShowsItPaid() throws Exception {
        MainActivity main = mScreens.signIn(InvoiceScreens.IVAN, InvoiceScreens.IVAN_PASSWORD);
        RecyclerView list = InvoiceScreens.invoicesTab(main);
        Screens.click(row(list, "Мобилни услуги").findViewById(R.id.invoice_pay_button));
        Activity web = mScreens.next();
        // This is the URL the card page redirects to; payOnCardPage hands it to the web view's
        // client, which must then close.
        assertEquals("https://localhost:8112/storefront/payment", web.getIntent().getStringExtra(MyLorririoWebViewActivity.REDIRECT_URL_PARAM));
        // The screen returned must be the very main screen that started the payment. isFinishing
        // then shows the web view closed itself at the redirect.
        assertEquals(main, mScreens.payOnCardPage());
        assertTrue(web.isFinishing());
        // The period starts one month before ten days ago and ends eleven days ago, one day short
        // of a full month. monthBefore and day both count from today.
        assertEquals(asList("Мобилни услуги", "Billing period: " + monthBefore(-10) + " - " + day(-11),
                "Paid", "0.00 EUR"), Screens.texts(row(list, "Мобилни услуги")));
    }

    @Test
    public void aRowThatShowedTheCreditNoteOffersTheInvoicesMenuAfterPaying() throws Exception {
        MainActivity main = mScreens.signIn(ELENA, ELENA_PASSWORD);
        RecyclerView list = InvoiceScreens.invoicesTab(main);
        rows(list); // scrolled down to the credit note and back
        Screens.click(row(list, "Мобилни услуги").findViewById(R.id.invoice_pay_button));
        mScreens.next();
        mScreens.payOnCardPage();
        // The rows are bound again: each invoice's row shows its menu, whichever showed the note.
        for (String account : asList("Интернет у дома", "Мобилни услуги", "Семеен план")) {
            InvoiceScreens.menu(main, account, "Details");
            Activity details = mScreens.next();
            assertTrue(account, details instanceof InvoiceDetailsActivity);
            // Each details screen must finish itself on back press before back() returns to the
            // main screen for the next account's menu.
            details.onBackPressed();
            mScreens.back();
        }
    }

    @Test
    public void advancePaymentFromTheConsumptionTabGoesThroughTheCardPage() throws Exception {
        MainActivity main = mScreens.signInByNumber(InvoiceScreens.ELENA_NUMBER);
        // The header of the account signed in by number shows 128.00 against a 150.00 limit, about
        // 85 %. That is past the 80 % at which the advance payment button shows.
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("Кредитен лимит 128.00 150.00"));
        Screens.click(main.findViewById(R.id.advance_payment_button));
        advancePaysOnTheCardPage(main);
    }

    @Test
    public void advancePaymentFromTheInvoiceMenuGoesThroughTheCardPage() throws Exception {
        MainActivity main = mScreens.signIn(ELENA, ELENA_PASSWORD);
        InvoiceScreens.invoicesTab(main);
        // The same advance payment is reached from an invoice row's menu instead of the home
        // header, and must end on the main screen too.
        InvoiceScreens.menu(main, "Семеен план", "Advance payment");
        advancePaysOnTheCardPage(main);
    }

    @Test
    public void payingTheUnpaidBillFromTheHomeTabReloadsItsHeaderAndTheAdvancePaymentThenPaysInAdvance() throws Exception {
        // The home header shows the advance payment from 80 % of the credit limit on: usage of
        // 82.50 keeps the number there before and after its 45.60 bill is paid.
        Screens.server().setServiceValue("888123456", "unbilled", 82.50);
        MainActivity main = mScreens.signIn(InvoiceScreens.IVAN, InvoiceScreens.IVAN_PASSWORD);
        Screens.click(main.findViewById(R.id.advance_payment_button));
        // With a bill unpaid, the header's advance payment opens a dialog first; its Pay starts
        // the bill's payment web view, not an advance payment.
        InvoiceScreens.clickText(InvoiceScreens.dialog(main), "Pay");
        mScreens.next();
        assertEquals(main, mScreens.payOnCardPage());
        // After paying, the header reads 82.50 of 100.00, still over 80 %, so row 0 keeps the
        // button, which now starts an advance payment.
        List<String> header = rows(main.findViewById(R.id.consumption_recycler_view)).get(0);
        assertTrue(header.toString(), header.contains("Кредитен лимит 82.50 100.00"));
        Screens.click(Screens.rowAt(main.findViewById(R.id.consumption_recycler_view), 0).findViewById(R.id.advance_payment_button));
        assertEquals("https://localhost:8112/storefront/advancePayment", mScreens.next().getIntent().getStringExtra(MyLorririoWebViewActivity.REDIRECT_URL_PARAM));
    }

    /** The advance payment's web view goes through the card page back to the main screen. */
    private void advancePaysOnTheCardPage(MainActivity main) throws Exception {
        Activity web = mScreens.next();
        assertEquals("https://localhost:8112/storefront/advancePayment", web.getIntent().getStringExtra(MyLorririoWebViewActivity.REDIRECT_URL_PARAM));
        assertEquals(main, mScreens.payOnCardPage());
        // The server logs each request with its status after the arrow. This entry shows the
        // advance payment was asked for this billing account with the encoded redirect URL, and
        // succeeded.
        assertTrue(Screens.server().requests().contains("GET /online/facade/mobile/payments/advancePayment?billingAccountId=BA-700303"
                + "&redirectUrl=https%3A%2F%2Flocalhost%3A8112%2Fstorefront%2FadvancePayment -> 200"));
    }

    @Test
    public void overduePaymentFromAnAddOnOfferPaysWhatIsOverdue() throws Exception {
        MainActivity main = mScreens.signIn(ELENA, ELENA_PASSWORD);
        // The push's data is JSON whose bolton field is itself a JSON string, hence the doubled
        // escaping of its quotes.
        Intent push = new Intent(main, MainActivity.class).putExtra("data", "{\"notificationTitle\": \"Роуминг\", \"bolton\": "
                + "\"{\\\"partNum\\\": \\\"BO-ROAM-2GB\\\", \\\"name\\\": \\\"Роуминг 2 GB\\\", \\\"priceWithVat\\\": \\\"6.00\\\", "
                + "\\\"serviceId\\\": \\\"887300302\\\", \\\"CustomerCode\\\": \\\"1.2346001\\\"}\"}");
        // The running main screen is handed the notification's intent and starts the add-on offer
        // screen, which next() brings in front.
        mScreens.newIntent(push);
        Activity offer = mScreens.next();
        Screens.click(offer.findViewById(R.id.btnBoltonNotificationActivate));
        InvoiceScreens.clickText(InvoiceScreens.dialog((androidx.fragment.app.FragmentActivity) offer), "Pay");
        mScreens.next();
        // The offer screen started the web view, so closing the web view returns there rather than
        // to the main screen.
        assertEquals(offer, mScreens.payOnCardPage());
        Screens.click(offer.findViewById(R.id.btnNotificationClose));
        // Closing the offer finishes it; back() resumes the main screen, whose invoices tab then
        // shows the overdue invoice as paid.
        mScreens.back();
        assertTrue(Screens.texts(row(InvoiceScreens.invoicesTab(main), "Интернет у дома")).contains("Paid"));
    }
}
