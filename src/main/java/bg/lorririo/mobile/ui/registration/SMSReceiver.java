package bg.lorririo.mobile.ui.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS that the SMS Retriever API hands over for this app
 * ({@link SmsRetriever#SMS_RETRIEVED_ACTION}) and passes the code found in it to its listener.
 * The owner registers it for that action while in the foreground and unregisters it again.
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * Retriever messages may start with this prefix, which is not part of the code.
     */
    private static final String RETRIEVER_PREFIX = "<#>";

    /**
     * The code is the first group of digits in the message.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("\\d+");

    private final SMSListener mListener;

    public SMSReceiver(SMSListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // A timeout (no SMS within the retriever's wait) or any other failure delivers nothing.
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            return;
        }
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        // Every delivered SMS is counted first, so the listener can match the code against the
        // request it belongs to.
        mListener.addReceivedSmsCount(1);
        String code = extractCode(message);
        if (code != null) {
            mListener.setText(code);
        }
    }

    /**
     * Returns the first group of digits after the optional retriever prefix, or null when the
     * message has none.
     */
    private static String extractCode(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        String text = message.trim();
        if (text.startsWith(RETRIEVER_PREFIX)) {
            text = text.substring(RETRIEVER_PREFIX.length());
        }
        Matcher matcher = CODE_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * Gets what the receiver found in a retrieved SMS.
     */
    public interface SMSListener {

        /**
         * Called with the code taken from the SMS, after {@link #addReceivedSmsCount(int)}.
         */
        void setText(String code);

        /**
         * Called with 1 for every SMS the retriever delivers, whether or not it holds a code.
         */
        void addReceivedSmsCount(int count);
    }
}
