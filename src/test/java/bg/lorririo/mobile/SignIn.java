package bg.lorririo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;

/** What the sign-in tests share: fresh repositories, a retrieved SMS, and what a field or text shows. */
final class SignIn {

    static final String EMAIL = "ivan.petrov@example.com";

    private SignIn() {
    }

    /**
     * The repositories are singletons built once per JVM with the first test's REST client, whose
     * calls Screens.waitForNetwork does not see; each test gets them built on its own client.
     */
    static void freshRepositories() {
        String pkg = "bg.lorririo.mobile.data.repository";
        try {
            URL dir = SignIn.class.getClassLoader().getResource(pkg.replace('.', '/'));
            for (String file : new File(dir.toURI()).list()) {
                if (!file.endsWith("Repository.class")) {
                    continue;
                }
                Class<?> type = Class.forName(pkg + "." + file.substring(0, file.length() - ".class".length()));
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (field.getType() == type && Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        field.set(null, type.getConstructor().newInstance());
                    }
                }
            }
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the SMS Retriever API hands the app when the SMS with the code arrives. */
    static void smsRetrieved(Activity activity, String message) {
        Bundle extras = new Bundle();
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        activity.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras));
        Screens.waitForNetwork();
    }

    static String cms(Activity activity, int text) {
        return TextsConfigManager.getInstance().getText(activity, text);
    }

    static String error(Activity activity, int field) {
        CharSequence error = ((CustomFontEditText) activity.findViewById(field)).mTextInputLayout.getError();
        return error == null ? null : error.toString();
    }

    static String text(Activity activity, int field) {
        return ((CustomFontEditText) activity.findViewById(field)).getText();
    }
}
