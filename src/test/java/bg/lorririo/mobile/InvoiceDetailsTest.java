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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An invoice's and a credit note's details, and the invoice file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class InvoiceDetailsTest {

    private InvoiceScreens mScreens;
    private RecyclerView mTab;

    @Before
    public void start() {
        mScreens = InvoiceScreens.start();
        mTab = InvoiceScreens.invoicesTab(mScreens.signIn(ELENA, ELENA_PASSWORD));
        // The unpaid-invoice dialog the main screen opened is left unread: what the details screen
        // starts (the file's chooser, after its download) is the only one waited for.
        shadowOf(mScreens.top()).clearNextStartedActivities();
    }

    private RecyclerView openDetails(int button, String row) {
        Screens.click(row(mTab, row).findViewById(button));
        return mScreens.next().findViewById(R.id.invoice_details_recycler_view);
    }

    @Test
    public void detailsShowTheInvoicesRowsAndItsServicesOpenToTheirItems() {
        RecyclerView details = openDetails(R.id.container_card_view, "Мобилни услуги");
        assertEquals(asList(asList("Account name text", "Мобилни услуги"), asList("Invoice type text", "Invoice type einvoice text"),
                asList("Itemized invoice text", "Itemized invoice yes text"), asList("Email text", ELENA),
                asList("Invoice number text", "0700301-2506"), asList("Issue date text", day(-8)),
                asList("Billing period text", monthBefore(-8) + "-" + day(-9)), asList("Payment end date text", day(12)),
                asList("Месечни такси", "20.00 Currency"), asList("Разговори", "5.00 Currency"), asList("Total amount text", "25.00 Currency"),
                asList("Vat text", "5.00 Currency"), asList("Amount with vat text", "30.00 Currency"), asList("Old amounts pending text", "0.00 Currency"),
                asList(), asList("30.00 Currency", "Invoice pay button text")), rows(details));
        Screens.click(row(details, "Разговори"));
        assertEquals(asList("Разговори", "5.00 Currency", "Разговори към други мрежи", "6.00 Currency", "Itemized discount text", "-1.00 Currency"),
                Screens.texts(row(details, "Разговори")));
    }

    @Test
    public void aCreditNotesDetailsShowItsCorrections() {
        RecyclerView details = openDetails(R.id.invoice_pay_button, "Credit note title");
        assertEquals(asList(asList("Credit note title", "Credit note receiver", "Семеен план", "Issue date text", day(-4)),
                asList("Credit note reason", "Надвзет роуминг", "Credit note to account", "KI-0700303-01",
                        "Credit note original month account", day(-39), "10.0", "Currency"),
                asList("Credit note taxable vat", "12.0", "Credit note vat summary", "2.0", "12.0", "Currency")), rows(details));
    }

    @Test
    public void downloadStoresTheInvoiceInTheChosenFormatAndOffersToOpenIt() throws Exception {
        InvoiceScreens.phoneStorage();
        RecyclerView details = openDetails(R.id.container_card_view, "Мобилни услуги");
        Screens.click(details.getChildAt(details.getChildCount() - 1).findViewById(R.id.download_image_view));
        mScreens.allowAskedPermissions();
        FragmentActivity screen = (FragmentActivity) mScreens.top();
        assertEquals(asList("Choose file message", "File type pdf", "File type xml", "File type xls", "File type csv"),
                Screens.texts(InvoiceScreens.dialog(screen)));
        InvoiceScreens.clickText(InvoiceScreens.dialog(screen), "File type csv");

        Intent open = mScreens.awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://bg.lorririo.mobile.fileprovider/external_files/Download/invoice_0700301-2506.csv", open.getDataString());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "invoice_0700301-2506.csv");
        String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(csv, csv.startsWith("\"Фактура\"\n\"Номер\",\"0700301-2506\"\n\"Клиентски номер\",\"BA-700301\"\n"));
        assertTrue(csv, csv.contains("\"Сума с ДДС\",\"30.00\"\n") && csv.contains("\"Разговори към други мрежи\",5.00\n"));
    }
}
