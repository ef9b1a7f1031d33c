package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Everything the server knows: the data file's tree (customers, their credentials, accounts and
 * services, texts, settings) and what the running server adds to it (sessions, refresh tokens,
 * SMS codes, reset tokens, failed sign-ins, the SMS and mail a phone or mailbox would receive).
 * Handlers run one at a time under this object's lock, so nothing here synchronizes on its own.
 */
final class OperatorState {

    static final long SECOND = 1000L;
    static final long MINUTE = 60 * SECOND;
    static final long DAY = 24 * 60 * MINUTE;

    /** The app's LoginType names. */
    static final String LOGIN_EMAIL = "EMAIL_AND_PASSWORD";
    static final String LOGIN_MSISDN = "MSISDN";

    /** A signed-in caller, known by the token the app sends in X-Nemesis-Token. */
    static final class Session {
        final String mToken;
        final String mCustomerCode;
        final String mLoginType;
        final String mUsername;
        /** The number signed in with, for an MSISDN session; null for an e-mail one. */
        final String mMsisdn;
        long mExpiresAt;
        String mRefreshToken;
        String mMsisdnSessionId;
        String mLanguage = "BG";
        String mCountry;
        String mDeviceToken;

        Session(String token, String customerCode, String loginType, String username, String msisdn) {
            mToken = token;
            mCustomerCode = customerCode;
            mLoginType = loginType;
            mUsername = username;
            mMsisdn = msisdn;
        }

        boolean isMsisdn() {
            return mMsisdn != null;
        }
    }

    /** A refresh token handed out with an e-mail sign-in; good for one new session. */
    static final class RefreshGrant {
        final String mEmail;
        final long mExpiresAt;

        RefreshGrant(String email, long expiresAt) {
            mEmail = email;
            mExpiresAt = expiresAt;
        }
    }

    /** The code last texted to a number, with its expiry and the wrong tries so far. */
    static final class SmsCode {
        final String mMsisdn;
        final String mCode;
        final String mCustomerCode;
        final long mExpiresAt;
        int mWrongAttempts;

        SmsCode(String msisdn, String code, String customerCode, long expiresAt) {
            mMsisdn = msisdn;
            mCode = code;
            mCustomerCode = customerCode;
            mExpiresAt = expiresAt;
        }
    }

    /**
     * What a right SMS code earns: a session id that signs the number in (handlemobile) until it
     * expires or the user logs out. The app keeps it and signs in with it again at the next start.
     */
    static final class MsisdnSession {
        final String mSessionId;
        final String mMsisdn;
        final String mCustomerCode;
        final long mExpiresAt;

        MsisdnSession(String sessionId, String msisdn, String customerCode, long expiresAt) {
            mSessionId = sessionId;
            mMsisdn = msisdn;
            mCustomerCode = customerCode;
            mExpiresAt = expiresAt;
        }
    }

    /** A password-reset token sent by mail; good for one change. */
    static final class ResetGrant {
        final String mEmail;
        final long mExpiresAt;

        ResetGrant(String email, long expiresAt) {
            mEmail = email;
            mExpiresAt = expiresAt;
        }
    }

    /** Wrong passwords in a row for one e-mail, and the lock they led to. */
    static final class Failures {
        int mCount;
        long mLockedUntil;
    }

    /** A mobile number with the customer and the asset it belongs to. */
    static final class Owner {
        final JsonObject mCustomer;
        final JsonObject mAsset;

        Owner(JsonObject customer, JsonObject asset) {
            mCustomer = customer;
            mAsset = asset;
        }
    }

    final JsonObject mData;
    final Path mDataFile;
    private final SecureRandom mRandom = new SecureRandom();
    private long mClockOffset;
    /** When the data was loaded: the data file's "...DaysAgo" and "...Days" count from here. */
    private final long mLoadedAt = System.currentTimeMillis();

    final Map<String, Session> mSessions = new HashMap<>();
    final Map<String, RefreshGrant> mRefreshGrants = new HashMap<>();
    final Map<String, SmsCode> mSmsCodes = new HashMap<>();
    final Map<String, MsisdnSession> mMsisdnSessions = new HashMap<>();
    final Map<String, ResetGrant> mResetGrants = new HashMap<>();
    final Map<String, Failures> mFailures = new HashMap<>();
    /** Texts sent, by number, oldest first. */
    final Map<String, List<String>> mSmsOutbox = new LinkedHashMap<>();
    /** Mails sent, by address, oldest first. */
    final Map<String, List<String>> mMailOutbox = new LinkedHashMap<>();

    private OperatorState(JsonObject data, Path dataFile) {
        mData = data;
        mDataFile = dataFile;
    }

    static OperatorState load(Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        JsonElement data = Json.parse(text);
        if (!data.isJsonObject()) {
            throw new IOException("Not a JSON object: " + dataFile);
        }
        return new OperatorState(data.getAsJsonObject(), dataFile);
    }

    // ---- clock, randomness, limits ----------------------------------------------------------

    long now() {
        return System.currentTimeMillis() + mClockOffset;
    }

    /**
     * The moment the data file's relative days count from. It stays put when the clock moves, so
     * moving the clock on ages the data: bills fall due, validity runs out.
     */
    long anchor() {
        return mLoadedAt;
    }

    void advanceClock(long millis) {
        mClockOffset += millis;
    }

    /** A random URL-safe token of the given number of random bytes. */
    String newToken(int bytes) {
        byte[] random = new byte[bytes];
        mRandom.nextBytes(random);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(random);
    }

    String newDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(mRandom.nextInt(10));
        }
        return digits.toString();
    }

    /** A number from the data file's "limits" block. */
    long limit(String name, long fallback) {
        return Json.lng(Json.child(mData, "limits"), name, fallback);
    }

    // ---- look-ups -----------------------------------------------------------------------------

    List<JsonObject> customers() {
        return Json.objects(Json.list(mData, "customers"));
    }

    JsonObject customer(String customerCode) {
        for (JsonObject customer : customers()) {
            if (Json.str(customer, "customerCode", "").equals(customerCode)) {
                return customer;
            }
        }
        return null;
    }

    /** The customer whose sign-in e-mail this is, ignoring case. */
    JsonObject customerByLogin(String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject customer : customers()) {
            String loginEmail = Json.str(Json.child(customer, "login"), "email");
            if (loginEmail != null && loginEmail.equalsIgnoreCase(email.trim())) {
                return customer;
            }
        }
        return null;
    }

    JsonObject customerByIdNumber(String idNumber) {
        for (JsonObject customer : customers()) {
            if (Json.str(customer, "idNumber", "").equals(idNumber)) {
                return customer;
            }
        }
        return null;
    }

    /** The mobile asset with this number, whatever form the number is written in. */
    Owner findMobile(String msisdn) {
        String wanted = normalizeMsisdn(msisdn);
        if (wanted == null) {
            return null;
        }
        for (JsonObject customer : customers()) {
            for (JsonObject asset : Json.objects(Json.list(customer, "assets"))) {
                if ("MOBILE".equals(Json.str(asset, "type")) && wanted.equals(normalizeMsisdn(Json.str(asset, "serviceId")))) {
                    return new Owner(customer, asset);
                }
            }
        }
        return null;
    }

    /**
     * What a session may see: every asset of the customer after an e-mail sign-in, only the number
     * signed in with after an MSISDN one.
     */
    List<JsonObject> visibleAssets(Session session) {
        List<JsonObject> result = new ArrayList<>();
        JsonObject customer = customer(session.mCustomerCode);
        for (JsonObject asset : Json.objects(Json.list(customer, "assets"))) {
            if (!session.isMsisdn() || session.mMsisdn.equals(normalizeMsisdn(Json.str(asset, "serviceId")))) {
                result.add(asset);
            }
        }
        return result;
    }

    JsonObject visibleAsset(Session session, String serviceId) {
        if (serviceId == null) {
            return null;
        }
        for (JsonObject asset : visibleAssets(session)) {
            String id = Json.str(asset, "serviceId", "");
            if (id.equalsIgnoreCase(serviceId.trim())
                    || ("MOBILE".equals(Json.str(asset, "type")) && id.equals(normalizeMsisdn(serviceId)))) {
                return asset;
            }
        }
        return null;
    }

    /**
     * A Bulgarian mobile number reduced to its nine national digits: "+359 888 123456",
     * "359888123456", "0888123456" and "888123456" all give "888123456". Anything else gives null.
     */
    static String normalizeMsisdn(String msisdn) {
        if (msisdn == null) {
            return null;
        }
        String digits = msisdn.replaceAll("[\\s()\\-]", "");
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        if (!digits.matches("\\d+")) {
            return null;
        }
        if (digits.startsWith("00359")) {
            digits = digits.substring(5);
        } else if (digits.startsWith("359") && digits.length() == 12) {
            digits = digits.substring(3);
        } else if (digits.startsWith("0") && digits.length() == 10) {
            digits = digits.substring(1);
        }
        return digits.length() == 9 ? digits : null;
    }

    // ---- sessions -----------------------------------------------------------------------------

    Session openSession(String customerCode, String loginType, String username, String msisdn) {
        Session session = new Session(newToken(24), customerCode, loginType, username, msisdn);
        session.mExpiresAt = now() + limit("sessionMinutes", 30) * MINUTE;
        mSessions.put(session.mToken, session);
        return session;
    }

    /**
     * The live session for a token, its idle time-out pushed back by this use; null for a missing,
     * unknown or expired token.
     */
    Session session(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Session session = mSessions.get(token);
        if (session == null) {
            return null;
        }
        if (session.mExpiresAt <= now()) {
            mSessions.remove(token);
            return null;
        }
        session.mExpiresAt = now() + limit("sessionMinutes", 30) * MINUTE;
        return session;
    }

    /** Ends a session and what would silently renew it (its refresh token, its MSISDN session). */
    void closeSession(Session session) {
        mSessions.remove(session.mToken);
        if (session.mRefreshToken != null) {
            mRefreshGrants.remove(session.mRefreshToken);
        }
        if (session.mMsisdnSessionId != null) {
            mMsisdnSessions.remove(session.mMsisdnSessionId);
        }
    }

    /** Ends every session of a customer, e.g. after a password change. */
    void closeSessionsOf(String customerCode) {
        for (Iterator<Session> it = mSessions.values().iterator(); it.hasNext(); ) {
            Session session = it.next();
            if (session.mCustomerCode.equals(customerCode) && !session.isMsisdn()) {
                it.remove();
                if (session.mRefreshToken != null) {
                    mRefreshGrants.remove(session.mRefreshToken);
                }
            }
        }
    }

    String issueRefreshToken(Session session) {
        String token = newToken(32);
        mRefreshGrants.put(token, new RefreshGrant(session.mUsername, now() + limit("refreshTokenDays", 30) * DAY));
        session.mRefreshToken = token;
        return token;
    }

    // ---- what a phone or a mailbox receives ---------------------------------------------------

    void sendSms(String msisdn, String text) {
        mSmsOutbox.computeIfAbsent(msisdn, key -> new ArrayList<>()).add(text);
        OperatorServer.log("SMS to " + msisdn + ": " + text);
    }

    void sendMail(String email, String text) {
        mMailOutbox.computeIfAbsent(email.toLowerCase(Locale.ROOT), key -> new ArrayList<>()).add(text);
        OperatorServer.log("Mail to " + email + ": " + text);
    }

    static String last(Map<String, List<String>> outbox, String key) {
        List<String> sent = outbox.get(key);
        return sent == null || sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    // ---- configurable texts -------------------------------------------------------------------

    /** Sets one language's value of a text and stamps it as changed now (adds the text if new). */
    void setText(String code, String language, String value) {
        JsonArray texts = Json.list(mData, "texts");
        JsonObject text = null;
        for (JsonObject candidate : Json.objects(texts)) {
            if (code.equals(Json.str(candidate, "code"))) {
                text = candidate;
            }
        }
        if (text == null) {
            text = Json.object("code", code);
            texts.add(text);
            mData.add("texts", texts);
        }
        text.addProperty(language, value);
        text.addProperty("changed", Json.date(now()));
    }
}
