package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Prepaid recharge: a number's prepaid status, recharge with a voucher code, and recharge with a
 * bank card through the card provider's payment page, which this server also stands in for.
 *
 * <p>Any operator number may be recharged, not only the caller's. The status and every refusal
 * come back as {"statusCode": "n"} with HTTP 400, in the codes of the app's
 * RechargePrepaidWithCardResponse (1 active, 2 in its grace days, 4 expired, 5 stolen, 6 blocked,
 * 7 not a prepaid number, 0 unknown number) and RechargePrepaidWithVoucherResponse (4 not
 * prepaid, 5 no such number, 12 expired number, 17 unknown code, 19 code already used). A voucher
 * code ("vouchers" in the data file: "code", "amount", "validityDays") recharges once. The card
 * page pays the amount the customer picks, once per order, then redirects to the app's redirect
 * URL. A recharge adds to the balance, moves the validity on and is kept in the number's
 * "recharges" (the payment history reads them).
 */
final class RechargeEndpoints {

    static final String PAGE_PATH = "online/payment-page/prepaid";
    private static final double MAX_CARD_AMOUNT = 500;
    private static final long DEFAULT_VALIDITY_DAYS = 30;

    private final OperatorState mState;
    /** Card payment orders by id: {"msisdn", "redirectUrl", "paid"}. */
    private final Map<String, JsonObject> mOrders = new LinkedHashMap<>();

    RechargeEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        router.signedIn("GET", "online/facade/mobile/prepaid/status", this::status);
        router.signedIn("GET", "online/facade/mobile/prepaid/voucher", this::voucher);
        router.signedIn("GET", "online/facade/mobile/payments/prepaid/paymentCard", this::paymentCard);
        router.open("GET", PAGE_PATH, this::paymentPage);
        router.open("POST", PAGE_PATH, this::pay);
    }

    /** GET prepaid/status?msisdn: the number's status code (always as an error body). */
    Reply status(Call call) {
        OperatorState.Owner owner = mState.findMobile(call.query("msisdn"));
        if (owner == null) {
            return statusCode(0);
        }
        return statusCode(Json.bool(owner.mAsset, "prepaid") ? prepaidStatus(owner.mAsset) : 7);
    }

    /** GET prepaid/voucher?msisdn&amp;voucherNumber: recharges with the code, once. */
    Reply voucher(Call call) {
        OperatorState.Owner owner = mState.findMobile(call.query("msisdn"));
        if (owner == null) {
            return statusCode(5);
        }
        if (!Json.bool(owner.mAsset, "prepaid")) {
            return statusCode(4);
        }
        if (prepaidStatus(owner.mAsset) != 1 && prepaidStatus(owner.mAsset) != 2) {
            return statusCode(12);
        }
        String code = call.query("voucherNumber") == null ? "" : call.query("voucherNumber").trim();
        JsonObject voucher = null;
        for (JsonObject candidate : Json.objects(Json.list(mState.mData, "vouchers"))) {
            if (code.equals(Json.str(candidate, "code"))) {
                voucher = candidate;
            }
        }
        if (voucher == null) {
            return statusCode(17);
        }
        if (Json.str(voucher, "usedBy") != null) {
            return statusCode(19);
        }
        double amount = Json.num(voucher, "amount", 0);
        voucher.addProperty("usedBy", Json.str(owner.mAsset, "serviceId"));
        voucher.addProperty("usedAt", mState.now());
        long validity = recharge(owner.mAsset, amount, "Voucher", "****" + code.substring(Math.max(0, code.length() - 4)),
                Json.lng(voucher, "validityDays", DEFAULT_VALIDITY_DAYS));
        return Reply.ok(Json.object(
                "statusCode", "0",
                "amount", amount,
                "hybrid", Json.bool(owner.mAsset, "hybrid"),
                "finalExpiredDate", DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.ROOT)
                        .format(Instant.ofEpochMilli(validity).atZone(HomeEndpoints.ZONE))));
    }

    /**
     * GET payments/prepaid/paymentCard?msisdn&amp;redirectUrl: a payment order for a prepaid number
     * and the address of its card page (PaymentResponse).
     */
    Reply paymentCard(Call call) {
        OperatorState.Owner owner = mState.findMobile(call.query("msisdn"));
        if (owner == null) {
            return statusCode(0);
        }
        if (!Json.bool(owner.mAsset, "prepaid")) {
            return statusCode(7);
        }
        String redirectUrl = call.query("redirectUrl");
        if (redirectUrl == null || redirectUrl.isEmpty()) {
            return Reply.badRequest("redirectUrl is missing");
        }
        String order = "PP" + mState.newDigits(10);
        mOrders.put(order, Json.object("msisdn", Json.str(owner.mAsset, "serviceId"), "redirectUrl", redirectUrl, "paid", false));
        return Reply.ok(Json.object(
                "paymentUrl", "http://" + call.header("Host") + "/" + PAGE_PATH + "?order=" + order,
                "redirectUrl", redirectUrl));
    }

    /** GET the card page of an order: the number and a form for the amount and the card. */
    Reply paymentPage(Call call) {
        JsonObject order = mOrders.get(call.query("order"));
        if (order == null) {
            return Reply.page(404, "<html><body><p>No such payment order.</p></body></html>");
        }
        return Reply.page(200, "<html><body><h1>Card payment</h1>"
                + "<p>Prepaid recharge of 0" + Json.str(order, "msisdn") + "</p>"
                + "<form method=\"post\" action=\"/" + PAGE_PATH + "?order=" + call.query("order") + "\">"
                + "<input name=\"amount\" value=\"10.00\"><input name=\"card\"><button>Pay</button>"
                + "</form></body></html>");
    }

    /** POST the card page's form (amount=...): pays the order once, then redirects to the app. */
    Reply pay(Call call) {
        String id = call.query("order");
        JsonObject order = mOrders.get(id);
        if (order == null) {
            return Reply.page(404, "<html><body><p>No such payment order.</p></body></html>");
        }
        if (Json.bool(order, "paid")) {
            return Reply.page(409, "<html><body><p>This order is paid already.</p></body></html>");
        }
        double amount = 0;
        for (String pair : call.mBodyText.split("&")) {
            if (pair.startsWith("amount=")) {
                amount = Double.parseDouble(Call.decode(pair.substring("amount=".length())));
            }
        }
        if (amount <= 0 || amount > MAX_CARD_AMOUNT) {
            return Reply.page(400, "<html><body><p>The amount must be above 0 and at most " + Json.money(MAX_CARD_AMOUNT) + ".</p></body></html>");
        }
        OperatorState.Owner owner = mState.findMobile(Json.str(order, "msisdn"));
        recharge(owner.mAsset, amount, "Card", null, DEFAULT_VALIDITY_DAYS);
        order.addProperty("paid", true);
        String redirect = Json.str(order, "redirectUrl");
        return Reply.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "order=" + id + "&status=PAID");
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** 1 active, 2 in its grace days, 4 expired; 5 and 6 for a stolen or blocked card. */
    private int prepaidStatus(JsonObject asset) {
        String status = Json.str(asset, "status", "ACTIVE");
        if ("STOLEN".equals(status)) {
            return 5;
        }
        if ("BLOCKED".equals(status)) {
            return 6;
        }
        long validity = mState.anchor() + Json.lng(asset, "validDays", 0) * OperatorState.DAY;
        long expiry = validity + Json.lng(asset, "graceDays", 0) * OperatorState.DAY;
        long now = mState.now();
        return now < validity ? 1 : now < expiry ? 2 : 4;
    }

    /**
     * Adds the amount to the balance, moves the validity to at least validityDays from now, and
     * records the recharge; the new validity date.
     */
    private long recharge(JsonObject asset, double amount, String method, String voucherCode, long validityDays) {
        long now = mState.now();
        JsonArray recharges = recharges(mState, asset);
        double before = Json.num(asset, "balance", 0);
        asset.addProperty("balance", Json.round(before + amount));
        long validity = Math.max(mState.anchor() + Json.lng(asset, "validDays", 0) * OperatorState.DAY, now + validityDays * OperatorState.DAY);
        asset.addProperty("validDays", (validity - mState.anchor() + OperatorState.DAY - 1) / OperatorState.DAY);
        asset.add("lastRecharge", Json.object(
                "amount", amount, "previousBalance", before, "daysAgo", (mState.anchor() - now) / OperatorState.DAY,
                "type", method, "voucherCode", voucherCode));
        recharges.add(Json.object("at", now, "amount", amount, "method", method, "channel", "Mobile app"));
        asset.add("recharges", recharges);
        return mState.anchor() + Json.lng(asset, "validDays", 0) * OperatorState.DAY;
    }

    /**
     * The recharges of a prepaid number, oldest first ({"at", "amount", "method", "channel"}):
     * those made here, else the data file's last one.
     */
    static JsonArray recharges(OperatorState state, JsonObject asset) {
        if (asset.has("recharges")) {
            return Json.list(asset, "recharges");
        }
        JsonArray result = new JsonArray();
        JsonObject last = Json.child(asset, "lastRecharge");
        if (last != null) {
            result.add(Json.object(
                    "at", state.anchor() - Json.lng(last, "daysAgo", 0) * OperatorState.DAY,
                    "amount", Json.num(last, "amount", 0),
                    "method", Json.str(last, "type"),
                    "channel", Json.str(last, "channel", "Shop")));
        }
        return result;
    }

    private static Reply statusCode(int code) {
        return Reply.of(400, Json.object("statusCode", String.valueOf(code)));
    }
}
