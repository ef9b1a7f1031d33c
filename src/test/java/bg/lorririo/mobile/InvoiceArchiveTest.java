/*
 * Signs a customer in and opens the archive for one account from the invoices tab's menu. It then
 * compares the rendered rows with expected text lists, which are built from dates relative to the
 * current time. Tapping a row expands it to its billing period and credit note. The credit note
 * and details buttons each start a screen whose rows are checked in turn.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.InvoiceScreens.day;
import static bg.lorririo.mobile.InvoiceScreens.monthBefore;
import static bg.lorririo.mobile.InvoiceScreens.row;
import static bg.lorririo.mobile.InvoiceScreens.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.util.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The monthly invoices of an account. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceArchiveTest {

    @Test
    public void archiveListsTheMonthlyInvoicesAndARowOpensToItsCreditNotesAndDetails() {
        InvoiceScreens screens = InvoiceScreens.start();
        MainActivity main = screens.signIn(InvoiceScreens.ELENA, InvoiceScreens.ELENA_PASSWORD);
        InvoiceScreens.invoicesTab(main);
        InvoiceScreens.menu(main, "Семеен план", "Archive");
        RecyclerView archive = screens.next().findViewById(R.id.invoices_archive_recycler_view);
        // The two months lie 39 and 8 days back. The factor 24L makes the product a long: 39 days
        // is 3,369,600,000 ms, which is more than an int holds.
        String november = DateTimeUtils.getYearAndMonth(System.currentTimeMillis() - 39 * 24L * 60 * 60 * 1000);
        String december = DateTimeUtils.getYearAndMonth(System.currentTimeMillis() - 8 * 24L * 60 * 60 * 1000);
        // The archive has a header row with the client number, plan name and invoice count 2, then
        // one row per month, then a row with no text.
        assertEquals(asList(asList("Client number: BA-700303", "Семеен план", "2"), asList(november, "48.00 EUR"),
                asList(december, "36.00 EUR"), asList()), rows(archive));

        Screens.click(row(archive, november).findViewById(R.id.container_card_view));
        // Once expanded, the row spans a billing period from monthBefore(-39) to day(-40). It
        // lists its credit note from four days ago.
        assertEquals(asList(november, "Billing period: " + monthBefore(-39) + " - " + day(-40), "48.00 EUR",
                "Details", "Credit note", day(-4), "12.00 EUR", "View"), Screens.texts(row(archive, november)));
        RecyclerView creditNotes = row(archive, november).findViewById(R.id.creditNotesRecyclerView);
        // The credit note list is nested in the expanded row, and its first child's button opens
        // the note's details.
        Screens.click(creditNotes.getChildAt(0).findViewById(R.id.expandedCreditNoteDetailsButton));
        Activity creditNote = screens.next();
        // Only the second row of the note's details is compared, which holds its reason, number
        // and original invoice date.
        assertEquals(asList("Reason", "Надвзет роуминг", "Credit note number", "KI-0700303-01", "Original invoice date",
                day(-39), "10.0", "EUR"), rows(creditNote.findViewById(R.id.invoice_details_recycler_view)).get(1));
        // The credit note screen is closed and the flow steps back before the archive row is used
        // again.
        creditNote.finish();
        screens.back();

        Screens.click(row(archive, november).findViewById(R.id.invoice_expanded_details_button));
        RecyclerView details = screens.next().findViewById(R.id.invoice_details_recycler_view);
        // In the details list, index 4 holds the invoice number and index 8 the plan's line.
        assertEquals(asList("Invoice number", "0700303-2505"), rows(details).get(4));
        assertEquals(asList("Семеен план", "40.00 EUR"), rows(details).get(8));
    }
}
