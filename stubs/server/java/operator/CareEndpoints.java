/*
 * Answers the gift, action-history, payment-history, trouble-ticket and help routes from the
 * customer JSON held in OperatorState, turning stored day offsets into times by subtracting or
 * adding days from state.anchor(). activateGift marks the gift with "givenTo" and appends a GIFT
 * entry through record, which then shows up in actions and drops the gift from gifts. Payment
 * dates are fixed at five days after a bill's issue, with constant method and channel text.
 * Tickets for a service are found by matching serviceId across every customer's "troubleTickets",
 * and only for assets the session can see.
 */
package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Self-care beyond the main screen: giving a gift to a number, the action history and the
 * payment history, trouble tickets, and the help topics.
 *
 * <p>A gift ("gifts" of the customer: "uuid", "partNum", "title", "description", "terms",
 * "receivedDaysAgo", "validDays", "prepaidPartNum", "postpaidPartNum") can be given once, to an
 * active operator number of a kind it has a part number for; once given it leaves the list and
 * its GIFT action joins the history. Actions ("actions" of the customer: "type", "daysAgo" or
 * "at", "result", "data") come newest first, filtered by the types asked for. Payments are the
 * amounts paid on the bills and the prepaid numbers' recharges. Tickets ("troubleTickets":
 * "ticketId", "serviceId", "status", "createdDaysAgo", "visitInDays", "visitSlot") belong to a
 * service; an MSISDN session sees only its number's. Help entries ("help": "code", "parent",
 * "title", "content") are topics when their parent is "mobile", else questions of the topic
 * their parent names.
 */
final class CareEndpoints {

    private static final String[] PAYMENT_FIELDS = {"Invoice payment", "Bank card", "Online"};

    private final OperatorState mState;

    CareEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        router.signedIn("POST", "online/facade/mobile/products/assets/activateGift", this::activateGift);
        router.signedIn("POST", "online/facade/mobile/billingAccount/actions2", this::actions);
        router.signedIn("GET", "online/facade/mobile/billingAccount/history", this::paymentHistory);
        router.signedIn("GET", "online/facade/mobile/troubleTickets", this::ticketsForService);
        router.signedIn("GET", "online/facade/mobile/troubleTickets/all", this::allTickets);
        router.signedIn("GET", "online/facade/mobile/troubleTickets/{ticketId}", this::ticketDetails);
        router.open("GET", "online/help/struct/mobile", this::help);
    }

    // ---- gifts --------------------------------------------------------------------------------

    /** The customer's gifts not given yet and still valid, as the app's Gift, in one language. */
    static JsonArray gifts(OperatorState state, JsonObject customer, String language) {
        JsonArray result = new JsonArray();
        for (JsonObject gift : Json.objects(Json.list(customer, "gifts"))) {
            long received = state.anchor() - Json.lng(gift, "receivedDaysAgo", 0) * OperatorState.DAY;
            if (isHeld(state, gift)) {
                result.add(Json.object(
                        "uuid", Json.str(gift, "uuid"),
                        "typeOfGift", Json.str(gift, "type"),
                        "prepaidPartNum", Json.str(gift, "prepaidPartNum"),
                        "postpaidPartNum", Json.str(gift, "postpaidPartNum"),
                        "receivalDate", date(received),
                        "expirationDate", date(received + Json.lng(gift, "validDays", 30) * OperatorState.DAY),
                        "giftDetailsVO", Json.object(
                                "partNum", Json.str(gift, "partNum"),
                                "title", Json.text(gift, "title", language),
                                "description", Json.text(gift, "description", language),
                                "terms", Json.text(gift, "terms", language),
                                "localisedTitleVO", Json.object("defaultLocale", Json.text(gift, "title", Json.Lang.BG)))));
            }
        }
        return result;
    }

    /** Not given yet and not expired. */
    private static boolean isHeld(OperatorState state, JsonObject gift) {
        long received = state.anchor() - Json.lng(gift, "receivedDaysAgo", 0) * OperatorState.DAY;
        return Json.str(gift, "givenTo") == null && received + Json.lng(gift, "validDays", 30) * OperatorState.DAY > state.now();
    }

    /**
     * POST activateGift {"msisdn", "giftBoltOnVO"}: GiftActivationResult. A gift not held (or given
     * already) is 409.
     */
    Reply activateGift(Call call) {
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        JsonObject body = call.bodyObject();
        String uuid = Json.str(Json.child(body, "giftBoltOnVO"), "uuid", "");
        JsonObject gift = find(Json.list(customer, "gifts"), "uuid", uuid);
        if (gift == null || !isHeld(mState, gift)) {
            return Reply.error(409, "No gift " + uuid + " to give");
        }
        String msisdn = OperatorState.normalizeMsisdn(Json.str(body, "msisdn"));
        if (msisdn == null) {
            return giftResult("INCORRECT_FORMAT");
        }
        OperatorState.Owner target = mState.findMobile(msisdn);
        if (target == null || !"ACTIVE".equals(Json.str(target.mAsset, "status", "ACTIVE"))) {
            return giftResult("INACTIVE_NUMBER");
        }
        if (Json.str(gift, Json.bool(target.mAsset, "prepaid") ? "prepaidPartNum" : "postpaidPartNum") == null) {
            return giftResult("INCOMPATIBLE_GIFT");
        }
        gift.addProperty("givenTo", msisdn);
        record(mState, customer, "GIFT", Json.object(
                "GiftPartNum", Json.str(gift, "partNum"),
                "BoltOnNameBG", Json.text(gift, "title", Json.Lang.BG),
                "BoltOnNameEN", Json.text(gift, "title", Json.Lang.EN),
                "MsisdnAwarded", "0" + msisdn,
                "CurrentMsisdn", Json.str(customer, "phoneContact"),
                "Username", call.mSession.mUsername));
        return giftResult("SUCCESS");
    }

    private static Reply giftResult(String state) {
        return Reply.ok(Json.object("giftResult", state));
    }

    // ---- history ------------------------------------------------------------------------------

    /** Adds an action of the customer, done now and successfully. */
    static void record(OperatorState state, JsonObject customer, String type, JsonObject data) {
        JsonArray actions = Json.list(customer, "actions");
        actions.add(Json.object("type", type, "at", state.now(), "result", "SUCCESS", "data", data));
        customer.add("actions", actions);
    }

    /** POST actions2 {"values": [types]}: ActionHistory of those types, newest first. */
    Reply actions(Call call) {
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        List<String> types = Json.strings(Json.list(call.bodyObject(), "values"));
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject action : Json.objects(Json.list(customer, "actions"))) {
            if (types.contains(Json.str(action, "type")) && seenBy(call.mSession, Json.child(action, "data"))) {
                chosen.add(action);
            }
        }
        chosen.sort(Comparator.comparingLong(this::actionTime).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject action : chosen) {
            ZonedDateTime time = Instant.ofEpochMilli(actionTime(action)).atZone(HomeEndpoints.ZONE);
            JsonObject data = Json.child(action, "data");
            result.add(Json.object(
                    "actionType", Json.str(action, "type"),
                    "status", "COMPLETED",
                    "actionResult", Json.str(action, "result", "SUCCESS"),
                    "data", data == null ? "{}" : Json.GSON.toJson(data),
                    "timestamp", Json.object(
                            "date", Json.object("day", time.getDayOfMonth(), "month", time.getMonthValue(), "year", time.getYear()),
                            "time", Json.object("hour", time.getHour(), "minute", time.getMinute(), "second", time.getSecond()))));
        }
        return Reply.ok(result);
    }

    private long actionTime(JsonObject action) {
        return action.has("at") ? Json.lng(action, "at", 0) : mState.anchor() - Json.lng(action, "daysAgo", 0) * OperatorState.DAY;
    }

    /** An MSISDN session sees the actions about its number, or about no number at all. */
    private static boolean seenBy(OperatorState.Session session, JsonObject data) {
        if (!session.isMsisdn()) {
            return true;
        }
        String number = Json.str(data, "ServiceID", Json.str(data, "RoamingServiceId", Json.str(data, "CurrentMsisdn")));
        return number == null || session.mMsisdn.equals(OperatorState.normalizeMsisdn(number));
    }

    /**
     * GET history: PaymentHistoryResponse, the amounts paid on each visible billing account's bills
     * (paid five days after issue) and the recharges of the visible prepaid numbers.
     */
    Reply paymentHistory(Call call) {
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        List<JsonObject> assets = mState.visibleAssets(call.mSession);
        JsonArray accounts = new JsonArray();
        for (JsonObject account : Json.objects(Json.list(customer, "billingAccounts"))) {
            String code = Json.str(account, "code");
            boolean visible = !call.mSession.isMsisdn();
            for (JsonObject asset : assets) {
                visible |= code.equals(Json.str(asset, "billingAccount"));
            }
            JsonArray payments = new JsonArray();
            for (JsonObject bill : Json.objects(Json.list(account, "invoices"))) {
                long paidAt = mState.anchor() - (Json.lng(bill, "issuedDaysAgo", 0) - 5) * OperatorState.DAY;
                if (Json.num(bill, "paid", 0) > 0 && paidAt <= mState.now()) {
                    payments.add(Json.object(
                            "paymentType", PAYMENT_FIELDS[0] + " " + Json.str(bill, "number"),
                            "paymentValue", Json.num(bill, "paid", 0),
                            "paymentMethod", PAYMENT_FIELDS[1],
                            "paymentChannel", PAYMENT_FIELDS[2],
                            "paymentDate", paidAt));
                }
            }
            if (visible) {
                accounts.add(Json.object("billingAccount", code, "payments", payments));
            }
        }
        JsonArray prepaid = new JsonArray();
        for (JsonObject asset : assets) {
            for (JsonObject recharge : Json.objects(RechargeEndpoints.recharges(mState, asset))) {
                prepaid.add(Json.object(
                        "paymentDate", Json.lng(recharge, "at", 0),
                        "paymentType", "Recharge",
                        "paymentValue", Json.num(recharge, "amount", 0),
                        "paymentMethod", Json.str(recharge, "method"),
                        "paymentChannel", Json.str(recharge, "channel"),
                        "isPrepaid", true,
                        "isOnline", "Card".equals(Json.str(recharge, "method")),
                        "msisdn", "0" + Json.str(asset, "serviceId")));
            }
        }
        return Reply.ok(Json.object("paymentsWithBillingAccount", accounts, "prepaidHistory", prepaid));
    }

    // ---- trouble tickets ----------------------------------------------------------------------

    /** GET troubleTickets/all: the tickets of every service the session sees, newest first. */
    Reply allTickets(Call call) {
        return Reply.ok(tickets(call.mSession, null));
    }

    /** GET troubleTickets?serviceId: the tickets of one service the session sees. */
    Reply ticketsForService(Call call) {
        JsonObject asset = mState.visibleAsset(call.mSession, call.query("serviceId"));
        if (asset == null) {
            return Reply.notFound("No service " + call.query("serviceId") + " for this session");
        }
        return Reply.ok(tickets(call.mSession, asset));
    }

    /** GET troubleTickets/{ticketId}: TroubleTicketDetails of a ticket the session sees. */
    Reply ticketDetails(Call call) {
        for (JsonObject asset : mState.visibleAssets(call.mSession)) {
            for (JsonObject ticket : ticketsOf(asset)) {
                if (Json.str(ticket, "ticketId", "").equals(call.path("ticketId"))) {
                    long visit = mState.anchor() + Json.lng(ticket, "visitInDays", 0) * OperatorState.DAY;
                    boolean booked = ticket.has("visitInDays");
                    return Reply.ok(Json.object(
                            "ticketId", Json.str(ticket, "ticketId"),
                            "serviceLabel", Json.text(asset, "tariff", Json.Lang.BG) + " " + Json.str(asset, "serviceId"),
                            "ticketStatus", Json.str(ticket, "status"),
                            "preferredVisitDate", booked ? date(visit) : "-",
                            "preferredVisitSlot", Json.str(ticket, "visitSlot", "-"),
                            "visitDate", booked ? date(visit) : null,
                            "visitSlot", Json.str(ticket, "visitSlot")));
                }
            }
        }
        return Reply.notFound("No ticket " + call.path("ticketId") + " for this session");
    }

    private JsonArray tickets(OperatorState.Session session, JsonObject only) {
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject asset : mState.visibleAssets(session)) {
            if (only == null || only == asset) {
                for (JsonObject ticket : ticketsOf(asset)) {
                    found.add(new JsonObject[] {asset, ticket});
                }
            }
        }
        found.sort(Comparator.comparingLong(pair -> Json.lng(pair[1], "createdDaysAgo", 0)));
        JsonArray result = new JsonArray();
        for (JsonObject[] pair : found) {
            result.add(Json.object(
                    "ticketId", Json.str(pair[1], "ticketId"),
                    "serviceType", Json.text(pair[0], "tariff", Json.Lang.BG),
                    "createdOn", date(mState.anchor() - Json.lng(pair[1], "createdDaysAgo", 0) * OperatorState.DAY),
                    "ticketStatus", Json.str(pair[1], "status")));
        }
        return result;
    }

    private List<JsonObject> ticketsOf(JsonObject asset) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject customer : mState.customers()) {
            for (JsonObject ticket : Json.objects(Json.list(customer, "troubleTickets"))) {
                if (Json.str(asset, "serviceId", "").equals(Json.str(ticket, "serviceId"))) {
                    result.add(ticket);
                }
            }
        }
        return result;
    }

    // ---- help ---------------------------------------------------------------------------------

    /** GET help/struct/mobile?locale: every help entry (HelpResponse) in the asked language. */
    Reply help(Call call) {
        String language = Json.Lang.of(call.query("locale"));
        JsonArray result = new JsonArray();
        for (JsonObject entry : Json.objects(Json.list(mState.mData, "help"))) {
            result.add(Json.object(
                    "code", Json.str(entry, "code"),
                    "parent", Json.str(entry, "parent"),
                    "title", Json.text(entry, "title", language),
                    "content", Json.text(entry, "content", language) == null ? "" : Json.text(entry, "content", language)));
        }
        return Reply.ok(result);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonObject item : Json.objects(list)) {
            if (value.equals(Json.str(item, key))) {
                return item;
            }
        }
        return null;
    }

    static String date(long millis) {
        ZonedDateTime time = Instant.ofEpochMilli(millis).atZone(HomeEndpoints.ZONE);
        return String.format(Locale.ROOT, "%02d.%02d.%d", time.getDayOfMonth(), time.getMonthValue(), time.getYear());
    }
}
