/*
 * Covers the details screen that the invoices tab opens. Before each test a customer signs in and
 * the tab's list is kept. openDetails then taps a button in a named row and returns the details
 * list of the screen that starts. One test compares every row of an invoice and expands a service
 * into its items, and one checks a credit note's rows. A third downloads the invoice as CSV and
 * checks both the offered view intent and the file written to Downloads.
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
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An invoice's and a credit note's details, and the invoice file. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailsTest {

    /**
     * Tracks the screens started during a test; next and top read the most recently started one.
     */
    private InvoiceScreens mScreens;
    /**
     * This is the invoices tab's list, whose rows openDetails searches by text.
     */
    private RecyclerView mTab;

    @Before
    public void start() {
        mScreens = InvoiceScreens.start();
        mTab = InvoiceScreens.invoicesTab(mScreens.signIn(ELENA, ELENA_PASSWORD));
        // The unpaid-invoice dialog the main screen opened is left unread: what the details screen
        // starts (the file's chooser, after its download) is the only one waited for.
        shadowOf(mScreens.top()).clearNextStartedActivities();
    }

    /**
     * The button decides which details open: container_card_view opens an invoice, while the
     * credit note row is opened through its invoice_pay_button.
     */
    private RecyclerView openDetails(int button, String row) {
        Screens.click(row(mTab, row).findViewById(button));
        return mScreens.next().findViewById(R.id.invoice_details_recycler_view);
    }

    @Test
    public void detailsShowTheInvoicesRowsAndItsServicesOpenToTheirItems() {
        RecyclerView details = openDetails(R.id.container_card_view, "Мобилни услуги");
        // The list ends with a row with no text and then the total with its Pay button. The due
        // date lies 12 days ahead and the issue date 8 days back.
        assertEquals(asList(asList("Account name", "Мобилни услуги"), asList("Invoice type", "E-invoice"),
                asList("Itemized bill", "Yes"), asList("E-mail", ELENA),
                asList("Invoice number", "0700301-2506"), asList("Issue date", day(-8)),
                asList("Billing period", monthBefore(-8) + "-" + day(-9)), asList("Due date", day(12)),
                asList("Месечни такси", "20.00 EUR"), asList("Разговори", "5.00 EUR"), asList("Amount without VAT", "25.00 EUR"),
                asList("VAT", "5.00 EUR"), asList("Amount with VAT", "30.00 EUR"), asList("Previous unpaid amounts", "0.00 EUR"),
                asList(), asList("30.00 EUR", "Pay")), rows(details));
        View calls = row(details, "Разговори");
        // Clicking the service row expands it into its items. The 6.00 charge with a -1.00
        // discount adds up to the 5.00 shown for the service.
        Screens.click(calls);
        assertEquals(asList("Разговори", "5.00 EUR", "Разговори към други мрежи", "6.00 EUR", "Discount", "-1.00 EUR"),
                Screens.texts(calls));
    }

    @Test
    public void aCreditNotesDetailsShowItsCorrections() {
        RecyclerView details = openDetails(R.id.invoice_pay_button, "Credit note");
        assertEquals(asList(asList("Credit note", "Recipient", "Семеен план", "Issue date", day(-4)),
                asList("Reason", "Надвзет роуминг", "Credit note number", "KI-0700303-01",
                        "Original invoice date", day(-39), "10.0", "EUR"),
                asList("Amount with VAT", "12.0", "VAT", "2.0", "12.0", "EUR")), rows(details));
    }

    @Test
    public void downloadStoresTheInvoiceInTheChosenFormatAndOffersToOpenIt() throws Exception {
        InvoiceScreens.phoneStorage();
        RecyclerView details = openDetails(R.id.container_card_view, "Мобилни услуги");
        // The download icon sits in the last row, at item count minus one, which holds the total.
        Screens.click(Screens.rowAt(details, details.getAdapter().getItemCount() - 1).findViewById(R.id.download_image_view));
        // The storage permission is granted before the file type dialog appears. The dialog is
        // then looked up on whichever screen is on top.
        mScreens.allowAskedPermissions();
        FragmentActivity screen = (FragmentActivity) mScreens.top();
        assertEquals(asList("Choose a file type", "PDF", "XML", "XLS", "CSV"),
                Screens.texts(InvoiceScreens.dialog(screen)));
        InvoiceScreens.clickText(InvoiceScreens.dialog(screen), "CSV");

        // awaitStarted yields the chooser intent, and the view intent it offers is carried under
        // Intent.EXTRA_INTENT.
        Intent open = mScreens.awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is exposed through a content URI under Download and named after the invoice
        // number with the chosen format's extension.
        assertEquals("content://bg.lorririo.mobile.fileprovider/external_files/Download/invoice_0700301-2506.csv", open.getDataString());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "invoice_0700301-2506.csv");
        String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Passing csv as the message shows the whole file if a check fails. Amount rows are
        // quoted, while item amounts such as 5.00 are not.
        assertTrue(csv, csv.startsWith("\"Фактура\"\n\"Номер\",\"0700301-2506\"\n\"Клиентски номер\",\"BA-700301\"\n"));
        assertTrue(csv, csv.contains("\"Сума с ДДС\",\"30.00\"\n") && csv.contains("\"Разговори към други мрежи\",5.00\n"));
    }
}
