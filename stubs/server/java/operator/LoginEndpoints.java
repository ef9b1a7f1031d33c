package operator;

import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Signing in and out: e-mail and password, the three-step MSISDN sign-in (SMS code, terms,
 * handlemobile), refresh tokens, the session check, logout and the password reset by mail.
 *
 * <p>Error bodies follow what the app parses: NativeLoginResponse {"status"} for loginUser,
 * MsisdnSessionResponse {"statusCode"} for the SMS steps (the app reads the number from it),
 * ForgotPasswordEmailResponse (a bare enum name) and ForgotPasswordChangeResponse {"username",
 * "status"} for the reset.
 */
final class LoginEndpoints {

    /** The app's own password rule (ValidatorUtils.PASS_REGEX), enforced again here. */
    static final String PASSWORD_RULE = "^((?=.*[A-Z])(?=.*[a-z])(?=.*\\d)|(?=.*[a-z])(?=.*\\d)(?=.*[\\@\\#\\?\\!\\$\\%\\&])"
            + "|(?=.*[A-Z])(?=.*\\d)(?=.*[\\@\\#\\?\\!\\$\\%\\&])|(?=.*[A-Z])(?=.*[a-z])(?=.*[\\@\\#\\?\\!\\$\\%\\&])).{8,}$";

    /** MsisdnSessionResponse.MsisdnErrorResponseEnum codes. */
    static final String MSISDN_OK = "0";
    static final String MSISDN_ERROR = "1";
    static final String MSISDN_UNKNOWN = "3";
    static final String MSISDN_MALFORMED = "4";
    static final String MSISDN_WRONG_STATUS = "5";
    static final String MSISDN_WRONG_TARIFF = "6";
    static final String MSISDN_BANNED = "8";

    /** ValidateSmsCodeResponse.StatusCodeError codes. */
    static final String SMS_INVALID = "3";
    static final String SMS_EXPIRED = "4";
    static final String SMS_MAX_ATTEMPTS = "5";

    private final OperatorState mState;

    LoginEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        router.open("POST", "online/facade/mobile/login/loginUser", this::loginUser);
        router.open("POST", "online/facade/mobile/login/refreshToken", this::refreshToken);
        router.open("POST", "online/facade/mobile/login/generateSmsCode", this::generateSmsCode);
        router.open("POST", "online/facade/mobile/login/validateSmsCode", this::validateSmsCode);
        router.open("POST", "online/facade/mobile/login/acceptTerms", this::acceptTerms);
        router.open("POST", "online/bg/login/handlemobile", this::handleMobile);
        router.signedIn("GET", "online/facade/mobile/billingAccount/isSessionActive", this::isSessionActive);
        router.signedIn("GET", "online/facade/mobile/billingAccount/logout", this::logout);
        router.open("POST", "online/facade/mobile/resetPassword/request", this::resetPasswordRequest);
        router.open("POST", "online/facade/mobile/resetPassword/change", this::resetPasswordChange);
    }

    // ---- e-mail and password ------------------------------------------------------------------

    /**
     * POST loginUser {"username", "credentials"}: the session token and a refresh token, or the
     * reason in "status". Wrong passwords in a row lock the account for a while.
     */
    Reply loginUser(Call call) {
        JsonObject body = call.bodyObject();
        String username = Json.str(body, "username", "").trim();
        String password = Json.str(body, "credentials", "");
        if (username.isEmpty() || password.isEmpty()) {
            return Reply.of(400, loginStatus("WRONG_USERNAME_OR_PASSWORD"));
        }
        JsonObject customer = mState.customerByLogin(username);
        if (customer == null) {
            return Reply.of(401, loginStatus("USER_NOT_FOUND"));
        }
        JsonObject login = Json.child(customer, "login");
        String email = Json.str(login, "email");
        OperatorState.Failures failures = mState.mFailures.computeIfAbsent(email.toLowerCase(Locale.ROOT), key -> new OperatorState.Failures());
        long now = mState.now();
        if (failures.mLockedUntil > now) {
            return Reply.of(403, loginStatus("ACCOUNT_LOCKED"));
        }
        if (!password.equals(Json.str(login, "password"))) {
            failures.mCount++;
            if (failures.mCount >= mState.limit("failedLoginsBeforeLock", 5)) {
                failures.mCount = 0;
                failures.mLockedUntil = now + mState.limit("lockMinutes", 15) * OperatorState.MINUTE;
                return Reply.of(403, loginStatus("ACCOUNT_LOCKED"));
            }
            return Reply.of(401, loginStatus("WRONG_USERNAME_OR_PASSWORD"));
        }
        failures.mCount = 0;
        // "ACTIVE" signs in; any other value is a NativeLoginResponse.LoginErrorStatus name
        String status = Json.str(login, "status", "ACTIVE");
        if (!"ACTIVE".equals(status)) {
            return Reply.of(403, loginStatus(status));
        }
        OperatorState.Session session = mState.openSession(Json.str(customer, "customerCode"), OperatorState.LOGIN_EMAIL, email, null);
        String refreshToken = mState.issueRefreshToken(session);
        return Reply.ok(Json.object("xnemesisToken", session.mToken, "refreshToken", refreshToken, "status", "SUCCESS"));
    }

    /**
     * POST refreshToken {"refreshToken"}: a new session and a new refresh token. Each refresh
     * token works once; the session it came with ends.
     */
    Reply refreshToken(Call call) {
        String token = Json.str(call.bodyObject(), "refreshToken");
        OperatorState.RefreshGrant grant = token == null ? null : mState.mRefreshGrants.remove(token);
        if (grant == null || grant.mExpiresAt <= mState.now()) {
            return Reply.error(401, "Unknown, used or expired refresh token");
        }
        JsonObject customer = mState.customerByLogin(grant.mEmail);
        if (customer == null || !"ACTIVE".equals(Json.str(Json.child(customer, "login"), "status", "ACTIVE"))) {
            return Reply.error(401, "The account can no longer sign in");
        }
        mState.mSessions.values().removeIf(session -> token.equals(session.mRefreshToken));
        OperatorState.Session session = mState.openSession(Json.str(customer, "customerCode"), OperatorState.LOGIN_EMAIL, grant.mEmail, null);
        String refreshToken = mState.issueRefreshToken(session);
        return Reply.ok(Json.object("xnemesisToken", session.mToken, "refreshToken", refreshToken));
    }

    // ---- MSISDN sign-in -----------------------------------------------------------------------

    /**
     * POST generateSmsCode {"msisdn", "androidApplicationId"}: texts a fresh code to the number
     * (replacing any earlier one) and answers {"statusCode": "0", "smsCodeDuration": seconds,
     * "customerCode"}. A number that cannot sign in gets 400 with the reason's statusCode.
     */
    Reply generateSmsCode(Call call) {
        JsonObject body = call.bodyObject();
        String msisdn = OperatorState.normalizeMsisdn(Json.str(body, "msisdn"));
        if (msisdn == null) {
            return msisdnStatus(400, MSISDN_MALFORMED);
        }
        OperatorState.Owner owner = mState.findMobile(msisdn);
        if (owner == null) {
            return msisdnStatus(400, MSISDN_UNKNOWN);
        }
        if (Json.bool(owner.mCustomer, "banned")) {
            return msisdnStatus(400, MSISDN_BANNED);
        }
        if (!"ACTIVE".equals(Json.str(owner.mAsset, "status", "ACTIVE"))) {
            return msisdnStatus(400, MSISDN_WRONG_STATUS);
        }
        if (owner.mAsset.has("msisdnLogin") && !Json.bool(owner.mAsset, "msisdnLogin")) {
            return msisdnStatus(400, MSISDN_WRONG_TARIFF);
        }
        String customerCode = Json.str(owner.mCustomer, "customerCode");
        long seconds = mState.limit("smsCodeSeconds", 180);
        String code = mState.newDigits(5);
        mState.mSmsCodes.put(msisdn, new OperatorState.SmsCode(msisdn, code, customerCode, mState.now() + seconds * OperatorState.SECOND));
        String template = Json.str(Json.child(mState.mData, "sms"), "loginCode", "<#>{code}\n{appHash}");
        mState.sendSms(msisdn, template.replace("{code}", code)
                .replace("{seconds}", String.valueOf(seconds))
                .replace("{appHash}", Json.str(body, "androidApplicationId", "")).trim());
        return Reply.ok(Json.object("statusCode", MSISDN_OK, "smsCodeDuration", seconds, "customerCode", customerCode));
    }

    /**
     * POST validateSmsCode {"msisdn", "smsCode", "customerCode"}: for the right code a session id
     * and "stateId" ACTIVE (terms accepted before) or ACCEPT (the app shows the terms first).
     * Wrong codes get statusCode 3 until the tries run out (5, the code is dropped); a missing or
     * expired code gets 4.
     */
    Reply validateSmsCode(Call call) {
        JsonObject body = call.bodyObject();
        String msisdn = OperatorState.normalizeMsisdn(Json.str(body, "msisdn"));
        OperatorState.SmsCode pending = msisdn == null ? null : mState.mSmsCodes.get(msisdn);
        if (pending == null) {
            return msisdnStatus(400, SMS_EXPIRED);
        }
        if (pending.mExpiresAt <= mState.now()) {
            mState.mSmsCodes.remove(msisdn);
            return msisdnStatus(400, SMS_EXPIRED);
        }
        String customerCode = Json.str(body, "customerCode", "");
        if (!customerCode.isEmpty() && !customerCode.equals(pending.mCustomerCode)) {
            return msisdnStatus(400, MSISDN_ERROR);
        }
        if (!pending.mCode.equals(Json.str(body, "smsCode", "").trim())) {
            pending.mWrongAttempts++;
            if (pending.mWrongAttempts >= mState.limit("smsCodeAttempts", 3)) {
                mState.mSmsCodes.remove(msisdn);
                return msisdnStatus(400, SMS_MAX_ATTEMPTS);
            }
            return msisdnStatus(400, SMS_INVALID);
        }
        mState.mSmsCodes.remove(msisdn);
        OperatorState.MsisdnSession session = new OperatorState.MsisdnSession(mState.newToken(18), msisdn, pending.mCustomerCode,
                mState.now() + mState.limit("msisdnSessionDays", 90) * OperatorState.DAY);
        mState.mMsisdnSessions.put(session.mSessionId, session);
        boolean accepted = Json.bool(mState.findMobile(msisdn).mAsset, "termsAccepted");
        return Reply.ok(Json.object("statusCode", MSISDN_OK, "sessionId", session.mSessionId, "stateId", accepted ? "ACTIVE" : "ACCEPT"));
    }

    /** POST acceptTerms {"msisdn", "sessionId"}: records that the number's user accepted the terms. */
    Reply acceptTerms(Call call) {
        JsonObject body = call.bodyObject();
        OperatorState.MsisdnSession session = msisdnSession(Json.str(body, "sessionId"), Json.str(body, "msisdn"));
        if (session == null) {
            return msisdnStatus(400, SMS_EXPIRED);
        }
        mState.findMobile(session.mMsisdn).mAsset.addProperty("termsAccepted", true);
        return Reply.ok(Json.object("statusCode", MSISDN_OK));
    }

    /**
     * POST handlemobile {"msisdn", "sessionId", "custcode"}: the session token for the number
     * (MsisdnAuthData). The session id from validateSmsCode keeps working until logout, which is
     * how the app signs the number in again at its next start. A suspended customer or number gets
     * "disabled": true and no token.
     */
    Reply handleMobile(Call call) {
        JsonObject body = call.bodyObject();
        OperatorState.MsisdnSession msisdnSession = msisdnSession(Json.str(body, "sessionId"), Json.str(body, "msisdn"));
        String customerCode = Json.str(body, "custcode", "");
        if (msisdnSession == null || (!customerCode.isEmpty() && !customerCode.equals(msisdnSession.mCustomerCode))) {
            return Reply.error(401, "Unknown or expired MSISDN session");
        }
        OperatorState.Owner owner = mState.findMobile(msisdnSession.mMsisdn);
        if (owner == null) {
            return Reply.error(401, "The number no longer exists");
        }
        if (!Json.bool(owner.mAsset, "termsAccepted")) {
            return Reply.error(403, "The terms and conditions are not accepted for this number");
        }
        boolean disabled = Json.bool(owner.mCustomer, "disabled") || Json.bool(owner.mCustomer, "banned")
                || !"ACTIVE".equals(Json.str(owner.mAsset, "status", "ACTIVE"));
        String token = null;
        if (!disabled) {
            OperatorState.Session session = mState.openSession(msisdnSession.mCustomerCode, OperatorState.LOGIN_MSISDN,
                    msisdnSession.mMsisdn, msisdnSession.mMsisdn);
            session.mMsisdnSessionId = msisdnSession.mSessionId;
            token = session.mToken;
        }
        return Reply.ok(Json.object(
                "msisdn", "+359" + msisdnSession.mMsisdn,
                "token", token,
                "sessionId", msisdnSession.mSessionId,
                "custcode", msisdnSession.mCustomerCode,
                "disabled", disabled));
    }

    // ---- session ------------------------------------------------------------------------------

    Reply isSessionActive(Call call) {
        return Reply.value(200, true);
    }

    /** GET logout: ends the session, its refresh token and its MSISDN session id. */
    Reply logout(Call call) {
        mState.closeSession(call.mSession);
        return Reply.ok();
    }

    // ---- password reset -----------------------------------------------------------------------

    /**
     * POST resetPassword/request {"email"}: mails a single-use reset link (the app opens it as a
     * deep link and reads its "token" parameter). Answers the bare enum name the app parses.
     */
    Reply resetPasswordRequest(Call call) {
        JsonObject customer = mState.customerByLogin(Json.str(call.bodyObject(), "email"));
        if (customer == null) {
            return Reply.value(404, "ACCOUNT_NOT_FOUND");
        }
        String email = Json.str(Json.child(customer, "login"), "email");
        String token = mState.newToken(24);
        mState.mResetGrants.put(token, new OperatorState.ResetGrant(email,
                mState.now() + mState.limit("resetTokenMinutes", 60) * OperatorState.MINUTE));
        String link = Json.str(Json.child(mState.mData, "links"), "resetPassword", "reset-password?token={token}").replace("{token}", token);
        mState.sendMail(email, link);
        return Reply.value(200, "RESET_EMAIL_SENT");
    }

    /**
     * POST resetPassword/change {"pwd", "token"}: sets the new password and uses the token up. An
     * unknown, used or expired token gets TOKEN_INVALIDATED; a password that breaks the rule gets
     * UPDATE_PASSWORD_ERROR and leaves the token usable.
     */
    Reply resetPasswordChange(Call call) {
        JsonObject body = call.bodyObject();
        String token = Json.str(body, "token", "");
        OperatorState.ResetGrant grant = mState.mResetGrants.get(token);
        if (grant == null || grant.mExpiresAt <= mState.now()) {
            mState.mResetGrants.remove(token);
            return Reply.of(400, Json.object("status", "TOKEN_INVALIDATED"));
        }
        String password = Json.str(body, "pwd", "");
        if (!password.matches(PASSWORD_RULE)) {
            return Reply.of(400, Json.object("username", grant.mEmail, "status", "UPDATE_PASSWORD_ERROR"));
        }
        JsonObject customer = mState.customerByLogin(grant.mEmail);
        mState.mResetGrants.remove(token);
        Json.child(customer, "login").addProperty("password", password);
        mState.mFailures.remove(grant.mEmail.toLowerCase(Locale.ROOT));
        mState.closeSessionsOf(Json.str(customer, "customerCode"));
        return Reply.ok(Json.object("username", grant.mEmail, "status", "PASSWORD_RESET_SUCCESS"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private OperatorState.MsisdnSession msisdnSession(String sessionId, String msisdn) {
        OperatorState.MsisdnSession session = sessionId == null ? null : mState.mMsisdnSessions.get(sessionId);
        if (session == null) {
            return null;
        }
        if (session.mExpiresAt <= mState.now()) {
            mState.mMsisdnSessions.remove(sessionId);
            return null;
        }
        return session.mMsisdn.equals(OperatorState.normalizeMsisdn(msisdn)) ? session : null;
    }

    private static JsonObject loginStatus(String status) {
        return Json.object("status", status);
    }

    private static Reply msisdnStatus(int httpStatus, String statusCode) {
        return Reply.of(httpStatus, Json.object("statusCode", statusCode));
    }
}
