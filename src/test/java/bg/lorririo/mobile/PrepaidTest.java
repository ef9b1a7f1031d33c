/*
 * Drives the prepaid recharge screen end to end against a fresh test server. Each test starts from
 * rechargeScreen, which signs in, selects the prepaid number on the home card, confirms the
 * starting balance of 12.5 and opens the screen. The card test plays the browser's part with
 * HttpURLConnection: it fetches the provider page the WebView loaded, posts the payment form and
 * feeds the redirect back to the WebView client. Tests that change the balance go back through
 * back() and read the new balance on the home tab.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.recharge.RechargePrepaidActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharging a prepaid number by bank card on the provider's page, or with a voucher code. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidTest {

    /**
     * Set by rechargeScreen and needed by back and by the balance checks, so rechargeScreen must
     * run first in each test.
     */
    private Activity mMain;

    @Before
    public void server() {
        // A new server per test resets the balance, so every test begins at 12.5.
        Screens.freshServer();
    }

    /** The recharge screen, opened from the home card of the prepaid number, its number filled in. */
    private RechargePrepaidActivity rechargeScreen() {
        mMain = MenuScreens.signIn();
        MenuScreens.chooseService(mMain, "899 765432");
        MenuScreens.assertShows(mMain, "Баланс 12.5");
        Screens.click(mMain.findViewById(R.id.recharge_button));
        // Screens.next gives the activity the main screen started from the recharge button.
        return (RechargePrepaidActivity) Screens.next(mMain);
    }

    /** Back on the home tab from the recharge screen. */
    private void back(Activity recharge) {
        recharge.onBackPressed();
        // Brings the main screen back to the front so its refreshed balance can be read.
        Screens.returnTo(mMain, recharge);
    }

    /** What a browser gets for the page at url. */
    private static String page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The whole body is read and decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Posts a form to url as a browser does; where the answer redirects to. */
    private static String submit(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read and handed to
        // the WebView instead of loaded here.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    @Test
    public void cardPaymentOnTheProvidersPageAddsTheAmountToTheBalance() throws IOException {
        RechargePrepaidActivity recharge = rechargeScreen();
        // the status check finds the card active, and the payment page opens
        Screens.click(recharge.findViewById(R.id.continue_button));
        Activity payment = Screens.next(recharge);
        WebView web = payment.findViewById(R.id.webViewPrepaid);
        // The URL the payment WebView last loaded is the provider's page, which the test then
        // fetches itself.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page(page).contains("Prepaid recharge of 0899765432"));

        // the customer pays 15.00 there; the page redirects to the app, which closes the page
        String redirect = submit(page, "amount=15.00&card=4111111111111111");
        // Replays the redirect as a navigation inside the WebView, so the app's client sees the
        // return URL just as it would from the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        assertTrue(payment.isFinishing());

        Screens.backTo(recharge);
        back(recharge);
        // 12.5 + 15.00 = 27.5.
        MenuScreens.assertShows(mMain, "Баланс 27.5");
    }

    @Test
    public void voucherCodeRechargesOnceThenShowsThatItIsUsed() {
        RechargePrepaidActivity recharge = rechargeScreen();
        Screens.type(recharge.findViewById(R.id.voucher_number_font_edit_text), "430011223344556");
        Screens.click(recharge.findViewById(R.id.recharge_button));
        MenuScreens.assertShows(recharge, "You added 10.0 to +359 899 765432.");
        // The confirmation dialog is closed so the second attempt starts from the plain screen.
        Screens.click(MenuScreens.dialog(recharge).findViewById(R.id.btn_ok));

        Screens.type(recharge.findViewById(R.id.voucher_number_font_edit_text), "430011223344556");
        Screens.click(recharge.findViewById(R.id.recharge_button));
        // The same code entered again is refused.
        MenuScreens.assertShows(recharge, "This voucher has already been used.");

        back(recharge);
        // Only one recharge counted: 12.5 + 10.0 = 22.5.
        MenuScreens.assertShows(mMain, "Баланс 22.5");
    }

    @Test
    public void aPastedNumberTwoDigitsTooLongIsCutToTen() {
        RechargePrepaidActivity recharge = rechargeScreen();
        Screens.type(recharge.findViewById(R.id.phone_number_font_edit_text), "089976543210");
        // Twelve digits were typed and only the first ten were kept: "089976543210" loses its
        // trailing "10".
        assertEquals("0899765432", ((CustomFontEditText) recharge.findViewById(R.id.phone_number_font_edit_text)).getText());
    }

    @Test
    public void numberThatIsNotPrepaidAndUnknownCodeAreRefused() {
        RechargePrepaidActivity recharge = rechargeScreen();
        Screens.type(recharge.findViewById(R.id.phone_number_font_edit_text), "0888123456");
        Screens.click(recharge.findViewById(R.id.continue_button));
        // The number format is accepted, but the server reports that the number is not prepaid.
        MenuScreens.assertShows(recharge, "This is not a prepaid number.");

        Screens.type(recharge.findViewById(R.id.phone_number_font_edit_text), "0899765432");
        // A well-formed 15-digit code that the server does not know.
        Screens.type(recharge.findViewById(R.id.voucher_number_font_edit_text), "430000000000000");
        Screens.click(recharge.findViewById(R.id.recharge_button));
        MenuScreens.assertShows(recharge, "This voucher code is not valid.");
    }
}
