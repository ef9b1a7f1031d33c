/*
 * Covers sign-in by e-mail and password and what happens around it, each test against a fresh
 * operator server. The version check runs on launch: a newer server version stops the start at a
 * dialog before any sign-in request is sent. Other tests sign in with the form, reopen the app on
 * a stored session or a refreshed token, and reset a forgotten password through the mailed link.
 * changePassword opens that link the way the system would. The sign-out test asks the server
 * directly, through isAnonymous, whether the old token still opens a session.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.SignIn.EMAIL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import bg.lorririo.mobile.ui.custom.NewVersionDialogFragment;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.nativelogin.LoginActivity;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The version check, e-mail and password, staying signed in, the forgotten password and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Replaced before each test. It holds the app version, texts, mails and sessions, and logs
     * every request.
     */
    private OperatorServer mServer;

    @Before
    public void server() {
        mServer = Screens.freshServer();
    }

    @Test
    public void newerVersionOnTheServerShowsTheNewVersionDialogAndStopsTheSignIn() {
        // With this newer server version the launch stops at the dialog. The last assert checks
        // that no isAnonymous request, and so no sign-in step, was ever sent.
        mServer.setAppVersion("ANDROID", "1.13.0");
        FragmentActivity login = (FragmentActivity) Screens.next(Screens.launch());
        // The dialog is expected to be the first support fragment the sign-in activity holds.
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof NewVersionDialogFragment && dialog.getDialog().isShowing());
        assertTrue(Screens.texts(dialog.getView()).contains("1.13.0"));
        assertTrue(mServer.requests().stream().noneMatch(request -> request.contains("isAnonymous")));
    }

    @Test
    public void newerVersionWithFewerPartsShowsTheNewVersionDialogToo() {
        // 2.0 has two parts where 1.13.0 has three. The version comparison must still rank it as
        // newer.
        mServer.setAppVersion("ANDROID", "2.0");
        FragmentActivity login = (FragmentActivity) Screens.next(Screens.launch());
        assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof NewVersionDialogFragment);
    }

    @Test
    public void emailSignInOpensTheMainScreenWithTheCustomersServices() {
        Activity main = Screens.signIn(EMAIL, "Parola123");
        assertTrue(main instanceof MainActivity);
        List<String> shown = Screens.texts(main.getWindow().getDecorView());
        // Passing the list as the message prints every text on screen when the check fails.
        assertTrue(shown.toString(), shown.contains("+359 888 123456") && shown.contains("Мобилен план M"));
    }

    @Test
    public void wrongPasswordShowsTheSignInErrorAndAnEmptyOneIsCaughtOnTheScreen() {
        Activity login = Screens.next(Screens.launch());
        Screens.click(login.findViewById(R.id.btnEmailLayout));
        Screens.type(login.findViewById(R.id.etLoginEmail), EMAIL);
        Screens.type(login.findViewById(R.id.etLoginPassword), "Wrong123");
        Screens.click(login.findViewById(R.id.btnEmailLogin));
        // The expected message is the CMS text for the key, read through SignIn.cms, not the bare
        // resource string.
        assertEquals(SignIn.cms(login, R.string.error_wrong_credentials), SignIn.error(login, R.id.etLoginPassword));

        // Counting requests before the empty try shows that the screen refuses an empty password
        // by itself: the count must stay the same.
        int calls = mServer.requests().size();
        Screens.type(login.findViewById(R.id.etLoginPassword), "");
        Screens.click(login.findViewById(R.id.btnEmailLogin));
        assertEquals(SignIn.cms(login, R.string.registration_password_empty_field_error), SignIn.error(login, R.id.etLoginPassword));
        assertEquals(calls, mServer.requests().size());
    }

    @Test
    public void storedSessionAndThenRefreshTokenOpenTheMainScreenWithoutTheForm() {
        // One sign-in stores a session, so the next launch hides the number form and goes straight
        // on to the main screen.
        Screens.signIn(EMAIL, "Parola123");
        Activity login = Screens.next(Screens.launch());
        assertEquals(View.GONE, login.findViewById(R.id.msisdnLayout).getVisibility());
        assertTrue(Screens.next(login) instanceof MainActivity);

        // Once the server's sessions expire, the stored session no longer works. The app must
        // still reach the main screen, by a refreshToken call that the log has to show.
        mServer.expireSessions();
        login = Screens.next(Screens.launch());
        assertEquals(View.GONE, login.findViewById(R.id.msisdnLayout).getVisibility());
        assertTrue(Screens.next(login) instanceof MainActivity);
        assertTrue(mServer.requests().contains("POST /online/facade/mobile/login/refreshToken -> 200"));
    }

    @Test
    public void forgottenPasswordIsMailedChangedOnceWithTheLinkAndSignsIn() throws ClassNotFoundException {
        Activity login = Screens.next(Screens.launch());
        Screens.click(login.findViewById(R.id.btnEmailLayout));
        Screens.click(login.findViewById(R.id.tvLoginForgotPassword));
        Activity forgot = Screens.next(login);
        // An address the server does not know is refused on the field, with the not-found error.
        Screens.type(forgot.findViewById(R.id.etForgotPasswordEmail), "nobody@example.com");
        Screens.click(forgot.findViewById(R.id.btnRequestEmail));
        assertEquals(forgot.getString(R.string.forgot_password_email_not_found), SignIn.error(forgot, R.id.etForgotPasswordEmail));
        Screens.type(forgot.findViewById(R.id.etForgotPasswordEmail), EMAIL);
        Screens.click(forgot.findViewById(R.id.btnRequestEmail));
        assertTrue(Screens.texts(forgot.getWindow().getDecorView()).contains(forgot.getString(R.string.forgot_password_email_sent)));

        // The server keeps the last mail per address; its content is the reset link used below.
        String link = mServer.lastMail(EMAIL);
        Activity reset = changePassword(link, "NovaParola7");
        assertEquals(reset.getString(R.string.forgot_password_reset_success), ShadowToast.getTextOfLatestToast());
        // After a successful reset, the reset screen hands over to sign-in, which goes on to the
        // main screen without the form.
        Activity signingIn = Screens.next(reset);
        assertTrue(signingIn instanceof LoginActivity);
        assertTrue(Screens.next(signingIn) instanceof MainActivity);

        // Using the same link a second time must be refused, which shows up as the invalid-token
        // toast.
        Activity again = changePassword(link, "NovaParola8");
        assertEquals(again.getString(R.string.forgot_password_reset_token_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutEndsTheSessionShowsTheSignInScreenAndKeepsLanguageAndTexts() throws IOException {
        // A server text is set before sign-in, so the sign-in screen shown after sign-out can
        // prove the texts were kept.
        mServer.setText("login_with_email", "bg_BG", "С имейл и парола");
        Activity main = Screens.signIn(EMAIL, "Parola123");
        SharedPreferenceManager preferences = SharedPreferenceManager.getInstance(main);
        String language = preferences.getCurrentLanguage();
        String token = preferences.getCurrentAuthToken();
        // While signed in, the server reports the token as not anonymous.
        assertEquals("false", isAnonymous(token));

        // waitForNetwork lets the sign-out call finish before anything is checked.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        Screens.waitForNetwork();
        assertTrue(main.isFinishing());
        // The old token now reads as anonymous on the server, so sign-out ended the session there
        // and not only on the device.
        assertEquals("true", isAnonymous(token));
        Activity login = Screens.next(main);
        assertTrue(login instanceof LoginActivity);
        assertEquals(View.VISIBLE, login.findViewById(R.id.msisdnLayout).getVisibility());
        // The stored language must not be empty, or the equality below would prove nothing.
        assertFalse(language.isEmpty());
        assertEquals(language, preferences.getCurrentLanguage());
        assertNotNull(preferences.getAllConfigTexts());
        assertTrue(Screens.texts(login.getWindow().getDecorView()).contains("С имейл и парола"));
    }

    /** Opens the mailed link on the reset screen and sets the new password there. */
    private static Activity changePassword(String link, String password) throws ClassNotFoundException {
        // opened from the mail as the system opens a link: the screen that declares it takes it
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves the link the way the system would. The result names the activity whose manifest
        // entry accepts it, or is null if none does.
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        assertNotNull("nothing in the app opens " + link, screen);
        // The activity is built from the resolved class name together with the view intent, just
        // as the system would start it.
        Activity reset = Robolectric.buildActivity(Class.forName(screen.activityInfo.name).asSubclass(Activity.class), open).setup().get();
        Screens.type(reset.findViewById(R.id.etForgotPassword), password);
        Screens.type(reset.findViewById(R.id.etConfirmForgotPassword), password);
        Screens.click(reset.findViewById(R.id.btnSendForgotPassword));
        return reset;
    }

    /** What the server says of a session token: "true" when it opens no session. */
    private String isAnonymous(String token) throws IOException {
        // A direct HTTP call to the server that bypasses the app, so the answer shows the server's
        // own view of the token.
        HttpURLConnection call = (HttpURLConnection) new URL(mServer.baseUrl() + "online/facade/user/isAnonymous").openConnection();
        call.setRequestProperty(OperatorServer.TOKEN_HEADER, token);
        try (InputStream in = call.getInputStream()) {
            // trim drops any trailing newline the server adds, so the caller can compare with
            // "true" or "false".
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }
}
