package operator;

import com.google.gson.JsonObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The signed-in customer's credentials and eID: changing the username (the sign-in e-mail) and the
 * password, the eID identification session and the identification page that ends it, terminating
 * an eID and sending its confirmation mail again. The contact update and the eID look-ups and
 * eligibility are AccountEndpoints'.
 *
 * <p>An identification session is made for a customer who may create an eID (see
 * AccountEndpoints.eidEligibility); its page, opened with the app's redirect address, creates the
 * eID in status New with the session's e-mail and number, mails the confirmation link and sends
 * the browser to that address. A confirmation mail may be sent again two minutes after the last
 * resend.
 */
final class ProfileEndpoints {

    /** The identification page of a session. */
    static final String SESSION_PAGE = "stand-in/eid/session/{sessionId}";
    static final long RESEND_WAIT = 2 * OperatorState.MINUTE;

    /** Identification sessions by id: the customer and the request that opened the session. */
    private final Map<String, JsonObject> mSessions = new HashMap<>();
    /** When each eID's confirmation mail was last sent again, by eID id. */
    private final Map<Long, Long> mMailedAt = new HashMap<>();
    private final OperatorState mState;

    ProfileEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        router.signedIn("POST", "online/facade/mobile/billingAccount/updateUsername", this::updateUsername);
        router.signedIn("GET", "online/facade/mobile/billingAccount/updatePassword", this::updatePassword);
        router.signedIn("POST", "online/facade/fkyc/customer/session/create", this::createSession);
        router.open("GET", SESSION_PAGE, this::sessionPage);
        router.signedIn("POST", "online/facade/fkyc/terminate", this::terminate);
        router.signedIn("POST", "online/facade/fkyc/send/notification", this::sendNotification);
    }

    /**
     * POST updateUsername {"newUsername", "credentials"}: the new sign-in e-mail, the current
     * password confirming it. UpdateUsernameErrorResponse codes: 1 a wrong password, 2 an e-mail
     * another customer signs in with, 0 anything else refused.
     */
    Reply updateUsername(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject login = Json.child(mState.customer(call.mSession.mCustomerCode), "login");
        String username = Json.str(body, "newUsername", "").trim();
        if (!Json.str(body, "credentials", "").equals(Json.str(login, "password"))) {
            return Reply.of(400, Json.object("errorCode", 1, "message", "Wrong password"));
        }
        if (!username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.of(400, Json.object("errorCode", 0, "message", "Not an e-mail address: " + username));
        }
        JsonObject holder = mState.customerByLogin(username);
        if (holder != null && !Json.str(holder, "customerCode", "").equals(call.mSession.mCustomerCode)) {
            return Reply.of(409, Json.object("errorCode", 2, "message", "Username taken: " + username));
        }
        login.addProperty("email", username);
        return Reply.ok();
    }

    /**
     * GET updatePassword?currentPassword&amp;newPassword: UpdatePasswordOutcome, a bare enum name.
     * A wrong current password is WRONG_CREDENTIALS; a new one that breaks the app's rule or equals
     * the current one is UPDATE_FAIL.
     */
    Reply updatePassword(Call call) {
        JsonObject login = Json.child(mState.customer(call.mSession.mCustomerCode), "login");
        String current = call.query("currentPassword");
        String next = call.query("newPassword");
        if (current == null || !current.equals(Json.str(login, "password"))) {
            return Reply.value(200, "WRONG_CREDENTIALS");
        }
        if (next == null || !next.matches(LoginEndpoints.PASSWORD_RULE) || next.equals(current)) {
            return Reply.value(200, "UPDATE_FAIL");
        }
        login.addProperty("password", next);
        return Reply.value(200, "SUCCESS");
    }

    /**
     * POST fkyc/customer/session/create (EidSessionRequest): EidSessionResponse {"sessionId",
     * "url"} for the signed-in customer's own id number, while the customer may create an eID.
     */
    Reply createSession(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        if (!Json.str(customer, "idNumber", "").equals(Json.str(body, "idNumber"))) {
            return Reply.error(403, "The id number is not the signed-in customer's");
        }
        if (!mayCreateEid(customer)) {
            return Reply.error(403, "The customer may not create an eID");
        }
        String id = mState.newToken(12);
        body.addProperty("customerCode", call.mSession.mCustomerCode);
        mSessions.put(id, body);
        String url = "http://" + call.header("Host") + "/" + SESSION_PAGE.replace("{sessionId}", id);
        return Reply.ok(Json.object("sessionId", id, "url", url));
    }

    /**
     * GET the identification page of a session (?lang&amp;redirectURL): the identification is
     * done, so the session ends, the eID is created in status New and the browser goes on to the
     * redirect address, read relative to the page.
     */
    Reply sessionPage(Call call) {
        JsonObject session = mSessions.remove(call.path("sessionId"));
        if (session == null) {
            return Reply.notFound("No identification session " + call.path("sessionId"));
        }
        JsonObject customer = mState.customer(Json.str(session, "customerCode"));
        long id = 41000;
        for (JsonObject other : mState.customers()) {
            id = Math.max(id, Json.lng(Json.child(other, "eid"), "id", 0));
        }
        id++;
        JsonObject eid = Json.object(
                "status", "New", "email", Json.str(session, "eidEmail"), "msisdn", Json.str(session, "eidMSISDN"),
                "guid", UUID.randomUUID().toString(), "id", id, "contractNumber", "EID-" + id,
                "system", "FKYC", "createdBy", "mobile-app", "createdDaysAgo", 0);
        customer.add("eid", eid);
        mailConfirmation(eid);
        String page = "http://" + call.header("Host") + "/" + call.mPath;
        String redirect = call.query("redirectURL");
        return Reply.redirect(URI.create(page).resolve(redirect == null || redirect.isEmpty() ? "." : redirect).toString());
    }

    /**
     * POST fkyc/terminate (TerminateEIDRequest): ends the signed-in customer's eID of that id; one
     * already ended is done too.
     */
    Reply terminate(Call call) {
        JsonObject eid = ownEid(call);
        if (eid == null || !live(eid) && !"Terminated".equals(Json.str(eid, "status"))) {
            return Reply.notFound("No live eID " + Json.lng(call.bodyObject(), "permanentEId", 0) + " of this customer");
        }
        eid.addProperty("status", "Terminated");
        return Reply.ok();
    }

    /**
     * POST fkyc/send/notification (ResendEmailRequest): mails the confirmation link of the
     * customer's new eID again, two minutes after the last resend at the earliest.
     */
    Reply sendNotification(Call call) {
        JsonObject eid = ownEid(call);
        if (eid == null || !"New".equals(Json.str(eid, "status"))) {
            return Reply.notFound("No eID awaiting confirmation " + Json.lng(call.bodyObject(), "permanentEId", 0));
        }
        Long last = mMailedAt.get(Json.lng(eid, "id", 0));
        if (last != null && mState.now() - last < RESEND_WAIT) {
            return Reply.error(429, "The confirmation mail was sent less than two minutes ago");
        }
        mMailedAt.put(Json.lng(eid, "id", 0), mState.now());
        mailConfirmation(eid);
        return Reply.ok();
    }

    // ---- helpers ------------------------------------------------------------------------------

    private void mailConfirmation(JsonObject eid) {
        mState.sendMail(Json.str(eid, "email"), "Confirm your eID " + Json.str(eid, "contractNumber")
                + ": https://www.mobile-operator.example/eid/confirm?guid=" + Json.str(eid, "guid"));
    }

    /** The signed-in customer's eID whose id the body's "permanentEId" names, or null. */
    private JsonObject ownEid(Call call) {
        JsonObject eid = Json.child(mState.customer(call.mSession.mCustomerCode), "eid");
        return eid != null && Json.lng(eid, "id", -1) == Json.lng(call.bodyObject(), "permanentEId", -2) ? eid : null;
    }

    private static boolean live(JsonObject eid) {
        String status = Json.str(eid, "status", "");
        return status.equals("Activated") || status.equals("New");
    }

    /** As AccountEndpoints.eidEligibility: residential, identified by EGN, no live eID. */
    private static boolean mayCreateEid(JsonObject customer) {
        JsonObject eid = Json.child(customer, "eid");
        return "RESIDENTIAL".equals(Json.str(customer, "subsegment")) && "EGN".equals(Json.str(customer, "idNumberType"))
                && (eid == null || !live(eid));
    }
}
