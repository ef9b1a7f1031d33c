/*
 * Holds one analytics event: its name and a Bundle of string properties. The constructor reads the
 * current account, MSISDN, session id and login type from SharedPreferenceManager and writes
 * default properties. EventsManager later adds event-specific properties to the same Bundle before
 * sending it.
 */
package bg.lorririo.mobile.data.firebase.events;

import android.content.Context;
import android.os.Bundle;

import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.util.DateTimeUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.util.Date;

/**
 * Class holding information for a single event
 */

public class LogEvent {

    /**
     * These constants are Bundle keys for event properties. APPLICATION_TYPE is a key, and APP is
     * the value stored under it.
     */
    public final static String SESSION_ID_KEY = "sessionId";
    public final static String APPLICATION_TYPE = "login_application";
    public final static String APP = "Android";
    public final static String LOGIN_TYPE_KEY = "loginType";
    public final static String USERNAME_KEY = "username";
    public final static String ACTION_DATE_KEY = "actionDate";
    public final static String BILLING_ACCOUNT_ID_KEY = "billingAccount";
    public final static String PAGE_TYPE_KEY = "pageType";
    public final static String SCREEN_KEY = "screen";
    public final static String BOLTON_NAME_KEY = "bolton_name";
    public final static String BOLTON_PRICE_KEY = "bolton_price";
    public final static String INVOICE_ID_KEY = "invoiceId";
    public final static String INVOICE_DOWNLOADED_FILE_TYPE = "file_format";
    public final static String MSISDN_KEY = "msisdn";
    public final static String CLICK_ACTION = "action";
    public final static String OLD_VALUE_KEY = "oldValue";
    public final static String NEW_VALUE_KEY = "newValue";
    public final static String ACTION_STATUS_KEY = "actionStatus";
    public final static String ERROR_MESSAGE_KEY = "errorMessage";
    public final static String INVOICE_TOTAL_AMOUNT_KEY = "invoiceTotalAmount";
    public final static String VOUCHER_ID_KEY = "voucherId";
    public final static String VOUCHER_AMOUNT_KEY = "voucherAmount";
    public final static String TYPE_OF_RECHARGE_KEY = "recharge_type";


    public String mEventName;
    public Bundle mEventData;
    /**
     * Kept only so addDefaultProperties can reach SharedPreferenceManager during construction.
     */
    public Context mContext;


    public LogEvent(String eventName, Context context) {
        mEventName = eventName;
        mContext = context;
        mEventData = new Bundle();
        addDefaultProperties();

    }

    private void addDefaultProperties() {
        final TelecomAccount account = SharedPreferenceManager.getInstance(mContext).getCurrentTelecomAccount();
        // With no current account, no defaults are added and the Bundle stays empty, including no
        // application type.
        if (account == null) return;
        final String msisdn = SharedPreferenceManager.getInstance(mContext).getCurrentMsisdn();
        final String sessionId = SharedPreferenceManager.getInstance(mContext).getCurrentSessionId();
        final LoginType loginType = SharedPreferenceManager.getInstance(mContext).getCurrentLoginType();
        final String date = DateTimeUtils.getFormattedDateTime(new Date().getTime());

        final String username;
        // An MSISDN login uses the number as the username and is the only case that adds the
        // session id. An email login uses the account's email contact. Any other login type gets
        // an empty username.
        if (loginType == LoginType.MSISDN) {
            username = msisdn;
            mEventData.putString(SESSION_ID_KEY, sessionId);
        } else if (loginType == LoginType.EMAIL_AND_PASSWORD) {
            username = account.getEmailContact();
        } else {
            username = "";
        }
        mEventData.putString(APPLICATION_TYPE, APP);
        // name() is called on loginType, so whenever an account exists the stored login type must
        // be non-null.
        mEventData.putString(LOGIN_TYPE_KEY, loginType.name());
        mEventData.putString(USERNAME_KEY, username);
        // The timestamp is taken when the event is created, not when it is logged.
        mEventData.putString(ACTION_DATE_KEY, date);
    }


    public Bundle getEventData() {
        return mEventData;
    }

    public String getEventName() {
        return mEventName;
    }

}
