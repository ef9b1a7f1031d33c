package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * One mobile number's settings and SIM: the SIM, PIN and PUK (imsiDetailsByMsisdn), the settings
 * SMS, roaming (its eligibility, switching it on and off as the roaming add-on, the deposit basket,
 * its payment and the card provider's page), blocking and unblocking the SIM, and replacing it.
 *
 * <p>A mobile asset keeps its SIM under "sim" ({"iccId", "pin", "puk", "settingsSms"}), its roaming
 * state under "roaming", and while it is blocked {"status": "SUSPENDED", "suspension": {"reason",
 * "barringLevel"}}; the texts of the suspension reasons are the data file's "suspensionReasons".
 * Roaming may be switched on for a postpaid number that is neither suspended nor overdue when the
 * customer is "preApprovedForRoaming" or has paid the number's roaming deposit ("roamingDeposit"
 * is its amount) through the payment page; paying the deposit switches roaming on.
 */
final class ServiceSettingsEndpoints {

    /** The roaming add-on's name in the app's BoltOnRequestData (BoltOnTypes.ROAMING). */
    static final String ROAMING = "Roaming";
    /** The card provider's page the payment URLs point to. */
    static final String CARD_PAGE = "stand-in/card/roaming-deposit/{basketId}";

    private final OperatorState mState;
    private final HomeEndpoints mHome;
    private final JsonArray mBaskets = new JsonArray();

    ServiceSettingsEndpoints(OperatorState state) {
        mState = state;
        mHome = new HomeEndpoints(state);
    }

    void register(Router router) {
        router.signedIn("GET", "online/facade/mobile/billingAccount/imsiDetailsByMsisdn", this::simDetails);
        router.signedIn("GET", "online/facade/mobile/billingAccount/user/sendsmssettings", this::sendSmsSettings);
        router.signedIn("GET", "online/facade/mobile/products/assets/boltOns/roaming/eligibility", this::roamingEligibility);
        router.signedIn("POST", "online/facade/mobile/products/assets/boltOns/V_02", this::activateRoaming);
        router.signedIn("DELETE", "online/facade/mobile/products/assets/boltOns/V_02", this::deactivateRoaming);
        router.signedIn("POST", "online/facade/mobile/products/assets/roamingDepositPayment", this::createDepositBasket);
        router.signedIn("GET", "online/facade/mobile/payments/roamingDepositPayment", this::depositPayment);
        router.open("GET", CARD_PAGE, this::cardPage);
        router.signedIn("POST", "online/facade/mobile/sim/suspendSIMCard", this::suspendSim);
        router.signedIn("POST", "online/facade/mobile/sim/activateSIMCard", this::activateSim);
        router.signedIn("GET", "online/facade/mobile/sim/getCardIccId", this::currentIccId);
        router.signedIn("POST", "online/facade/mobile/sim/replaceSIMCard", this::replaceSim);
    }

    // ---- SIM, PIN, PUK and the settings SMS ---------------------------------------------------

    /** GET imsiDetailsByMsisdn?msisdn: ServiceSettingsData {"pin", "puk", "simcard"}. */
    Reply simDetails(Call call) {
        JsonObject sim = Json.child(mobile(call, call.query("msisdn")), "sim");
        if (sim == null) {
            return Reply.notFound("No SIM for " + call.query("msisdn"));
        }
        return Reply.ok(Json.object("pin", Json.str(sim, "pin"), "puk", Json.str(sim, "puk"), "simcard", Json.str(sim, "iccId")));
    }

    /**
     * GET sendsmssettings?msisdn: SendSmsResponse. A SIM whose phone takes settings by SMS gets
     * them (SENT_SETTINGS); another gets a text on setting the phone up by hand (SENT_SMS). A number
     * the session does not know is an unknown subscriber (error 1).
     */
    Reply sendSmsSettings(Call call) {
        JsonObject asset = mobile(call, call.query("msisdn"));
        if (asset == null) {
            return Reply.of(404, Json.object("error", Json.object("errorCode", 1, "message", "Unknown subscriber " + call.query("msisdn"))));
        }
        boolean settings = Json.bool(Json.child(asset, "sim"), "settingsSms");
        JsonObject sms = Json.child(mState.mData, "sms");
        String text = Json.str(sms, settings ? "settings" : "settingsByHand", settings ? "Internet and MMS settings" : "Set up the phone by hand");
        mState.sendSms(OperatorState.normalizeMsisdn(Json.str(asset, "serviceId")), text);
        return Reply.ok(Json.object("result", settings ? "SENT_SETTINGS" : "SENT_SMS_NOT_SUPPORTED"));
    }

    // ---- roaming ------------------------------------------------------------------------------

    /** GET roaming/eligibility?msisdn&amp;customerCode: RoamingStatusResponse of the number. */
    Reply roamingEligibility(Call call) {
        JsonObject asset = mobile(call, call.query("msisdn"));
        if (asset == null) {
            return Reply.notFound("No mobile service " + call.query("msisdn") + " for this session");
        }
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        boolean suspended = "SUSPENDED".equals(Json.str(asset, "status"));
        String reason = Json.str(Json.child(asset, "suspension"), "reason", "");
        return Reply.ok(Json.object(
                "isServiceEligible", roamingAllowed(customer, asset),
                "roamingRestrictions", Json.object(
                        "isSuspendedAsset", suspended,
                        "isNotAllowedSuspendedAsset", suspended,
                        "isCreditLimitSuspentionReason", suspended && reason.equals("CREDIT_LIMIT"),
                        "isOverdueSuspentionReason", suspended && reason.equals("OVERDUE"),
                        "isCustomerRequestSuspensionReason", suspended && reason.equals("CUSTOMER_REQUEST"),
                        "isFraudSuspensionReason", suspended && reason.equals("FRAUD"),
                        "isCollectionsSuspensionReason", suspended && reason.equals("COLLECTIONS")),
                "roamingInfo", Json.object(
                        "billingAccountCode", Json.str(asset, "billingAccount"),
                        "hasRoaming", Json.bool(asset, "roaming"),
                        "isOverdue", overdue(customer))));
    }

    /**
     * POST boltOns/V_02 with the roaming add-on (BoltOnRequestData): switches roaming on. Another
     * add-on is left to the next route of this path.
     */
    Reply activateRoaming(Call call) {
        JsonObject body = call.bodyObject();
        if (!ROAMING.equals(Json.str(body, "boltOnName"))) {
            return null;
        }
        JsonObject asset = mobile(call, Json.str(body, "serviceId"));
        if (asset == null) {
            return Reply.notFound("No mobile service " + Json.str(body, "serviceId") + " for this session");
        }
        if (!roamingAllowed(mState.customer(call.mSession.mCustomerCode), asset)) {
            return Reply.error(403, "Roaming needs pre-approval or a paid roaming deposit, and an active number without overdue bills");
        }
        asset.addProperty("roaming", true);
        return Reply.ok();
    }

    /** DELETE boltOns/V_02 with the roaming add-on: switches roaming off; another is left as above. */
    Reply deactivateRoaming(Call call) {
        JsonObject body = call.bodyObject();
        if (!ROAMING.equals(Json.str(body, "boltOnName"))) {
            return null;
        }
        JsonObject asset = mobile(call, Json.str(body, "serviceId"));
        if (asset == null) {
            return Reply.notFound("No mobile service " + Json.str(body, "serviceId") + " for this session");
        }
        asset.addProperty("roaming", false);
        return Reply.ok();
    }

    /**
     * POST roamingDepositPayment?serviceId: a basket with the number's roaming deposit; the body is
     * the basket id alone.
     */
    Reply createDepositBasket(Call call) {
        JsonObject asset = mobile(call, call.query("serviceId"));
        if (asset == null || Json.bool(asset, "prepaid")) {
            return Reply.notFound("No postpaid mobile service " + call.query("serviceId") + " for this session");
        }
        long id = 7001 + mBaskets.size();
        mBaskets.add(Json.object("id", String.valueOf(id), "assetId", Json.str(asset, "assetId"),
                "amount", Json.num(asset, "roamingDeposit", 0), "paid", false));
        return Reply.value(200, id);
    }

    /**
     * GET payments/roamingDepositPayment?basketId&amp;serviceId&amp;billingAccountId&amp;redirectUrl:
     * PaymentResponse with the card page of that open basket and the app's redirect URL.
     */
    Reply depositPayment(Call call) {
        JsonObject asset = mobile(call, call.query("serviceId"));
        JsonObject basket = basket(call.query("basketId"));
        if (asset == null || basket == null || !Json.str(basket, "assetId", "").equals(Json.str(asset, "assetId"))) {
            return Reply.notFound("No basket " + call.query("basketId") + " for " + call.query("serviceId"));
        }
        if (Json.bool(basket, "paid")) {
            return Reply.error(409, "Basket " + call.query("basketId") + " is paid");
        }
        String redirect = call.query("redirectUrl");
        String page = "http://" + call.header("Host") + "/" + CARD_PAGE.replace("{basketId}", Json.str(basket, "id"))
                + "?redirectUrl=" + URLEncoder.encode(redirect == null ? "" : redirect, StandardCharsets.UTF_8);
        return Reply.ok(Json.object("paymentUrl", page, "redirectUrl", redirect));
    }

    /**
     * GET the card provider's page of a basket: pays the deposit, switches the number's roaming on
     * and sends the browser to the app's redirect URL.
     */
    Reply cardPage(Call call) {
        JsonObject basket = basket(call.path("basketId"));
        if (basket == null) {
            return Reply.notFound("No basket " + call.path("basketId"));
        }
        if (!Json.bool(basket, "paid")) {
            basket.addProperty("paid", true);
            for (JsonObject customer : mState.customers()) {
                for (JsonObject asset : Json.objects(Json.list(customer, "assets"))) {
                    if (Json.str(basket, "assetId").equals(Json.str(asset, "assetId"))) {
                        asset.addProperty("roamingDepositPaid", true);
                        asset.addProperty("roaming", true);
                    }
                }
            }
        }
        String redirect = call.query("redirectUrl");
        return Reply.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "basketId=" + Json.str(basket, "id") + "&status=PAID");
    }

    // ---- block, unblock and replace the SIM ---------------------------------------------------

    /** POST suspendSIMCard?serviceId: blocks an active number at the customer's request. */
    Reply suspendSim(Call call) {
        JsonObject asset = mobile(call, call.query("serviceId"));
        if (asset == null) {
            return Reply.notFound("No mobile service " + call.query("serviceId") + " for this session");
        }
        if (!"ACTIVE".equals(Json.str(asset, "status", "ACTIVE"))) {
            return Reply.error(409, "The number is not active");
        }
        asset.addProperty("status", "SUSPENDED");
        asset.add("suspension", Json.object("reason", "CUSTOMER_REQUEST", "barringLevel", "7"));
        return Reply.ok(Json.object("state", "OK"));
    }

    /** POST activateSIMCard?serviceId: unblocks a number blocked at the customer's request. */
    Reply activateSim(Call call) {
        JsonObject asset = mobile(call, call.query("serviceId"));
        if (asset == null) {
            return Reply.notFound("No mobile service " + call.query("serviceId") + " for this session");
        }
        if (!"SUSPENDED".equals(Json.str(asset, "status")) || !"CUSTOMER_REQUEST".equals(Json.str(Json.child(asset, "suspension"), "reason"))) {
            return Reply.error(409, "The number is not blocked at the customer's request");
        }
        asset.addProperty("status", "ACTIVE");
        asset.remove("suspension");
        return Reply.ok(Json.object("state", "OK"));
    }

    /** GET getCardIccId?serviceId: SimIccIdResponse with the number's current ICCID. */
    Reply currentIccId(Call call) {
        JsonObject sim = Json.child(mobile(call, call.query("serviceId")), "sim");
        if (sim == null) {
            return Reply.notFound("No SIM for " + call.query("serviceId"));
        }
        return Reply.ok(Json.object("iccId", Json.str(sim, "iccId")));
    }

    /**
     * POST replaceSIMCard {"currentIccId", "serviceId", "newIccId"}: moves the number to the new
     * SIM. A new ICCID that is not 19 or 20 digits starting with 89 with a right check digit, or
     * that a number already uses, is INVALID_ICC_ID; so is a current ICCID that is not the
     * number's. A blocked number may change its SIM only when blocked at the customer's request or
     * for collections or credit limit.
     */
    Reply replaceSim(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject asset = mobile(call, Json.str(body, "serviceId"));
        JsonObject sim = Json.child(asset, "sim");
        if (sim == null) {
            return Reply.notFound("No SIM for " + Json.str(body, "serviceId"));
        }
        String reason = Json.str(Json.child(asset, "suspension"), "reason", "");
        if ("SUSPENDED".equals(Json.str(asset, "status"))
                && !reason.equals("CUSTOMER_REQUEST") && !reason.equals("COLLECTIONS") && !reason.equals("CREDIT_LIMIT")) {
            return Reply.error(409, "The SIM of this number cannot be replaced now");
        }
        String newIccId = Json.str(body, "newIccId", "").replace(" ", "");
        if (!Json.str(sim, "iccId", "").equals(Json.str(body, "currentIccId", "").replace(" ", ""))
                || !wellFormedIccId(newIccId) || iccIdInUse(newIccId)) {
            return Reply.ok(Json.object("state", "INVALID_ICC_ID"));
        }
        JsonArray previous = Json.list(sim, "previousIccIds");
        previous.add(Json.str(sim, "iccId"));
        sim.add("previousIccIds", previous);
        sim.addProperty("iccId", newIccId);
        return Reply.ok(Json.object("state", "OK"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The session's mobile asset with this number, or null. */
    private JsonObject mobile(Call call, String msisdn) {
        JsonObject asset = mState.visibleAsset(call.mSession, msisdn);
        return asset != null && "MOBILE".equals(Json.str(asset, "type")) ? asset : null;
    }

    private boolean roamingAllowed(JsonObject customer, JsonObject asset) {
        return !Json.bool(asset, "prepaid") && !"SUSPENDED".equals(Json.str(asset, "status")) && !overdue(customer)
                && (Json.bool(customer, "preApprovedForRoaming") || Json.bool(asset, "roamingDepositPaid"));
    }

    private boolean overdue(JsonObject customer) {
        for (JsonObject account : Json.objects(Json.list(customer, "billingAccounts"))) {
            if (mHome.new Bills(account).overdue() > 0) {
                return true;
            }
        }
        return false;
    }

    private JsonObject basket(String id) {
        for (JsonObject basket : Json.objects(mBaskets)) {
            if (Json.str(basket, "id", "").equals(id)) {
                return basket;
            }
        }
        return null;
    }

    private boolean iccIdInUse(String iccId) {
        for (JsonObject customer : mState.customers()) {
            for (JsonObject asset : Json.objects(Json.list(customer, "assets"))) {
                JsonObject sim = Json.child(asset, "sim");
                if (iccId.equals(Json.str(sim, "iccId")) || Json.strings(Json.list(sim, "previousIccIds")).contains(iccId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 19 or 20 digits, issuer prefix 89, Luhn check digit last. */
    static boolean wellFormedIccId(String iccId) {
        if (!iccId.matches("89\\d{17,18}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < iccId.length(); i++) {
            int digit = iccId.charAt(iccId.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
