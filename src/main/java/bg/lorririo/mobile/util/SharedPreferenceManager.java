/*
 * Stores the app's session, account, billing, config-text and offline-queue state in one private
 * SharedPreferences file, reached through the shared instance that getInstance returns. Simple
 * values are written and read directly. Model objects and lists are turned into JSON with Gson on
 * write and parsed back on read, and the readers map missing data to an empty list, an empty
 * string, zero or null. Every write goes through the single editor created in the constructor and
 * is flushed with apply(), except in clearAll, which commits once per key. Config texts are kept
 * as one JSON object per language, keyed by the stored current language, so saveCurrentLanguage
 * decides which text blob later reads and writes touch.
 */
package bg.lorririo.mobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import bg.lorririo.mobile.data.model.GiftInformation;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.model.NoNetworkRegistrationData;
import bg.lorririo.mobile.data.rest.request.nemesisevent.NoNetworkNemesisEvent;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.texts.ConfigTextEntity;
import bg.lorririo.mobile.data.rest.response.tidal.ActiveTidalModel;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usersettings.GlobalSettings;
import bg.lorririo.mobile.ui.base.LastAddedBoltOn;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one SharedPreferences handle and one editor for its whole life. Getters read straight from
 * the handle, so a value written with apply() can be read back at once in the same process, even
 * before it reaches disk.
 */
public class SharedPreferenceManager {

    /**
     * Users preference name
     */
    public static final String PREF_NAME = SharedPreferenceManager.class.getName();

    /**
     * Current language key
     */
    public static final String LANGUAGE_KEY = "language_key";

    /**
     * Version key
     */
    public static final String VERSION = "version";

    /**
     * Temporary key to save/fetch the config texts
     * Used for having single key for multiple languages
     */
    public static final String CONFIG_TEXTS_TEMP_KEY = "CONFIG_TEXTS_%1$s";

    /**
     * Config texts last updated timestamp
     */
    public static final String CONFIG_TEXTS_LAST_UPDATED = "CONFIG_TEXTS_LAST_UPDATED";

    /**
     * Default language key
     */
    public static final String DEFAULT_LANG_KEY = "default_language";

    /**
     * Holds the cookie string exactly as saveCurrentSessionCookies receives it. clearAll removes
     * it along with the other session keys.
     */
    public static final String CURRENT_SESSION_COOKIES = "CURRENT_SESSION_COOKIES";
    /**
     * Current auth token
     */
    public static final String CURRENT_AUTH_TOKEN = "current_auth_token";

    /**
     * Holds a LoginType as text; getCurrentLoginType parses it back with valueOf.
     */
    public static final String CURRENT_LOGIN_TYPE = "current_login_type";

    /**
     * Current session key
     */
    public static final String CURRENT_SESSION_ID = "current_session_id";

    /**
     * Current msisdn key
     */
    public static final String CURRENT_MSISDN = "current_msisdn";

    /**
     * Last logged user's MSISDN
     */
    public static final String LAST_LOGGED_MSISND = "last_logged_msisnd";

    /**
     * Current customer code key
     */
    public static final String CURRENT_CUSTOMER_CODE = "current_customer_code";

    /**
     * Current global settings key
     */
    public static final String CURRENT_GLOBAL_SETTINGS = "current_global_settings";

    /**
     * First launch flag key
     */
    public static final String IS_FIRST_LAUNCH = "is_first_launch";

    /**
     * Username key
     */
    public static final String USERNAME = "username";

    /**
     * Huawei token key
     */
    public static final String HUAWEI_TOKEN = "HUAWEI_TOKEN";

    /**
     * Depending on the method that writes them, keys from here down hold Gson JSON, plain strings,
     * booleans or longs. Reading a key with a getter of another value type makes SharedPreferences
     * throw ClassCastException.
     */
    public static final String CURRENT_ASSET = "current_chosen_asset";
    public static final String BASKET_ID = "basketId";
    public static final String CURRENT_TELECOM_ACCOUNT = "current_telecom_account";
    public static final String CURRENT_EID_PROFILE = "current_eid_profile";
    public static final String ONLY_PREPAID = "only_pre_paid_assets";
    /**
     * The registration key is removed by clearAll, while the queued events under the next key are
     * kept.
     */
    public static final String NO_NETWORK_REGISTRATION_DATA = "no_network_registration_data";
    public static final String NO_NETWORK_NEMESIS_EVENTS_DATA = "no_network_connection_data";
    public static final String EID_CONTAINER = "eid_container";
    public static final String LAST_ACTIVITY = "last_activity";
    public static final String LOGIN_PAGE = "login_page";
    /**
     * Holds a JSON array of UnpaidBillingAccount; addNewUnpaidInvoiceAccount keeps at most one
     * entry per account code.
     */
    public static final String UNPAID_INVOICES = "unpaid_invoices_data";
    public static final String BILLING_ACCOUNT_DATA = "billing_account_data";
    public static final String CREDIT_NOTES_SHARED_PREFS = "credit_notes";
    /**
     * The refresh token survives clearAll, while the auth token under CURRENT_AUTH_TOKEN is
     * removed by it.
     */
    public static final String LOGIN_REFRESH_TOKEN = "refresh_token";
    /**
     * Holds a GiftInformation JSON object built from a user name and a gifted number, and is kept
     * through clearAll.
     */
    public static final String LAST_GIFTED_MSISDN = "last_giftEd_MsIsDn";
    public static final String LAST_LOGGED_EMAIL = "llaasstt_logged_emaiL";
    /**
     * Holds an absolute deadline in epoch milliseconds, not a duration.
     */
    public static final String RESEND_EMAIL_EXPIRING_TIME = "resend_email_expiring_time";
    /**
     * Holds JSON for a single LastAddedBoltOn; saveLastAddedBoltOn writes it only for its listed
     * codes.
     */
    public static final String LAST_ADDED_BOLTON = "Last added bolt on";
    /**
     * clearAll keeps this key. Within this class, only the generic putProperty, getLongValue and
     * getStringValue can reach it.
     */
    public static final String DATE_OF_4G_POP_UP = "4g_pop_up_show_date";


    /**
     * Holds the epoch milliseconds of the last saveLastSMSCodeTimestamp call; a read of 0 means no
     * time was recorded.
     */
    public static final String TIMESTAMP_RECEIVED_SMS_CODE =
            "TIMESTAMP_RECEIVED_SMS_CODE";
    public static final String SMS_CODE_DURATION =
            "SMS_CODE_DURATION";
    //tidal
    public static final String TIDAL_DATA = "tidal_data";

    /**
     * Created on the first getInstance call. The constructor is public, so other instances can
     * exist next to it, each with its own editor over the same file.
     */
    public static SharedPreferenceManager mInstance;
    public SharedPreferences mSharedPreferences;
    /**
     * Kept for the instance's whole lifetime and passed to LocaleHelper in updateConfigText; the
     * shared instance holds the context from the first getInstance call.
     */
    public Context mContext;
    /**
     * The shared preference editor
     */
    public SharedPreferences.Editor mEditor;

    /**
     * The current selected language code
     */
    public String mCurrentLanguageCode;

    /**
     * Lint reports an edit() whose editor is not applied in the same method. Here the editor is
     * kept in a field and applied by the other methods, which is why the warning is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferenceManager(Context context) {
        this.mContext = context;
        mSharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // This one editor is reused by every write. Each apply() or commit() flushes all edits
        // pending on it, so an edit left by one method is written by the next method's apply.
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Returns the singleton instance of the SharedPreferenceManager
     *
     * @param context the context
     * @return the instance
     */
    public static synchronized SharedPreferenceManager getInstance(Context context) {
        // Because the method is synchronized, two threads cannot both see null and build two
        // instances. The context passed on later calls is ignored.
        if (mInstance == null) {
            mInstance = new SharedPreferenceManager(context);
        }
        return mInstance;
    }

    /**
     * Replaces the whole stored array with the given list. The add and remove methods read the
     * current list first and then pass the changed list here.
     */
    private void saveUnpaidAccounts(List<UnpaidBillingAccount> unpaidInvoices) {
        Gson gson = new Gson();
        String unpaidAccountsJson = gson.toJson(unpaidInvoices);
        mEditor.putString(UNPAID_INVOICES, unpaidAccountsJson).apply();
    }

    public List<UnpaidBillingAccount> getUnpaidInvoiceAccounts() {
        // The default is an empty string when nothing is stored. The null and empty check below
        // replaces any such result with a new ArrayList, so callers get a non-null list they can
        // add to.
        String unpaidInvoicesJson = mSharedPreferences.getString(UNPAID_INVOICES, "");
        Gson gson = new Gson();
        List<UnpaidBillingAccount> unpaidInvoiceList = gson.fromJson(unpaidInvoicesJson,
                new TypeToken<List<UnpaidBillingAccount>>() {
        }.getType());
        return unpaidInvoiceList != null && !unpaidInvoiceList.isEmpty() ? unpaidInvoiceList : new ArrayList<>();
    }

    public void deleteAllUnpaidAccounts() {
        mEditor.remove(UNPAID_INVOICES).apply();
    }

    /**
     * Reads the stored list, modifies it and writes it back. If an entry already has the same
     * account code, it returns without writing; otherwise it appends a summary of four fields and
     * saves. Example: with stored codes [A1, B2], adding A1 changes nothing, while adding C3
     * stores [A1, B2, C3].
     */
    public void addNewUnpaidInvoiceAccount(BillingAccountData billingAccountData) {
        List<UnpaidBillingAccount> unpaidAccounts = getUnpaidInvoiceAccounts();
        for (int i = 0; i < unpaidAccounts.size(); i++) {
            if (unpaidAccounts.get(i).getAccountCode().equals(billingAccountData.getAccountCode())) {
                return;
            }
        }
        unpaidAccounts.add(new UnpaidBillingAccount(
                billingAccountData.getAccountCode(),
                billingAccountData.getAccountName(),
                billingAccountData.getPaymentEndDateMilliseconds(),
                billingAccountData.getDueAmountSum()));

        saveUnpaidAccounts(unpaidAccounts);
    }

    /**
     * Loads the stored list, compares each entry's account code with the given one, removes on a
     * match, and then saves.
     */
    public void removeUnpaidInvoiceAccount(BillingAccountData billingAccountData) {
        List<UnpaidBillingAccount> unpaidAccounts = getUnpaidInvoiceAccounts();
        if (unpaidAccounts != null && !unpaidAccounts.isEmpty()) {
            for (int i = 0; i < unpaidAccounts.size(); i++) {
                if (unpaidAccounts.get(i).getAccountCode().equals(billingAccountData.getAccountCode())) {
                    unpaidAccounts.remove(i);
                }
            }
        }
        // Saves even when nothing matched or nothing was stored, so afterwards the key holds a
        // JSON array, which may be empty.
        saveUnpaidAccounts(unpaidAccounts);
    }

    public void saveCurrentRefreshToken(String refreshToken) {
        mEditor.putString(LOGIN_REFRESH_TOKEN, refreshToken).apply();
    }

    public String getCurrentRefreshToken() {
        return mSharedPreferences.getString(LOGIN_REFRESH_TOKEN, "");
    }

    public void clearRefreshToken() {
        mEditor.remove(LOGIN_REFRESH_TOKEN).apply();
    }

    /**
     * Overwrites the previous list completely. A null argument is written by Gson as the JSON
     * literal null, which getBillingAccountData reads back as an empty list.
     */
    public void saveBillingAccountData(List<BillingAccountData> billingAccountData) {
        Gson gson = new Gson();
        String billingAccountDataJson = gson.toJson(billingAccountData);
        mEditor.putString(BILLING_ACCOUNT_DATA, billingAccountDataJson).apply();
    }

    public void removeBillingAccountData() {
        mEditor.remove(BILLING_ACCOUNT_DATA).apply();
    }

    public List<BillingAccountData> getBillingAccountData() {
        String billingAccountDataJson = mSharedPreferences.getString(BILLING_ACCOUNT_DATA, "");
        Gson gson = new Gson();
        List<BillingAccountData> billingAccountDataList = gson.fromJson(billingAccountDataJson,
                new TypeToken<List<BillingAccountData>>() {
                }.getType());
        // Unlike the unpaid-invoice and credit-note readers, this returns an empty parsed list as
        // it is instead of creating a new one.
        return billingAccountDataList != null ? billingAccountDataList : new ArrayList<>();
    }

    /**
     * Copies only the credit number into new CreditNote objects, so the saved JSON holds no other
     * fields. The new array replaces any earlier one rather than adding to it. A null list throws
     * NullPointerException at size().
     */
    public void addCreditNotesToSharedPrefs(List<BillingAccountData.CreditNote> creditNotes) {
        List<BillingAccountData.CreditNote> savedCreditNotes = new ArrayList<>();

        for (int i = 0; i < creditNotes.size(); i++) {
            BillingAccountData.CreditNote creditNote = new BillingAccountData.CreditNote();
            creditNote.setCreditNumber(creditNotes.get(i).getCreditNumber());

            savedCreditNotes.add(creditNote);
        }

        Gson gson = new Gson();
        String creditNotesJSON = gson.toJson(savedCreditNotes);
        mEditor.putString(CREDIT_NOTES_SHARED_PREFS, creditNotesJSON).apply();
    }

    public void removeAllCreditNotes() {
        mEditor.remove(CREDIT_NOTES_SHARED_PREFS).apply();
    }

    public List<BillingAccountData.CreditNote> getCreditNotesFromSharedPrefs() {
        String creditNotesJSON = mSharedPreferences.getString(CREDIT_NOTES_SHARED_PREFS, "");
        Gson gson = new Gson();
        List<BillingAccountData.CreditNote> savedCreditNotes = gson.fromJson(creditNotesJSON,
                new TypeToken<List<BillingAccountData.CreditNote>>() {
                }.getType());

        // Both null and empty results become a new list, so callers never see null.
        if (savedCreditNotes == null || savedCreditNotes.isEmpty()) {
            savedCreditNotes = new ArrayList<>();
        }

        return savedCreditNotes;
    }

    /**
     * Reads the queue, appends one event and writes the whole array back. The queue grows until
     * clearNoNetworkNemesisEvents runs, and clearAll leaves it in place.
     */
    public void addNoNetworkNemsisEvent(NoNetworkNemesisEvent noNetworkNemesisEvent) {
        List<NoNetworkNemesisEvent> noNetworkNemesisEvents = updateNoNetworkNemesisEvents(noNetworkNemesisEvent);

        Gson gson = new Gson();
        String noNetworkNemesisEventsJson = gson.toJson(noNetworkNemesisEvents);
        mEditor.putString(NO_NETWORK_NEMESIS_EVENTS_DATA, noNetworkNemesisEventsJson).apply();
    }

    private List<NoNetworkNemesisEvent> updateNoNetworkNemesisEvents(NoNetworkNemesisEvent noNetworkNemesisEvent) {
        List<NoNetworkNemesisEvent> noNetworkNemesisEvents = getNoNetworkNemesisEvents();
        if (noNetworkNemesisEvents == null) {
            noNetworkNemesisEvents = new ArrayList<>();
        }

        // Appending at the end keeps the stored array in the order of the calls. Example: events
        // E1 then E2 are stored as [E1, E2].
        noNetworkNemesisEvents.add(noNetworkNemesisEvent);
        return noNetworkNemesisEvents;
    }

    public List<NoNetworkNemesisEvent> getNoNetworkNemesisEvents() {
        String noNetworkNemesisEvenJson = mSharedPreferences.getString(NO_NETWORK_NEMESIS_EVENTS_DATA, "");
        Gson gson = new Gson();
        List<NoNetworkNemesisEvent> noNetworkNemesisEvents = gson.fromJson(noNetworkNemesisEvenJson,
                new TypeToken<List<NoNetworkNemesisEvent>>() {
                }.getType());
        return noNetworkNemesisEvents != null ? noNetworkNemesisEvents : new ArrayList<>();
    }

    public void clearNoNetworkNemesisEvents() {
        mEditor.remove(NO_NETWORK_NEMESIS_EVENTS_DATA).apply();
    }

    /**
     * The stored flag reads false until this method has been called with true.
     */
    public void setFirstLaunch(boolean isFirstLaunch) {
        mEditor.putBoolean(IS_FIRST_LAUNCH, isFirstLaunch).apply();
    }

    /**
     * Retrieves if it is the first launch of the app or not
     */
    public boolean isFirstLaunch() {
        return mSharedPreferences.getBoolean(IS_FIRST_LAUNCH, false);
    }

    /**
     * Saves the version code
     *
     * @param version the version code
     */
    public void saveCurrentVersion(int version) {
        mEditor.putInt(VERSION, version).apply();
    }

    /**
     * Retrieves the stored version code.
     */
    public int getVersion() {
        // Returns 0 until saveCurrentVersion runs; clearAll keeps this key, so the stored version
        // survives a logout.
        return mSharedPreferences.getInt(VERSION, 0);
    }

    /**
     * Saves the current login type
     */
    public void saveCurrentLoginType(LoginType type) {
        // Stores type.toString(), which getCurrentLoginType passes to valueOf. The two methods
        // round-trip only while that text equals the constant's name.
        mEditor.putString(CURRENT_LOGIN_TYPE, type.toString()).apply();
    }

    /**
     * Retrieves the current login type
     */
    public LoginType getCurrentLoginType() {
        // When the key is unset, it falls back to the UNDEFILED constant's text. Any stored text
        // that is not a constant name makes valueOf throw IllegalArgumentException.
        return LoginType.valueOf(mSharedPreferences.getString(CURRENT_LOGIN_TYPE, LoginType.UNDEFILED.toString()));
    }

    public void saveLastLoggedMSISDN(String userMSISDN) {
        mEditor.putString(LAST_LOGGED_MSISND, userMSISDN).apply();
    }

    public String getLastLoggedMsisnd() {
        // Returns null when unset, unlike most getters here, which return an empty string.
        return mSharedPreferences.getString(LAST_LOGGED_MSISND, null);
    }

    public void saveLastLoggedEmail(String email) {
        mEditor.putString(LAST_LOGGED_EMAIL, email).apply();
    }

    public String getLastLoggedEmail() {
        // Returns an empty string when unset, whereas getLastLoggedMsisnd returns null.
        return mSharedPreferences.getString(LAST_LOGGED_EMAIL, "");
    }

    /**
     * Saves the active auth token
     */
    public void saveCurrentAuthToken(String authToken) {
        mEditor.putString(CURRENT_AUTH_TOKEN, authToken).apply();
    }

    /**
     * Saves the current session cookies
     */
    public void saveCurrentSessionCookies(String sessionCookies) {
        mEditor.putString(CURRENT_SESSION_COOKIES, sessionCookies).apply();
    }

    /**
     * Clears the current auth token
     */
    public void clearCurrentAuthToken() {
        mEditor.remove(CURRENT_AUTH_TOKEN).apply();
    }

    public void saveLastSMSCodeTimestamp() {
        // Uses wall-clock time, so changing the device clock shifts any interval measured from
        // this value.
        Long timestamp = System.currentTimeMillis();
        mEditor.putLong(TIMESTAMP_RECEIVED_SMS_CODE, timestamp).apply();
    }


    /**
     * Retrieves the timestamp of the last received SMS code
     */
    public Long getLastSMSCodeTimestamp() {
        // Returns 0 when nothing has been saved.
        return mSharedPreferences.getLong(TIMESTAMP_RECEIVED_SMS_CODE, 0);
    }

    /**
     * Clears the current session cookies
     */
    public void clearCurrentSessionCookies() {
        mEditor.remove(CURRENT_SESSION_COOKIES).apply();
    }

    /**
     * Retrieves the active auth token
     */
    public String getCurrentAuthToken() {
        return mSharedPreferences.getString(CURRENT_AUTH_TOKEN, "");
    }

    /**
     * Retrieves the current session cookies
     */
    public String getCurrentSessionCookies() {
        return mSharedPreferences.getString(CURRENT_SESSION_COOKIES, "");
    }

    /**
     * Retrieves the current session id
     */
    public String getCurrentSessionId() {
        return mSharedPreferences.getString(CURRENT_SESSION_ID, "");
    }

    /**
     * Retrieves the current msisdn
     */
    public String getCurrentMsisdn() {
        return mSharedPreferences.getString(CURRENT_MSISDN, "");
    }

    /**
     * Saves the current msisdn, session id, customer code and auth token
     */
    public void saveCurrentMsisdnParams(String msisdn, String sessionId, String customerCode, String authToken) {
        // All four keys go into one apply(), so they are written together in a single edit.
        mEditor.putString(CURRENT_MSISDN, msisdn)
                .putString(CURRENT_SESSION_ID, sessionId)
                .putString(CURRENT_CUSTOMER_CODE, customerCode)
                .putString(CURRENT_AUTH_TOKEN, authToken)
                .apply();
    }

    public void clearCurrentMsisdnParams() {
        // Removes the number, session id and customer code in one apply(); the auth token has its
        // own clearCurrentAuthToken.
        mEditor.remove(CURRENT_MSISDN)
                .remove(CURRENT_SESSION_ID)
                .remove(CURRENT_SESSION_ID)
                .remove(CURRENT_CUSTOMER_CODE)
                .apply();
    }

    /**
     * Retrieves the current customer code
     */
    public String getCurrentCustomerCode() {
        return mSharedPreferences.getString(CURRENT_CUSTOMER_CODE, "");
    }

    /**
     * Retrieves the saved Huawei token
     */
    public String getHuaweiToken() {
        // Returns null when unset rather than an empty string.
        return mSharedPreferences.getString(HUAWEI_TOKEN, null);
    }

    /**
     * Saves the Huawei token
     */
    public void saveHuaweiToken(String huaweiToken) {
        mEditor.putString(HUAWEI_TOKEN, huaweiToken).apply();
    }

    public void saveLastAddedBoltOn(String addedBoltOn, String addedBoltOnCode) {
        // Stores a value only for the four listed codes. Any other code returns without writing
        // and leaves the earlier saved value as it was. A null code throws NullPointerException at
        // equals.
        if (addedBoltOnCode.equals("D787") || addedBoltOnCode.equals("D788") || addedBoltOnCode.equals("D791") || addedBoltOnCode.equals("PPW1")) {
            LastAddedBoltOn lastAddedBoltOn = new LastAddedBoltOn(addedBoltOn, addedBoltOnCode);
            Gson gson = new Gson();
            String addedBoltonJson = gson.toJson(lastAddedBoltOn);
            mEditor.putString(LAST_ADDED_BOLTON, addedBoltonJson).apply();
        }
    }

    /**
     * Nothing is checked before parsing, so when no value was saved Gson receives the default
     * empty string and the method returns null.
     */
    public LastAddedBoltOn getLastAddedBoltOn() {
        String lastAddedBoltOnJson = mSharedPreferences.getString(LAST_ADDED_BOLTON, "");
        Gson gson = new Gson();
        return gson.fromJson(lastAddedBoltOnJson, new TypeToken<LastAddedBoltOn>() {
        }.getType());
    }

    public void removeLastAddedBoltOn() {
        mEditor.remove(LAST_ADDED_BOLTON).apply();
    }

    /**
     * Retrieves the current basket Id
     */
    public String getBasketId() {
        // Returns an empty string when unset; clearAll removes the basket id.
        return mSharedPreferences.getString(BASKET_ID, "");
    }

    /**
     * Saves the current basket Id
     */
    public void saveBasketId(String basketId) {
        mEditor.putString(BASKET_ID, basketId).apply();
    }

    public void clearBasketId() {
        mEditor.remove(BASKET_ID).apply();
    }

    /**
     * Saves the latest chosen asset in the user current account.
     *
     * @param assetUsage the chosen asset
     */
    public void saveCurrentAsset(AssetUsage assetUsage) {
        Gson gson = new Gson();
        String assetUsageString = gson.toJson(assetUsage);
        // Replaces any earlier asset; a null argument is written as the JSON literal null.
        mEditor.putString(CURRENT_ASSET, assetUsageString).apply();
    }

    /**
     * Retrieves the last selected asset usage
     */
    public AssetUsage getCurrentAsset() {
        Gson gson = new Gson();
        String assetUsageString = mSharedPreferences.getString(CURRENT_ASSET, "");
        // A missing value gives an empty string, which skips parsing and returns null. Callers
        // must handle null before using the asset.
        if (!TextUtils.isEmpty(assetUsageString)) {
            return gson.fromJson(assetUsageString, AssetUsage.class);
        }
        return null;
    }

    /**
     * Saves the telecom account data
     *
     * @param telecomAccount the telecom account
     */
    public void saveCurrentTelecomAccount(TelecomAccount telecomAccount) {
        Gson gson = new Gson();
        String telecomAccountString = gson.toJson(telecomAccount);
        mEditor.putString(CURRENT_TELECOM_ACCOUNT, telecomAccountString).apply();
    }

    /**
     * Retrieves the telecom account data
     */
    public TelecomAccount getCurrentTelecomAccount() {
        Gson gson = new Gson();
        String telecomAccountString = mSharedPreferences.getString(CURRENT_TELECOM_ACCOUNT, "");
        // As in getCurrentAsset, an unset key returns null instead of parsing.
        if (!TextUtils.isEmpty(telecomAccountString)) {
            return gson.fromJson(telecomAccountString, TelecomAccount.class);
        }
        return null;
    }

    /**
     * Saves the eid profile
     *
     * @param eidProfile the eid profile
     */
    public void saveCurrentEIDProfile(EIDProfile eidProfile) {
        Gson gson = new Gson();
        String eidProfileString = gson.toJson(eidProfile);
        mEditor.putString(CURRENT_EID_PROFILE, eidProfileString).apply();
    }

    /**
     * Retrieves the eid profile
     */
    public EIDProfile getCurrentEIDProfile() {
        Gson gson = new Gson();
        String eidProfileString = mSharedPreferences.getString(CURRENT_EID_PROFILE, "");
        // Returns null when no profile was stored.
        if (!TextUtils.isEmpty(eidProfileString)) {
            return gson.fromJson(eidProfileString, EIDProfile.class);
        }
        return null;
    }

    /**
     * Saves the global settings
     *
     * @param globalSettings the global settings
     */
    public void saveCurrentGlobalSettings(GlobalSettings globalSettings) {
        Gson gson = new Gson();
        String globalSettingsString = gson.toJson(globalSettings);
        mEditor.putString(CURRENT_GLOBAL_SETTINGS, globalSettingsString).apply();
    }

    /**
     * Retrieves the global settings
     */
    public GlobalSettings getCurrentGlobalSettings() {
        Gson gson = new Gson();
        String globalSettingsString = mSharedPreferences.getString(CURRENT_GLOBAL_SETTINGS, "");
        // Returns null when no settings were stored.
        if (!TextUtils.isEmpty(globalSettingsString)) {
            return gson.fromJson(globalSettingsString, GlobalSettings.class);
        }
        return null;
    }

    /**
     * Retrieves the current user defined language for the app.
     */
    public String getCurrentLanguage() {
        // The value read here becomes part of every config-text key. Changing it switches which
        // stored blob getAllConfigTexts and saveAllConfigTexts use.
        return mSharedPreferences.getString(LANGUAGE_KEY, "");
    }

    /**
     * Saves the current user defined language for the app.
     */
    public void saveCurrentLanguage(String languageCode) {
        mEditor.putString(LANGUAGE_KEY, languageCode).apply();
    }

    /**
     * Clears all data from the shared preferences, except the language, the config texts
     * and a few keys that must survive a logout
     */
    public void clearAll() {
        // Each key is tested against the keep list one by one. Example: "current_auth_token"
        // matches none of the checks and is removed, while "CONFIG_TEXTS_bg" starts with the
        // config-text prefix and is kept. CONFIG_TEXTS_LAST_UPDATED also starts with that prefix,
        // so it would be kept by the prefix test as well.
        Map<String, ?> keys = mSharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            if (!entry.getKey().equals(LANGUAGE_KEY) &&
                    !entry.getKey().equals(CONFIG_TEXTS_LAST_UPDATED) &&
                    !entry.getKey().startsWith(String.format(CONFIG_TEXTS_TEMP_KEY, "")) &&
                    !entry.getKey().equals(NO_NETWORK_NEMESIS_EVENTS_DATA) &&
                    !entry.getKey().equals(DATE_OF_4G_POP_UP) &&
                    !entry.getKey().equals(LOGIN_REFRESH_TOKEN) &&
                    !entry.getKey().equals(LAST_LOGGED_MSISND) &&
                    !entry.getKey().equals(VERSION) &&
                    !entry.getKey().equals(LAST_GIFTED_MSISDN)) {
                // Each removal commits synchronously, so there is one disk write per removed key.
                // Keys are kept only when they equal one of the constants listed, or hold a
                // language's config texts ("CONFIG_TEXTS_" and the language). Everything else, including the auth token, session cookies and basket
                // id, is removed.
                mEditor.remove(entry.getKey()).commit();
            }
        }
    }

    /**
     * Fills the language into the key pattern; for example, language "bg" gives key
     * "CONFIG_TEXTS_bg". Texts saved before a language change stay under the old language's key.
     */
    public void saveAllConfigTexts(String configTextsJSON) {
        mEditor.putString(String.format(CONFIG_TEXTS_TEMP_KEY, getCurrentLanguage()), configTextsJSON).apply();
    }

    public void saveConfigTextsTimestamp() {
        // Records the wall-clock time of the save in epoch milliseconds; getConfigTextsTimestamp
        // reads 0 until this has run.
        Long timestamp = System.currentTimeMillis();
        mEditor.putLong(CONFIG_TEXTS_LAST_UPDATED, timestamp).apply();
    }

    public long getConfigTextsTimestamp() {
        return mSharedPreferences.getLong(CONFIG_TEXTS_LAST_UPDATED, 0);
    }

    public void removeConfigTextsTimestamp() {
        mEditor.remove(CONFIG_TEXTS_LAST_UPDATED).apply();
    }

    public void removeCurrentTexts() {
        // The key here is built from getCurrentLanguage(), as in saveAllConfigTexts. The blob
        // removed is the one for the current language.
        mEditor.remove(String.format(CONFIG_TEXTS_TEMP_KEY, getCurrentLanguage())).apply();
    }

    public String getAllConfigTexts() {
        // Returns null when the current language has no saved blob; getConfigText and
        // updateConfigText treat that like an empty string.
        String configTextsTempKey = String.format(CONFIG_TEXTS_TEMP_KEY, getCurrentLanguage());
        return mSharedPreferences.getString(configTextsTempKey, null);
    }

    /**
     * Parses the whole blob on every call and looks up one key. Example: with blob {"title":"Hi"},
     * code "title" returns "Hi", while any missing code returns an empty string. A value that is a
     * JSON object or array makes getAsString throw.
     */
    public String getConfigText(String code) {
        String allTexts = getAllConfigTexts();
        JsonObject jsonObject = TextUtils.isEmpty(allTexts)
                ? new JsonObject()
                : new Gson().fromJson(allTexts, JsonObject.class);
        JsonElement configText = jsonObject.get(code);
        return configText != null
                ? configText.getAsString()
                : "";
    }

    /**
     * A null list leaves the stored texts unchanged. Otherwise the current language's blob is
     * merged with the new entries and saved back under that same language's key.
     */
    public void updateConfigText(List<ConfigTextEntity> configTexts) {
        String allTexts = getAllConfigTexts();
        JsonObject json;

        if (configTexts != null) {
            json = TextUtils.isEmpty(allTexts) ? new JsonObject() : new Gson().fromJson(allTexts, JsonObject.class);

            for (ConfigTextEntity configTextEntity : configTexts) {
                // An entry whose code equals "default_language" in any case is stored under its
                // own preference key, using its "bg_BG" value, and is not added to the JSON blob.
                if (configTextEntity.getCode().equalsIgnoreCase(DEFAULT_LANG_KEY)) {
                    putProperty(DEFAULT_LANG_KEY, configTextEntity.getValue("bg_BG"));
                } else {
                    // addProperty replaces an existing code. Example: blob {"a":"x"} plus entry
                    // a→"y" becomes {"a":"y"}. The value is taken for the language that
                    // LocaleHelper reports, which may differ from the language in the key.
                    json.addProperty(configTextEntity.getCode(), configTextEntity.getValue(LocaleHelper.getConfigTextsLanguage(mContext)));
                }
            }
            // saveAllConfigTexts builds the key from the stored current language at this moment,
            // so the merged blob goes to that language's key.
            saveAllConfigTexts(json.toString());
        }
    }

    /**
     * Saves user basic data
     *
     * @param userInfo the registration data
     */
    public void saveCurrentRegistrationState(NoNetworkRegistrationData userInfo) {
        // Replaces any earlier registration state; clearAll removes this key.
        Gson gson = new Gson();
        String userInfoData = gson.toJson(userInfo);
        mEditor.putString(NO_NETWORK_REGISTRATION_DATA, userInfoData).apply();
    }

    /**
     * Get user saved basic data
     *
     * @return the saved registration data
     */
    public NoNetworkRegistrationData getCurrentRegistrationState() {
        String userInfoString = mSharedPreferences.getString(NO_NETWORK_REGISTRATION_DATA, "");
        // With nothing saved, Gson receives the default empty string and returns null, so callers
        // must handle null.
        return new Gson().fromJson(userInfoString, new TypeToken<NoNetworkRegistrationData>() {
        }.getType());
    }

    public void clearNoNetworkRegistrationData() {
        mEditor.remove(NO_NETWORK_REGISTRATION_DATA).apply();
    }

    /**
     * @param onlyPrepaidAssets this parameter toggles if the Prepaid services should be shown
     *                          in the services list or not
     */
    public void saveStatusForPrepaidServicesInAccount(boolean onlyPrepaidAssets) {
        // Stored as a plain boolean that isOnlyPrepaidAssets reads back, with false when unset.
        mEditor.putBoolean(ONLY_PREPAID, onlyPrepaidAssets).apply();
    }

    public boolean isOnlyPrepaidAssets() {
        return mSharedPreferences.getBoolean(ONLY_PREPAID, false);
    }

    /**
     * Whether the user was redirected to the login screen after the registration or forgot
     * password flow.
     */
    public boolean isComeFromRegistrationOrForgotPassword() {
        // The stored flag is true only after saveSwitchToRegistrationOrForgotPassword. Once
        // removeSwitchToRegistrationOrLoginPage or clearAll deletes it, this reads false.
        return mSharedPreferences.getBoolean(LOGIN_PAGE, false);
    }

    public void saveSwitchToRegistrationOrForgotPassword() {
        mEditor.putBoolean(LOGIN_PAGE, true).apply();
    }

    public void removeSwitchToRegistrationOrLoginPage() {
        mEditor.remove(LOGIN_PAGE).apply();
    }

    /**
     * These generic writers work with any key, including the named constants, and share the
     * editor's apply. getStringValue and getLongValue are the matching readers.
     */
    public void putProperty(String key, String value) {
        mEditor.putString(key, value).apply();
    }

    public void putProperty(String key, long value) {
        mEditor.putLong(key, value).apply();
    }

    public String getUsername() {
        return mSharedPreferences.getString(USERNAME, "");
    }

    public void saveUsername(String username) {
        mEditor.putString(USERNAME, username).apply();
    }

    public void saveLastActivity(String currentActivity) {
        mEditor.putString(LAST_ACTIVITY, currentActivity).apply();
    }

    public String getLastActivity() {
        return mSharedPreferences.getString(LAST_ACTIVITY, "");
    }

    /**
     * Returns 0 for a missing key; a key that holds a value of another type throws
     * ClassCastException.
     */
    public long getLongValue(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    /**
     * Returns an empty string for a missing key.
     */
    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public void saveTidalData(TidalModelResponse tidalModelResponse) {
        Gson gson = new Gson();
        String tidalResponseString = gson.toJson(tidalModelResponse);
        mEditor.putString(TIDAL_DATA, tidalResponseString).apply();
    }

    /**
     * Returns null when no Tidal data was saved.
     */
    public TidalModelResponse getTidalData() {
        Gson gson = new Gson();
        String tidalResponseString = mSharedPreferences.getString(TIDAL_DATA, "");
        if (!TextUtils.isEmpty(tidalResponseString)) {
            return gson.fromJson(tidalResponseString, TidalModelResponse.class);
        }
        return null;
    }

    /**
     * Expects saveTidalData to have stored data first, because the check is made directly on the
     * result of getTidalData.
     */
    public boolean isTidalActive() {
        TidalModelResponse tidalData = getTidalData();
        return tidalData.checkIsActiveTidal();
    }

    /**
     * Has the same precondition as isTidalActive: Tidal data must already be saved.
     */
    public ActiveTidalModel getActiveTidal() {
        TidalModelResponse tidalData = getTidalData();
        return tidalData.getActiveTidal();
    }

    /**
     * Packs the two values into one GiftInformation and replaces any earlier entry; clearAll keeps
     * it.
     */
    public void saveLastGiftedUserInfo(String username, String giftedMsisdn) {
        GiftInformation giftInformation = new GiftInformation(username, giftedMsisdn);
        Gson gson = new Gson();
        String giftInformationJson = gson.toJson(giftInformation);
        mEditor.putString(LAST_GIFTED_MSISDN, giftInformationJson).apply();
    }

    public GiftInformation getLastGiftedUserInfo() {
        String giftInformationJSON = mSharedPreferences.getString(LAST_GIFTED_MSISDN, "");
        Gson gson = new Gson();
        // With nothing saved, Gson receives the default empty string and returns null.
        return gson.fromJson(giftInformationJSON, new TypeToken<GiftInformation>() {
        }.getType());
    }

    public void removeLastGiftedUserInfo() {
        mEditor.remove(LAST_GIFTED_MSISDN).apply();
    }

    public void saveResendEmailExpiringTime(long expiringTimeInMillis) {
        // Turns a duration into a deadline. Example: at 1,000,000 ms with 60,000 ms given, it
        // stores 1,060,000.
        long expiringTime = System.currentTimeMillis() + expiringTimeInMillis;
        mEditor.putLong(RESEND_EMAIL_EXPIRING_TIME, expiringTime).apply();
    }

    public Long getResendEmailExpiringTime() {
        // Returns 0 when nothing was saved, so comparing it with the current time treats the
        // deadline as already passed.
        return mSharedPreferences.getLong(RESEND_EMAIL_EXPIRING_TIME, 0);
    }
}
