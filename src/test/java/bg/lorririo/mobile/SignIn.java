package bg.lorririo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/** What the sign-in tests share: a retrieved SMS, and what a field or text shows. */
final class SignIn {

    static final String EMAIL = "ivan.petrov@example.com";

    private SignIn() {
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
