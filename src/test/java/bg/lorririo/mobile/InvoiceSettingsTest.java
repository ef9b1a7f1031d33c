/*
 * Tests drive a billing account's settings screen through InvoiceScreens. Each test signs in,
 * opens the invoices tab, picks Settings from an account row's menu, and brings the settings
 * screen in front with next(). Changes are saved through the done menu item, then checked on the
 * settings screen itself or on the invoice details that the tab opens afterwards. The helper keeps
 * its own back stack, so every screen opened with next() that the test leaves must be closed with
 * back().
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.InvoiceScreens.row;
import static bg.lorririo.mobile.InvoiceScreens.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.main.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A billing account's settings: name, invoice e-mail, invoice type, itemised billing. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceSettingsTest {

    private InvoiceScreens mScreens;

    @Before
    public void start() {
        // A new helper per test resets the server's data and rebinds the repositories, so an
        // earlier test's saved name or e-mail never shows here.
        mScreens = InvoiceScreens.start();
    }

    @Test
    public void settingsChangeTheNameEmailTypeAndItemisedBillingAndTheTabShowsThem() {
        MainActivity main = mScreens.signIn(InvoiceScreens.ELENA, InvoiceScreens.ELENA_PASSWORD);
        RecyclerView tab = InvoiceScreens.invoicesTab(main);
        InvoiceScreens.menu(main, "Мобилни услуги", "Settings");
        // next() pauses the main screen and pushes the settings screen, so the back() below can
        // later resume the main screen.
        Activity settings = mScreens.next();
        ((Spinner) settings.findViewById(R.id.invoice_type_spinner)).setSelection(1);
        // Lays out the window after setSelection so the spinner's new choice is applied before the
        // fields are typed and saved.
        Screens.layOut(settings.getWindow().getDecorView());
        Screens.type(settings.findViewById(R.id.etBillingAccountName), "Телефони");
        Screens.type(settings.findViewById(R.id.etBillingAccountEmail), "elena@example.org");
        Screens.click(settings.findViewById(R.id.switchItemizedInvoice));
        // waitForNetwork lets the save request and its reply finish before the confirmation text
        // is looked for.
        shadowOf(settings).clickMenuItem(R.id.action_done);
        Screens.waitForNetwork();
        assertTrue(Screens.texts(settings.getWindow().getDecorView()).contains("Your changes are saved."));
        // The settings screen must finish itself on back press, because back() fails on a screen
        // that is still open. back() then resumes the main screen.
        settings.onBackPressed();
        mScreens.back();

        // The row is looked up by its new name, so this click fails if the tab did not reload
        // after the rename.
        Screens.click(row(tab, "Телефони").findViewById(R.id.container_card_view));
        List<List<String>> details = rows(mScreens.next().findViewById(R.id.invoice_details_recycler_view));
        assertTrue(details.toString(), details.containsAll(asList(asList("Account name", "Телефони"),
                asList("Invoice type", "Invoice by e-mail"), asList("Itemized bill", "No"),
                asList("E-mail", "elena@example.org"))));
    }

    @Test
    public void aPaperInvoiceAccountsSettingsShowItsAddress() {
        MainActivity main = mScreens.signIn(InvoiceScreens.ELENA, InvoiceScreens.ELENA_PASSWORD);
        InvoiceScreens.invoicesTab(main);
        InvoiceScreens.menu(main, "Интернет у дома", "Settings");
        List<String> shown = Screens.texts(mScreens.next().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("гр. Пловдив, ул. Гладстон 4"));
    }

    @Test
    public void aPaperAccountSavedAsEInvoiceShowsEInvoice() {
        MainActivity main = mScreens.signIn(InvoiceScreens.ELENA, InvoiceScreens.ELENA_PASSWORD);
        InvoiceScreens.invoicesTab(main);
        InvoiceScreens.menu(main, "Интернет у дома", "Settings");
        Activity settings = mScreens.next();
        Spinner types = settings.findViewById(R.id.invoice_type_spinner);
        types.setSelection(1); // of Paper, E-invoice, Invoice by e-mail
        Screens.layOut(settings.getWindow().getDecorView());
        shadowOf(settings).clickMenuItem(R.id.action_done);
        Screens.waitForNetwork();
        // Lays out again after the save, so the spinner's shown text reflects what the screen set
        // from the reply.
        Screens.layOut(settings.getWindow().getDecorView());
        assertEquals(asList("E-invoice"), Screens.texts(types));
    }

    @Test
    public void aPhoneNumberSignInSeesTheSettingsReadOnly() {
        MainActivity main = mScreens.signInByNumber(InvoiceScreens.ELENA_NUMBER);
        // The first row must belong to the family plan account. The list is read a second time
        // only to build the failure message.
        assertTrue(rows(InvoiceScreens.invoicesTab(main)).toString(), rows(InvoiceScreens.invoicesTab(main)).get(0).contains("Семеен план"));
        InvoiceScreens.menu(main, "Семеен план", "Settings");
        Activity settings = mScreens.next();
        assertFalse(((CustomFontEditText) settings.findViewById(R.id.etBillingAccountName)).getEditText().isEnabled());
        assertFalse(((CustomFontEditText) settings.findViewById(R.id.etBillingAccountEmail)).getEditText().isEnabled());
        assertFalse(settings.findViewById(R.id.invoice_type_spinner).isEnabled());
        assertFalse(settings.findViewById(R.id.switchItemizedInvoice).isEnabled());
        // With no options menu, the done item that saves is never offered, so this sign-in cannot
        // change anything.
        assertNull(shadowOf(settings).getOptionsMenu());
    }
}
