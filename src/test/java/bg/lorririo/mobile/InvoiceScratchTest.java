package bg.lorririo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h3000dp")
public class InvoiceScratchTest {

    @Before
    public void server() {
        Screens.freshServer();
        InvoiceScreens.bindRepositoriesToThisApp();
    }

    static void p(Object o) { System.out.println("SCRATCH " + o); }

    @Test
    public void env() throws Exception {
        p("ext " + android.os.Environment.getExternalStorageDirectory() + " pub " + android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS));
        java.io.File f = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "a.pdf");
        try { p(androidx.core.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "bg.lorririo.mobile.fileprovider", f)); } catch (Throwable t) { t.printStackTrace(); }
        p("ext " + android.os.Environment.getExternalStorageDirectory());
    }

    @Test
    public void details() throws Exception {
        InvoiceScreens.phoneStorage();
        InvoiceScreens s = new InvoiceScreens();
        MainActivity main = s.signIn("elena.dimitrova@example.com", "Parola789");
        s.started();
        main.switchTab(MainActivity.TAB_INVOICES);
        Screens.waitForNetwork();
        RecyclerView list = main.findViewById(R.id.invoices_recycler_view);
        Screens.click(InvoiceScreens.row(list, "Мобилни услуги").findViewById(R.id.container_card_view));
        Activity details = s.next();
        RecyclerView rv = details.findViewById(R.id.invoice_details_recycler_view);
        p(InvoiceScreens.rows(rv));
        Screens.click(InvoiceScreens.row(rv, "Разговори"));
        p(InvoiceScreens.rows(rv));
        // download
        Screens.click(rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.download_image_view));
        p("next " + shadowOf(details).peekNextStartedActivity());
        s.allowAskedPermissions();
        p(Screens.texts(InvoiceScreens.dialog((FragmentActivity) details)));
        InvoiceScreens.clickText(InvoiceScreens.dialog((FragmentActivity) details), "File type pdf");
        android.content.Intent chooser = s.awaitStarted();
        p("chooser " + chooser + " " + chooser.getExtras());
        android.content.Intent view = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        p("view " + view + " " + view.getData() + " " + view.getType() + " " + view.getFlags());
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(view.getData())) { p("content " + in.readAllBytes().length); }
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        p(dir + " " + java.util.Arrays.toString(dir.list()));
        for (java.io.File f : dir.listFiles()) p(new String(java.nio.file.Files.readAllBytes(f.toPath()), "ISO-8859-1"));
        p(Screens.server().requests());
    }

    @Test
    public void creditNoteAndArchive() throws Exception {
        InvoiceScreens s = new InvoiceScreens();
        MainActivity main = s.signIn("elena.dimitrova@example.com", "Parola789");
        s.started();
        main.switchTab(MainActivity.TAB_INVOICES);
        Screens.waitForNetwork();
        RecyclerView list = main.findViewById(R.id.invoices_recycler_view);
        Screens.click(InvoiceScreens.row(list, "Credit note title").findViewById(R.id.invoice_pay_button));
        Activity details = s.next();
        p(Screens.describe(details));
        p(InvoiceScreens.rows(details.findViewById(R.id.invoice_details_recycler_view)));
        details.finish();
        s.back();
        Screens.click(InvoiceScreens.row(list, "Семеен план").findViewById(R.id.invoices_details_button));
        p(Screens.texts(InvoiceScreens.dialog(main)));
        InvoiceScreens.clickText(InvoiceScreens.dialog(main), "Menu list archive option");
        Activity archive = s.next();
        RecyclerView arv = archive.findViewById(R.id.invoices_archive_recycler_view);
        p(InvoiceScreens.rows(arv));
        p(Screens.describe(archive));
    }

    @Test
    public void msisdn() throws Exception {
        InvoiceScreens s = new InvoiceScreens();
        MainActivity main = s.signInByNumber("0887300301");
        p(Screens.describe(main));
        p("next " + shadowOf(main).peekNextStartedActivity());
    }
}
