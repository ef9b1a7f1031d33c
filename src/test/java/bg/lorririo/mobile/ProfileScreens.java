/*
 * Helpers for the profile tests. They open the my-profile screen from the main menu after sign-in,
 * press Done and wait for its request, and read or type field values and their errors.
 * customerOnServer bypasses the UI: it calls getCustomerData with the session token the app saved,
 * so a test can compare what the screen sent with what the server now holds.
 */
package bg.lorririo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import bg.lorririo.mobile.ServiceSettingsScreens.Opened;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.profile.MyProfileActivity;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the profile and eID tests share: signing in to the profile, the Done action, fields. */
final class ProfileScreens {

    private ProfileScreens() {
    }

    /** From the app's start, signed in, the main menu's "my profile". */
    static Opened<MyProfileActivity> profile(String email, String password) {
        FragmentActivity main = (FragmentActivity) Screens.signIn(email, password);
        ServiceSettingsScreens.forgetStarted(main);
        // The profile is reached through the main screen's options menu, as a user taps it.
        shadowOf(main).clickMenuItem(R.id.action_my_profile);
        return ServiceSettingsScreens.open(main, MyProfileActivity.class);
    }

    /** Taps the screen's Done action. */
    static void done(Activity screen) {
        ServiceSettingsScreens.forgetStarted(screen);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        // Waits for the Done request to finish before callers check errors or server data.
        Screens.waitForNetwork();
    }

    static CustomFontEditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The error a field shows, "" for none. */
    static String error(Activity screen, int id) {
        // A null error from the field's input layout is returned as "", so callers compare strings
        // only.
        CharSequence error = field(screen, id).mTextInputLayout.getError();
        return error == null ? "" : error.toString();
    }

    static void type(Activity screen, int id, String text) {
        Screens.type(field(screen, id), text);
    }

    static String text(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Edit fields give their text; for other views, all their shown texts are joined with
        // single spaces.
        return view instanceof CustomFontEditText ? ((CustomFontEditText) view).getText() : String.join(" ", Screens.texts(view));
    }

    /** The customer data the stand-in now holds for the signed-in session (getCustomerData). */
    static JsonObject customerOnServer(Activity screen) {
        // Reuses the token the app stored at sign-in, so the request sees the same session as the
        // app.
        String token = SharedPreferenceManager.getInstance(screen).getCurrentAuthToken();
        try {
            // The path has no leading slash, so the base URL must end with "/".
            HttpURLConnection connection = (HttpURLConnection) new URL(Screens.server().baseUrl()
                    + "online/facade/mobile/billingAccount/getCustomerData").openConnection();
            connection.setRequestProperty("X-Nemesis-Token", token);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            // Wrapped unchecked so tests that call this need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
