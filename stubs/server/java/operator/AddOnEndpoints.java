package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Add-ons (bolt-ons), Tidal offers and the voucher budget: what a service is offered, taking and
 * ending an add-on, ordering and cancelling Tidal, and buying add-ons from a voucher budget.
 *
 * <p>The data file's "boltOnCatalog" holds the add-ons on sale, each with "for" ({"type", "prepaid"}:
 * the services it is sold for) and optional "pages" (the PageTypeEnum names it is suggested on).
 * A service is offered the catalog entries it qualifies for that are not active on it. A taken
 * add-on joins the service's "boltOns" (its allowances show in the usage: a postpaid number's
 * "boltOnsUsageList", a prepaid number's bundles) and its price goes on the unbilled amount or off
 * the prepaid balance; an ended one leaves them. Taking one is refused when it is already active
 * (409), or when the customer's status forbids it (412 with errorCode 3): a bill past its payment
 * term, a postpaid number at its credit limit, a prepaid balance below the price.
 *
 * <p>"tidalOffers" are offered to the services they qualify for, less the one ordered; an order is
 * kept in the service's "tidal" until cancelled. A service's "voucher" ({"budget", "validDays"})
 * buys "voucherBoltOns" up to the budget; a purchase lowers the budget and one past it is refused
 * (412).
 */
final class AddOnEndpoints {

    private static final String VOUCHER_DATE_FORMAT = "MM/dd/yyyy HH:mm";

    private final OperatorState mState;
    private final HomeEndpoints mHome;

    AddOnEndpoints(OperatorState state) {
        mState = state;
        mHome = new HomeEndpoints(state);
    }

    void register(Router router) {
        router.signedIn("GET", "online/facade/mobile/products/boltOn-suggestions", this::suggestions);
        router.signedIn("POST", "online/facade/mobile/products/assets/boltOns/V_02", this::takeBoltOn);
        router.signedIn("DELETE", "online/facade/mobile/products/assets/boltOns/V_02", this::endBoltOn);
        router.signedIn("POST", "online/facade/mobile/products/assets/fixedBoltOns", this::takeBoltOn);
        router.signedIn("DELETE", "online/facade/mobile/products/assets/fixedBoltOns", this::endBoltOn);
        router.signedIn("GET", "online/facade/mobile/tidal/getOffers", this::tidalOffers);
        router.signedIn("POST", "online/facade/mobile/tidal/create", this::tidalCreate);
        router.signedIn("POST", "online/facade/mobile/tidal/cancel", this::tidalCancel);
        router.open("GET", "online/facade/mobile/tidal/profile", this::tidalProfile);
        router.signedIn("GET", "online/facade/mobile/products/assets/voucher-bolton-suggestions", this::voucherBoltOns);
        router.signedIn("POST", "online/facade/mobile/products/assets/voucher-bolton-purchase", this::voucherPurchase);
    }

    // ---- add-ons ------------------------------------------------------------------------------

    /**
     * GET boltOn-suggestions?[msisdn]&amp;page: {serviceId: [BoltOn]} for that service, or for
     * every service the session may see.
     */
    Reply suggestions(Call call) {
        String msisdn = call.query("msisdn");
        JsonObject result = new JsonObject();
        for (JsonObject asset : mState.visibleAssets(call.mSession)) {
            if (msisdn != null && !msisdn.isEmpty() && asset != mState.visibleAsset(call.mSession, msisdn)) {
                continue;
            }
            JsonArray offers = new JsonArray();
            for (JsonObject entry : Json.objects(Json.list(mState.mData, "boltOnCatalog"))) {
                JsonArray pages = Json.list(entry, "pages");
                boolean onPage = pages.size() == 0 || call.query("page") == null || Json.strings(pages).contains(call.query("page"));
                if (onPage && qualifies(entry, asset) && activeBoltOn(asset, Json.str(entry, "partNum")) == null) {
                    offers.add(boltOn(entry));
                }
            }
            if (offers.size() > 0) {
                result.add(Json.str(asset, "serviceId"), offers);
            }
        }
        return Reply.ok(result);
    }

    /** POST boltOns/V_02 or fixedBoltOns (BoltOnRequestData): takes the add-on for the service. */
    Reply takeBoltOn(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject asset = mState.visibleAsset(call.mSession, Json.str(body, "serviceId"));
        if (asset == null) {
            return Reply.notFound("No service " + Json.str(body, "serviceId") + " for this session");
        }
        JsonObject entry = catalogEntry(Json.str(body, "partNum"));
        if (entry == null || !qualifies(entry, asset)) {
            return Reply.badRequest("Add-on " + Json.str(body, "partNum") + " is not sold for " + Json.str(asset, "serviceId"));
        }
        if (activeBoltOn(asset, Json.str(entry, "partNum")) != null) {
            return refusal(409, 1, "Add-on " + Json.str(entry, "partNum") + " is already active");
        }
        String forbidden = statusForbids(mState.customer(call.mSession.mCustomerCode), asset, Json.num(entry, "priceWithVat", 0));
        if (forbidden != null) {
            return refusal(412, 3, forbidden);
        }
        activate(asset, entry, Json.str(entry, "partNum"), Json.num(entry, "priceWithVat", 0));
        if (Json.bool(asset, "prepaid")) {
            asset.addProperty("balance", Json.round(Json.num(asset, "balance", 0) - Json.num(entry, "priceWithVat", 0)));
        } else if (!"TV".equals(Json.str(asset, "type"))) {
            asset.addProperty("unbilled", Json.round(Json.num(asset, "unbilled", 0) + Json.num(entry, "priceWithVat", 0)));
        }
        return Reply.ok();
    }

    /** DELETE boltOns/V_02 or fixedBoltOns (BoltOnRequestData): ends an active, endable add-on. */
    Reply endBoltOn(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject asset = mState.visibleAsset(call.mSession, Json.str(body, "serviceId"));
        JsonObject boltOn = asset == null ? null : activeBoltOn(asset, Json.str(body, "partNum"));
        if (boltOn == null) {
            return Reply.notFound("Add-on " + Json.str(body, "partNum") + " is not active on " + Json.str(body, "serviceId"));
        }
        if (!Json.bool(boltOn, "deactivable")) {
            return refusal(412, 3, "Add-on " + Json.str(body, "partNum") + " cannot be ended");
        }
        Json.list(asset, "boltOns").remove(boltOn);
        JsonArray bundles = Json.list(asset, "bundles");
        for (JsonObject bundle : Json.objects(bundles)) {
            if (Json.str(boltOn, "partNum").equals(Json.str(bundle, "partNum"))) {
                bundles.remove(bundle);
            }
        }
        return Reply.ok();
    }

    // ---- Tidal --------------------------------------------------------------------------------

    /**
     * GET tidal/getOffers?serviceId&amp;billingAccount&amp;partNum: TidalModelResponse, the offers
     * the service qualifies for less the one ordered; "orders" is always an object.
     */
    Reply tidalOffers(Call call) {
        JsonObject asset = mState.visibleAsset(call.mSession, call.query("serviceId"));
        if (asset == null) {
            return Reply.notFound("No service " + call.query("serviceId") + " for this session");
        }
        JsonObject order = Json.child(asset, "tidal");
        JsonArray offers = new JsonArray();
        for (JsonObject offer : Json.objects(Json.list(mState.mData, "tidalOffers"))) {
            if (qualifies(offer, asset) && (order == null || Json.lng(order, "offerId", -1) != Json.lng(offer, "offerId", -2))) {
                offers.add(tidalOffer(offer));
            }
        }
        JsonObject orders = new JsonObject();
        if (order != null) {
            orders = Json.object(
                    "orderId", Json.lng(order, "orderId", 0),
                    "tariffPlanPartNumber", Json.str(asset, "partNum"),
                    "tariffPlan", Json.text(asset, "tariff", Json.Lang.BG),
                    "hasTidalProfile", Json.bool(order, "hasTidalProfile"),
                    "status", "ACTIVE",
                    "activationDate", Json.date(Json.lng(order, "orderedAt", mState.now())),
                    "orderRef", "TD-" + Json.lng(order, "orderId", 0),
                    "orderUrl", Json.str(order, "url"),
                    "relatedOffer", tidalOffer(tidalCatalogEntry(Json.lng(order, "offerId", -1))));
        }
        return Reply.ok(Json.object("hasActiveTidal", order != null, "orders", orders, "suggestedOffers", offers));
    }

    /**
     * POST tidal/create (TidalCreateRequest): orders the offer. With an order already there the
     * request must say so (hasActiveTidal and its orderId), and the new order replaces it.
     */
    Reply tidalCreate(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject asset = mState.visibleAsset(call.mSession, Json.str(body, "serviceId"));
        if (asset == null) {
            return Reply.notFound("No service " + Json.str(body, "serviceId") + " for this session");
        }
        JsonObject offer = tidalCatalogEntry(Long.parseLong(Json.str(body, "tidalOfferId", "-1")));
        if (offer == null || !qualifies(offer, asset)) {
            return Reply.badRequest("Tidal offer " + Json.str(body, "tidalOfferId") + " is not sold for " + Json.str(asset, "serviceId"));
        }
        JsonObject active = Json.child(asset, "tidal");
        if (active != null && (!Json.bool(body, "hasActiveTidal")
                || !String.valueOf(Json.lng(active, "orderId", 0)).equals(Json.str(body, "orderId")))) {
            return Reply.error(409, "Tidal order " + Json.lng(active, "orderId", 0) + " is active and not being replaced");
        }
        long orderId = Json.lng(mState.mData, "nextTidalOrderId", 5001);
        mState.mData.addProperty("nextTidalOrderId", orderId + 1);
        String url = "http://" + call.header("Host") + "/online/facade/mobile/tidal/profile?orderId=" + orderId;
        asset.add("tidal", Json.object("orderId", orderId, "offerId", Json.lng(offer, "offerId", 0),
                "orderedAt", mState.now(), "hasTidalProfile", false, "url", url));
        return Reply.ok(Json.object("redirectUrl", url));
    }

    /** POST tidal/cancel (TidalCancelRequest): cancels the service's order with that id. */
    Reply tidalCancel(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject asset = mState.visibleAsset(call.mSession, Json.str(body, "serviceId"));
        JsonObject order = asset == null ? null : Json.child(asset, "tidal");
        if (order == null || !String.valueOf(Json.lng(order, "orderId", 0)).equals(Json.str(body, "orderId"))) {
            return Reply.notFound("No Tidal order " + Json.str(body, "orderId") + " on " + Json.str(body, "serviceId"));
        }
        asset.remove("tidal");
        return Reply.ok(Json.object("tidalOfferId", Json.lng(order, "offerId", 0)));
    }

    /** GET tidal/profile?orderId: the page the order's URL opens; the profile is made there. */
    Reply tidalProfile(Call call) {
        for (JsonObject customer : mState.customers()) {
            for (JsonObject asset : Json.objects(Json.list(customer, "assets"))) {
                JsonObject order = Json.child(asset, "tidal");
                if (order != null && String.valueOf(Json.lng(order, "orderId", 0)).equals(call.query("orderId"))) {
                    order.addProperty("hasTidalProfile", true);
                    return Reply.ok(Json.object("orderId", Json.lng(order, "orderId", 0), "hasTidalProfile", true));
                }
            }
        }
        return Reply.notFound("No Tidal order " + call.query("orderId"));
    }

    // ---- voucher budget -----------------------------------------------------------------------

    /** GET voucher-bolton-suggestions?serviceId&amp;locale: VoucherModel, what the budget buys. */
    Reply voucherBoltOns(Call call) {
        JsonObject asset = mState.visibleAsset(call.mSession, call.query("serviceId"));
        JsonObject voucher = asset == null ? null : Json.child(asset, "voucher");
        if (voucher == null) {
            return Reply.notFound("No voucher on " + call.query("serviceId"));
        }
        String language = Json.Lang.of(call.query("locale"));
        double budget = Json.num(voucher, "budget", 0);
        JsonArray offers = new JsonArray();
        for (JsonObject entry : Json.objects(Json.list(mState.mData, "voucherBoltOns"))) {
            if (Json.num(entry, "price", 0) <= budget && activeBoltOn(asset, Json.str(entry, "offerId")) == null) {
                offers.add(Json.object(
                        "priority", Json.lng(entry, "priority", 0),
                        "offerId", Json.str(entry, "offerId"),
                        "name", Json.text(entry, "name", language),
                        "shortDescMobile", Json.text(entry, "description", language),
                        "longDescMobile", Json.text(entry, "description", language),
                        "price", Json.num(entry, "price", 0),
                        "termsOfConditions", Json.text(entry, "terms", language)));
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(VOUCHER_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(HomeEndpoints.ZONE));
        return Reply.ok(Json.object(
                "serviceId", Json.str(asset, "serviceId"),
                "voucherCurrentValue", Json.round(budget),
                "voucherEndDate", format.format(new Date(mState.anchor() + Json.lng(voucher, "validDays", 0) * OperatorState.DAY)),
                "offersNotAllowed", Json.bool(voucher, "offersNotAllowed"),
                "voucherBoltOns", offers));
    }

    /** POST voucher-bolton-purchase (ChargeBoltonVoucherModel): 201, or 412 past the budget. */
    Reply voucherPurchase(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject asset = mState.visibleAsset(call.mSession, Json.str(body, "serviceId"));
        JsonObject voucher = asset == null ? null : Json.child(asset, "voucher");
        JsonObject entry = null;
        for (JsonObject candidate : Json.objects(Json.list(mState.mData, "voucherBoltOns"))) {
            if (Json.str(candidate, "offerId", "").equals(Json.str(body, "offerId"))) {
                entry = candidate;
            }
        }
        if (voucher == null || entry == null) {
            return Reply.badRequest("No voucher on " + Json.str(body, "serviceId") + " or no offer " + Json.str(body, "offerId"));
        }
        double price = Json.num(entry, "price", 0);
        double budget = Json.num(voucher, "budget", 0);
        if (price > budget) {
            return Reply.error(412, "The voucher budget " + Json.money(budget) + " does not cover " + Json.money(price));
        }
        voucher.addProperty("budget", Json.round(budget - price));
        activate(asset, entry, Json.str(entry, "offerId"), price);
        return Reply.of(201, new JsonObject());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Whether a catalog entry's "for" ({"type", "prepaid"}) takes in the service. */
    private static boolean qualifies(JsonObject entry, JsonObject asset) {
        JsonObject target = Json.child(entry, "for");
        if (target == null) {
            return true;
        }
        JsonElement prepaid = target.get("prepaid");
        return Json.str(target, "type", "").equals(Json.str(asset, "type"))
                && (prepaid == null || prepaid.getAsBoolean() == Json.bool(asset, "prepaid"));
    }

    private JsonObject catalogEntry(String partNum) {
        for (JsonObject entry : Json.objects(Json.list(mState.mData, "boltOnCatalog"))) {
            if (Json.str(entry, "partNum", "").equals(partNum)) {
                return entry;
            }
        }
        return null;
    }

    private JsonObject tidalCatalogEntry(long offerId) {
        for (JsonObject offer : Json.objects(Json.list(mState.mData, "tidalOffers"))) {
            if (Json.lng(offer, "offerId", -1) == offerId) {
                return offer;
            }
        }
        return null;
    }

    private static JsonObject activeBoltOn(JsonObject asset, String partNum) {
        for (JsonObject boltOn : Json.objects(Json.list(asset, "boltOns"))) {
            if (Json.str(boltOn, "partNum", "").equals(partNum)) {
                return boltOn;
            }
        }
        return null;
    }

    /**
     * Why the customer's status forbids an add-on at this price on the service, or null: a bill
     * past its payment term, a postpaid number at its credit limit, a prepaid balance too low.
     */
    private String statusForbids(JsonObject customer, JsonObject asset, double price) {
        double due = 0;
        for (JsonObject account : Json.objects(Json.list(customer, "billingAccounts"))) {
            HomeEndpoints.Bills bills = mHome.new Bills(account);
            if (bills.overdue() > 0) {
                return "Bills of " + Json.str(account, "code") + " are past their payment term";
            }
            if (Json.str(account, "code", "").equals(Json.str(asset, "billingAccount"))) {
                due = bills.due();
            }
        }
        if (Json.bool(asset, "prepaid")) {
            return Json.num(asset, "balance", 0) < price ? "The prepaid balance is below " + Json.money(price) : null;
        }
        double againstLimit = Json.num(asset, "unbilled", 0) + due - Json.num(asset, "advancePayments", 0) - Json.num(asset, "deposit", 0);
        JsonElement limit = asset.get("creditLimit");
        return limit != null && againstLimit >= limit.getAsDouble() ? "The credit limit of " + Json.str(asset, "serviceId") + " is reached" : null;
    }

    /**
     * Puts an add-on on the service: among its active add-ons and, with allowances, in its usage
     * (a prepaid number's bundles). Validity counts from now.
     */
    private void activate(JsonObject asset, JsonObject entry, String partNum, double price) {
        long daysSinceLoad = (mState.now() - mState.anchor()) / OperatorState.DAY;
        JsonArray allowances = Json.list(entry, "allowances").deepCopy();
        JsonArray boltOns = Json.list(asset, "boltOns");
        boltOns.add(Json.object(
                "partNum", partNum,
                "price", price,
                "recurring", Json.bool(entry, "recurring"),
                "deactivable", true,
                "activatedDaysAgo", -daysSinceLoad,
                "validDays", Json.lng(entry, "validDays", 30),
                "name", entry.get("name"),
                "description", entry.get("description"),
                "allowances", Json.bool(asset, "prepaid") ? new JsonArray() : allowances));
        asset.add("boltOns", boltOns);
        if (Json.bool(asset, "prepaid")) {
            JsonArray bundles = Json.list(asset, "bundles");
            for (JsonObject allowance : Json.objects(allowances)) {
                bundles.add(Json.object("partNum", partNum, "name", allowance.get("name"),
                        "dataType", Json.str(allowance, "dataType"), "initial", Json.str(allowance, "included"),
                        "used", Json.str(allowance, "used", "0"), "validDays", daysSinceLoad + Json.lng(entry, "validDays", 30),
                        "periodDays", Json.lng(entry, "validDays", 30)));
            }
            asset.add("bundles", bundles);
        }
    }

    /** A catalog entry as the app's BoltOn. */
    private static JsonObject boltOn(JsonObject entry) {
        return Json.object(
                "priority", String.valueOf(Json.lng(entry, "priority", 0)),
                "partNum", Json.str(entry, "partNum"),
                "price", Json.money(Json.num(entry, "price", 0)),
                "priceWithVat", Json.money(Json.num(entry, "priceWithVat", 0)),
                "name", Json.text(entry, "name", Json.Lang.BG),
                "nameEN", Json.text(entry, "name", Json.Lang.EN),
                "shortDescDesktop", Json.text(entry, "description", Json.Lang.BG),
                "shortDescDesktopEN", Json.text(entry, "description", Json.Lang.EN),
                "longDescDesktop", Json.text(entry, "description", Json.Lang.BG),
                "longDescDesktopEN", Json.text(entry, "description", Json.Lang.EN),
                "termsOfConditions", Json.text(entry, "terms", Json.Lang.BG),
                "termsOfConditionsEN", Json.text(entry, "terms", Json.Lang.EN),
                "subscription", Json.str(entry, "subscription", ""),
                "needConsent", false,
                "reportingServiceType", Json.str(entry, "reportingServiceType", "Mobile"),
                "instantRecharge", false,
                "boltonCode", Json.str(entry, "partNum"),
                "boltonIdentifier", Json.str(entry, "partNum"),
                "attributes", new JsonArray());
    }

    /** A Tidal catalog entry as the app's TidalModel or TidalRelatedModel (the same names). */
    private static JsonObject tidalOffer(JsonObject offer) {
        if (offer == null) {
            return null;
        }
        return Json.object(
                "offerId", offer.get("offerId"),
                "productType", Json.str(offer, "productType"),
                "nameEn", Json.text(offer, "name", Json.Lang.EN),
                "nameBg", Json.text(offer, "name", Json.Lang.BG),
                "price", Json.str(offer, "price"),
                "priceVat", Json.str(offer, "priceVat"),
                "conditionsEn", Json.text(offer, "conditions", Json.Lang.EN),
                "conditionsBg", Json.text(offer, "conditions", Json.Lang.BG),
                "shortDescriptionEn", Json.text(offer, "shortDescription", Json.Lang.EN),
                "shortDescriptionBg", Json.text(offer, "shortDescription", Json.Lang.BG),
                "longDescriptionEn", Json.text(offer, "longDescription", Json.Lang.EN),
                "longDescriptionBg", Json.text(offer, "longDescription", Json.Lang.BG));
    }

    /** A refusal in BoltOnActivationResponse's shape: the app maps errorCode 3 to its own message. */
    private static Reply refusal(int status, int errorCode, String message) {
        return Reply.of(status, Json.object("errorCode", errorCode, "message", message));
    }
}
