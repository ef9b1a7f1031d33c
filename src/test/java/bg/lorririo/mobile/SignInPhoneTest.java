/*
 * Drives phone-number sign-in through the real screens under Robolectric, against an operator
 * server that Screens starts afresh before each test. askForCode takes the launched app past the
 * number form to the SMS-code page. Each test then reads from mServer the code the server sent,
 * and either hands the app the SMS or types the code itself. The first test follows the resend
 * timer, the terms dialog and a later start that reuses the stored MSISDN session. The second test
 * shows a wrong code's error before the right code signs in.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.nativelogin.msisdntermsdialog.MsisdnTermsDialog;

import java.time.Duration;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in with the phone number and the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SignInPhoneTest {

    /**
     * Replaced before each test. The tests read the SMS messages it sent and its request log, and
     * expire its sessions.
     */
    private OperatorServer mServer;

    @Before
    public void server() {
        mServer = Screens.freshServer();
    }

    /** From the app's start, types the number and asks for the code: the SMS-code page shows. */
    private Activity askForCode(String number) {
        // The launch opens the splash; Screens.next of it is the sign-in screen the splash goes on
        // to.
        Activity login = Screens.next(Screens.launch());
        Screens.type(login.findViewById(R.id.etMsisdnLogin), number);
        Screens.click(login.findViewById(R.id.btnLoginMsisdn));
        // Checking the swap here means every caller starts on the code page and not on the number
        // form.
        assertEquals(View.GONE, login.findViewById(R.id.msisdnLayout).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.msisdnSmsLayout).getVisibility());
        return login;
    }

    @Test
    public void firstPhoneSignInTakesTheCodeFromTheSmsAsksForTheTermsAndOpensTheMainScreen() {
        Activity login = askForCode("+359888123456");
        // The number was typed in its international form, but the server's SMS record is looked up
        // by its national form 0888123456.
        SignIn.smsRetrieved(login, mServer.lastSms("0888123456"));
        assertEquals(mServer.lastSmsCode("0888123456"), SignIn.text(login, R.id.etLoginSms));

        // asking again while the code is still valid shows where it went and the time left
        Screens.click(login.findViewById(R.id.btnLoginNewSms));
        View page = login.findViewById(R.id.msisdnSmsLayout);
        // The countdown starts at 03:00. After 61 seconds of main-looper time it must read 01:59,
        // because 180 - 61 = 119 seconds, which is 1:59.
        assertTrue(Screens.texts(page).contains("03:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("01:59"));

        Screens.click(login.findViewById(R.id.btnLoginSms));
        // The terms dialog is a platform fragment, so it is found through getFragmentManager by
        // its tag, not through the support manager.
        MsisdnTermsDialog terms = (MsisdnTermsDialog) login.getFragmentManager().findFragmentByTag(MsisdnTermsDialog.MSISDN_TERMS_DIALOG_TAG);
        assertTrue(terms.getDialog().isShowing());
        assertTrue(Screens.texts(terms.getView()).contains(SignIn.cms(login, R.string.copy_rights_lorririo)));
        Screens.click(terms.mOkButton);
        Activity main = Screens.next(login);
        assertTrue(main instanceof MainActivity);
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("+359 888 123456"));

        // the next start signs the number in again with the stored MSISDN session
        mServer.expireSessions();
        login = Screens.next(Screens.launch());
        assertEquals(View.GONE, login.findViewById(R.id.msisdnLayout).getVisibility());
        assertTrue(Screens.next(login) instanceof MainActivity);
        assertEquals(2, mServer.requests().stream().filter(request -> request.contains("handlemobile -> 200")).count());
    }

    @Test
    public void wrongCodeShowsItsErrorAndTheRightOneSignsInWithoutTheTermsAgain() {
        Activity login = askForCode("+359899765432");
        String code = mServer.lastSmsCode("0899765432");
        // Types whichever of 00000 and 11111 differs from the real code, so this first try is
        // wrong whatever code the server sent.
        Screens.type(login.findViewById(R.id.etLoginSms), code.equals("00000") ? "11111" : "00000");
        Screens.click(login.findViewById(R.id.btnLoginSms));
        assertEquals(login.getString(R.string.login_wrong_sms_code), SignIn.error(login, R.id.etLoginSms));

        // The same code page takes the right code after the error. No terms dialog is clicked in
        // this test, yet the main screen must open.
        Screens.type(login.findViewById(R.id.etLoginSms), code);
        Screens.click(login.findViewById(R.id.btnLoginSms));
        assertTrue(Screens.next(login) instanceof MainActivity);
    }
}
