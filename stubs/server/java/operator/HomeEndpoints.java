/*
 * Builds the signed-in home-screen replies from the shared OperatorState data, working each value
 * out afresh on every call. Each handler first resolves the session's customer and the services
 * and accounts that session may see, then shapes them into JSON. assetUsage takes the prepaid
 * path, which dates validity and grace from mState.anchor(), or the postpaid path through the
 * inner Bills view. Bills orders an account's invoices newest first and compares their due dates
 * with mState.now(). setLocale and registerDeviceToken write to the session, and
 * registerDeviceToken also adds to the customer's deviceTokens list.
 */
package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * What the main screen loads once signed in: the services with their usage (AssetUsage), one
 * service's usage, its active bolt-ons, the billing accounts with their bills, the customer's
 * billing status, the kinds of services held, the global settings, leasing, the active-voucher
 * check, and the calls that only record something (locale, push token). Gifts come from
 * CareEndpoints, which also gives them.
 *
 * <p>Amounts and allowances are worked out from the data file at each call: remaining = included
 * minus used, the amount against the credit limit = unbilled plus unpaid bills less advance
 * payments and deposit, a bill is overdue once its payment term has passed, a prepaid number is
 * active until its validity date, then suspended for its grace days, then expired. The data
 * file's relative days ("issuedDaysAgo", "validDays"...) count from when the server loaded it, so
 * OperatorServer.advanceClock ages bills and balances.
 */
final class HomeEndpoints {

    static final ZoneId ZONE = ZoneId.of("Europe/Sofia");

    private final OperatorState mState;

    HomeEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        router.signedIn("GET", "online/facade/mobile/billingAccount/assetsDetails", this::assetsDetails);
        router.signedIn("GET", "online/facade/mobile/billingAccount/usage", this::assetUsage);
        router.signedIn("GET", "online/facade/mobile/products/assets/deactivableBoltOns", this::activeBoltOns);
        router.signedIn("GET", "online/facade/mobile/billingAccount/accounts", this::billingAccounts);
        router.signedIn("GET", "online/facade/mobile/products/assets/status", this::customerStatus);
        router.signedIn("GET", "online/facade/mobile/user/services", this::userServices);
        router.signedIn("GET", "online/en/facade/setting/all", this::globalSettings);
        router.signedIn("GET", "online/facade/mobile/products/assets/leasingData", this::leasingData);
        router.signedIn("GET", "online/facade/mobile/products/assets/has-active-voucher", this::hasActiveVoucher);
        router.signedIn("PUT", "online/facade/mobile/commons/locale/current", this::setLocale);
        router.signedIn("POST", "online/facade/mobile/billingAccount/registerDeviceToken", this::registerDeviceToken);
        router.signedIn("GET", "online/facade/mobile/products/assets/gifts", this::gifts);
    }

    // ---- services and usage -------------------------------------------------------------------

    /**
     * GET assetsDetails?locale: every service the session may see, as AssetUsage. A customer
     * whose access is restricted gets 422 (the app then shows its no-access screen).
     */
    Reply assetsDetails(Call call) {
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        if (Json.bool(customer, "accessRestricted")) {
            return Reply.error(422, "Access to the services is restricted");
        }
        JsonArray result = new JsonArray();
        for (JsonObject asset : mState.visibleAssets(call.mSession)) {
            result.add(assetUsage(customer, asset));
        }
        return Reply.ok(result);
    }

    /** GET usage?serviceId&amp;prepaid&amp;...: one service's AssetUsage. */
    Reply assetUsage(Call call) {
        JsonObject asset = mState.visibleAsset(call.mSession, call.query("serviceId"));
        if (asset == null) {
            return Reply.notFound("No service " + call.query("serviceId") + " for this session");
        }
        return Reply.ok(assetUsage(mState.customer(call.mSession.mCustomerCode), asset));
    }

    /** GET deactivableBoltOns?serviceId: the bolt-ons active on that service (ActiveBoltOn). */
    Reply activeBoltOns(Call call) {
        JsonObject asset = mState.visibleAsset(call.mSession, call.query("serviceId"));
        if (asset == null) {
            return Reply.notFound("No service " + call.query("serviceId") + " for this session");
        }
        String assetId = Json.str(asset, "assetId");
        JsonArray result = new JsonArray();
        for (JsonObject boltOn : Json.objects(Json.list(asset, "boltOns"))) {
            String partNum = Json.str(boltOn, "partNum");
            boolean recurring = Json.bool(boltOn, "recurring");
            result.add(Json.object(
                    "partNum", partNum,
                    "price", Json.money(Json.num(boltOn, "price", 0)),
                    "productNameBul", Json.text(boltOn, "name", Json.Lang.BG),
                    "productNameENU", Json.text(boltOn, "name", Json.Lang.EN),
                    "descriptionBul", Json.text(boltOn, "description", Json.Lang.BG),
                    "descriptionENU", Json.text(boltOn, "description", Json.Lang.EN),
                    "subscription", recurring ? "Monthly" : "One-off",
                    "isRecurring", recurring,
                    "hashCode", Integer.toHexString((assetId + "/" + partNum).hashCode()),
                    "assetId", assetId,
                    "deactivable", Json.bool(boltOn, "deactivable"),
                    "attributes", new JsonArray(),
                    "reportingServiceType", "MOBILE".equals(Json.str(asset, "type")) ? "Mobile" : "Fixed"));
        }
        return Reply.ok(result);
    }

    // ---- bills and status ---------------------------------------------------------------------

    /**
     * GET accounts?locale: BillingAccountData for each billing account the session may see, the
     * newest bill's status in the asked language.
     */
    Reply billingAccounts(Call call) {
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        boolean english = Json.Lang.EN.equals(Json.Lang.of(call.query("locale")));
        JsonArray result = new JsonArray();
        for (JsonObject account : visibleAccounts(call.mSession)) {
            Bills bills = new Bills(account);
            JsonObject latest = bills.latest();
            String status;
            if (latest == null || Json.num(latest, "paid", 0) >= Json.num(latest, "amount", 0)) {
                status = english ? "Fully Paid" : "Изцяло платена";
            } else if (Json.num(latest, "paid", 0) > 0) {
                status = english ? "Partially Paid" : "Частично платена";
            } else {
                status = english ? "Not Paid" : "Неплатена";
            }
            result.add(Json.object(
                    "billingAccountCode", Json.str(account, "code"),
                    "clientBillingAccountName", Json.str(account, "name"),
                    "invoiceType", Json.str(account, "invoiceType", "PAPER"),
                    "invoiceStatus", status,
                    "email", Json.str(account, "email"),
                    "isItemizedInvoice", Json.str(account, "itemized", "NO"),
                    "newestInvoiceNumber", Json.str(latest, "number"),
                    "invoiceLanguage", Json.str(account, "invoiceLanguage", "BG"),
                    "dueAmountSum", Json.round(bills.due()),
                    "invoiceAmount", Json.num(latest, "amount", 0),
                    "billPeriodStartDateMilliseconds", latest == null ? null : bills.periodStart(latest),
                    "billPeriodEndDateMilliseconds", latest == null ? null : bills.periodEnd(latest),
                    "paymentEndDateMilliseconds", latest == null ? null : bills.dueDate(latest),
                    "nextBillDateMilliseconds", bills.nextBillDate(),
                    "customerCode", Json.str(customer, "customerCode"),
                    "invoiceAddresses", account.has("address") ? List.of(Json.object("streetAddress", Json.str(account, "address"), "addressPrimaryFlag", true)) : List.of(),
                    "creditNotes", InvoiceEndpoints.creditNotes(bills, null, english ? Json.Lang.EN : Json.Lang.BG),
                    "isReqForItemizedInvoice", false,
                    "overdueAmount", Json.round(bills.overdue()),
                    "inactive", Json.bool(account, "inactive"),
                    "fullAddress", Json.str(account, "address")));
        }
        return Reply.ok(result);
    }

    /**
     * GET status?customerCode: CustomerStatusResponse, OVERDUE while any bill of the customer is
     * past its payment term.
     */
    Reply customerStatus(Call call) {
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        String asked = call.query("customerCode");
        if (asked != null && !asked.isEmpty() && !asked.equals(call.mSession.mCustomerCode)) {
            return Reply.error(403, "Not the signed-in customer: " + asked);
        }
        return Reply.ok(Json.object(
                "billingStatus", billingStatus(customer),
                "preApprovedForRoaming", Json.bool(customer, "preApprovedForRoaming")));
    }

    /**
     * GET user/services: the five kinds of service the app knows (MobileService), each active when
     * the session can see a service of that kind.
     */
    Reply userServices(Call call) {
        List<JsonObject> assets = mState.visibleAssets(call.mSession);
        String[][] kinds = {
                {"Mobile Plan", "MOBILE"}, {"Television", "TV"}, {"Home Internet", "INTERNET"}, {"Home Phone", "FIXED"}, {"Package Services", null}};
        JsonArray result = new JsonArray();
        for (String[] kind : kinds) {
            boolean active = false;
            for (JsonObject asset : assets) {
                active |= kind[1] == null ? Json.bool(asset, "bundle") : kind[1].equals(Json.str(asset, "type"));
            }
            result.add(Json.object("mobileServiceType", kind[0], "active", active));
        }
        return Reply.ok(result);
    }

    /**
     * GET setting/all: GlobalSettingsResponse {"data": settings}. The SMS code duration is the
     * one the server itself applies.
     */
    Reply globalSettings(Call call) {
        JsonObject settings = Json.child(mState.mData, "settings");
        JsonObject data = settings == null ? new JsonObject() : settings.deepCopy();
        data.addProperty("sms-code-duration", String.valueOf(mState.limit("smsCodeSeconds", 180)));
        return Reply.ok(Json.object("data", data, "message", "OK"));
    }

    // ---- leasing, vouchers, gifts -------------------------------------------------------------

    /**
     * GET leasingData[?customerCode]: DoiLeasingData of the session's customer; the parameter may
     * name the customer (all of them) or one service (those linked to it).
     */
    Reply leasingData(Call call) {
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        String filter = call.query("customerCode");
        JsonArray result = new JsonArray();
        for (JsonObject leasing : Json.objects(Json.list(customer, "leasing"))) {
            String linked = Json.str(leasing, "linkedService", "");
            if (call.mSession.isMsisdn() && !call.mSession.mMsisdn.equals(OperatorState.normalizeMsisdn(linked))) {
                continue;
            }
            if (filter != null && !filter.isEmpty() && !filter.equals(call.mSession.mCustomerCode)
                    && !filter.equals(linked) && !sameNumber(filter, linked)) {
                continue;
            }
            double monthly = Json.num(leasing, "monthlyInstallment", 0);
            double total = Json.num(leasing, "installments", 0);
            double left = Math.max(0, total - Json.num(leasing, "installmentsPaid", 0));
            double leftSum = Json.round(monthly * left);
            JsonArray devices = new JsonArray();
            for (JsonObject device : Json.objects(Json.list(leasing, "devices"))) {
                devices.add(Json.object("name", Json.str(device, "name"), "serialNum", Json.str(device, "serialNum")));
            }
            result.add(Json.object(
                    "monthlyInstallment", monthly,
                    "image", Json.str(leasing, "image"),
                    "instalmentsLeftSum", leftSum,
                    "numberMonthlyInstallmentsLeft", left,
                    "numberMonthlyInstallments", total,
                    "earlyPaymentSum", Json.round(leftSum * (1 - Json.num(leasing, "earlyPaymentDiscount", 0))),
                    "wholeSumLeasing", Json.round(monthly * total),
                    "name", Json.str(leasing, "name"),
                    "doiDevices", devices,
                    "linkedService", linked));
        }
        return Reply.ok(result);
    }

    /** GET has-active-voucher?serviceId: a bare JSON boolean. */
    Reply hasActiveVoucher(Call call) {
        JsonObject asset = mState.visibleAsset(call.mSession, call.query("serviceId"));
        if (asset == null) {
            return Reply.notFound("No service " + call.query("serviceId") + " for this session");
        }
        return Reply.value(200, Json.bool(asset, "activeVoucher"));
    }

    /** GET gifts?locale: the customer's gifts not given yet and still valid (CareEndpoints.gifts). */
    Reply gifts(Call call) {
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        return Reply.ok(CareEndpoints.gifts(mState, customer, Json.Lang.of(call.query("locale"))));
    }

    // ---- recorded only ------------------------------------------------------------------------

    /** PUT commons/locale/current?language&amp;country: the session's language from now on. */
    Reply setLocale(Call call) {
        String language = call.query("language");
        if (language == null || language.isEmpty()) {
            return Reply.badRequest("language is missing");
        }
        call.mSession.mLanguage = language.toUpperCase(Locale.ROOT);
        call.mSession.mCountry = call.query("country");
        return Reply.ok();
    }

    /** POST registerDeviceToken {"deviceToken", "tokenType"}: remembers the push token. */
    Reply registerDeviceToken(Call call) {
        JsonObject body = call.bodyObject();
        String token = Json.str(body, "deviceToken", "");
        if (token.isEmpty()) {
            return Reply.badRequest("deviceToken is missing");
        }
        call.mSession.mDeviceToken = token;
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        JsonArray tokens = Json.list(customer, "deviceTokens");
        JsonObject entry = Json.object("deviceToken", token, "tokenType", Json.str(body, "tokenType"));
        if (!tokens.contains(entry)) {
            tokens.add(entry);
        }
        customer.add("deviceTokens", tokens);
        return Reply.ok();
    }

    // ---- AssetUsage ---------------------------------------------------------------------------

    JsonObject assetUsage(JsonObject customer, JsonObject asset) {
        long now = mState.now();
        String type = Json.str(asset, "type", "UNDEFINED");
        boolean prepaid = Json.bool(asset, "prepaid");
        JsonObject account = account(customer, Json.str(asset, "billingAccount"));
        JsonObject groupFault = Json.child(asset, "groupFault");
        // a blocked number: {"reason": a RestrictionReasonDefinition name, "barringLevel"}
        JsonObject suspension = Json.child(asset, "suspension");
        String reason = Json.str(suspension, "reason");
        JsonObject reasonTexts = Json.child(mState.mData, "suspensionReasons");
        JsonObject usage = Json.object(
                "assetId", Json.str(asset, "assetId"),
                "status", Json.str(asset, "status", "ACTIVE"),
                "suspensionRestrictionReason", reason,
                "barringLevel", Json.str(suspension, "barringLevel"),
                "ecommSuspensionRestriction", reason == null ? null : Json.text(reasonTexts, reason, Json.Lang.BG),
                "ecommSuspensionRestrictionEN", reason == null ? null : Json.text(reasonTexts, reason, Json.Lang.EN),
                "billingAccountCode", Json.str(asset, "billingAccount"),
                "serviceId", Json.str(asset, "serviceId"),
                "customerCode", Json.str(customer, "customerCode"),
                "productNameBul", Json.text(asset, "tariff", Json.Lang.BG),
                "productNameENU", Json.text(asset, "tariff", Json.Lang.EN),
                "serviceStartDate", mState.anchor() - Json.lng(asset, "startedDaysAgo", 0) * OperatorState.DAY,
                "attributes", attributes(asset),
                "partNum", Json.str(asset, "partNum"),
                "serviceType", type,
                "tariffName", Json.text(asset, "tariff", Json.Lang.BG),
                "tariffNameEN", Json.text(asset, "tariff", Json.Lang.EN),
                "displayName", Json.text(asset, "label", Json.Lang.BG),
                "displayNameEN", Json.text(asset, "label", Json.Lang.EN),
                "assetAddress", Json.str(asset, "address"),
                "prepaid", prepaid,
                "isBundle", Json.bool(asset, "bundle"),
                "isCombineAndSave", false,
                "billingStatus", billingStatus(customer),
                "isHybridAsset", Json.bool(asset, "hybrid"),
                "hasGroupFaults", groupFault != null,
                "groupFaultsErrorTitle", Json.text(groupFault, "title", Json.Lang.BG),
                "groupFaultsErrorContent", Json.text(groupFault, "content", Json.Lang.BG),
                "hasIndividualFault", false,
                "hasEonMobile", Json.bool(asset, "eonMobile"),
                "hasEonTv", Json.child(asset, "eonTv") != null);
        if (prepaid) {
            JsonObject prepaidData = prepaidData(asset);
            usage.add("prepaidData", prepaidData);
            usage.addProperty("remainingDaysToNextReport", Math.max(0, (Json.lng(prepaidData, "validityDate", now) - now) / OperatorState.DAY));
        } else if (account != null) {
            Bills bills = new Bills(account);
            long nextBill = bills.nextBillDate();
            usage.addProperty("remainingDaysToNextReport", Math.max(0, (nextBill - now + OperatorState.DAY - 1) / OperatorState.DAY));
            if ("MOBILE".equals(type) || asset.has("unbilled")) {
                usage.add("unbilledUsageVO", unbilledUsage(asset, bills));
                usage.add("boltOnsUsageList", boltOnsUsage(asset));
            }
        }
        return usage;
    }

    private JsonObject unbilledUsage(JsonObject asset, Bills bills) {
        long now = mState.now();
        double unbilled = Json.num(asset, "unbilled", 0);
        double advance = Json.num(asset, "advancePayments", 0);
        double deposit = Json.num(asset, "deposit", 0);
        double againstLimit = Math.max(0, unbilled + bills.due() - advance - deposit);
        JsonObject latest = bills.latest();
        String cycle = latest == null ? "" : day(bills.nextBillDate() - monthMillis(bills.nextBillDate())) + " - " + day(bills.nextBillDate() - OperatorState.DAY);
        return Json.object(
                "eComValidityDate", now,
                "serviceID", Json.str(asset, "serviceId"),
                "currentUnbilledUsage", Json.money(unbilled),
                "tariffName", Json.text(asset, "tariff", Json.Lang.BG),
                "tariffNameEN", Json.text(asset, "tariff", Json.Lang.EN),
                "dateNextReport", bills.nextBillDate(),
                "unbilledClUsage", Json.money(unbilled),
                "depositForCl", Json.money(deposit),
                "advancedPayments", Json.money(advance),
                "currentCreditLimit", Json.money(againstLimit),
                "creditLimit", Json.money(Json.num(asset, "creditLimit", 0)),
                "listOfDestinations", allowances(Json.list(asset, "allowances")),
                "billingCycle", cycle,
                "validityDate", now);
    }

    private JsonArray boltOnsUsage(JsonObject asset) {
        JsonArray result = new JsonArray();
        for (JsonObject boltOn : Json.objects(Json.list(asset, "boltOns"))) {
            if (Json.list(boltOn, "allowances").size() == 0) {
                continue;
            }
            long from = mState.anchor() - Json.lng(boltOn, "activatedDaysAgo", 0) * OperatorState.DAY;
            result.add(Json.object(
                    "partNum", Json.str(boltOn, "partNum"),
                    "tariffName", Json.text(boltOn, "name", Json.Lang.BG),
                    "tariffNameEN", Json.text(boltOn, "name", Json.Lang.EN),
                    "validFrom", Json.date(from),
                    "validTo", Json.date(from + Json.lng(boltOn, "validDays", 30) * OperatorState.DAY),
                    "destinations", allowances(Json.list(boltOn, "allowances"))));
        }
        return result;
    }

    /** Allowances as UsageDetails, remaining = included - used (minutes written as "m:ss"). */
    private static JsonArray allowances(JsonArray allowances) {
        JsonArray result = new JsonArray();
        for (JsonObject allowance : Json.objects(allowances)) {
            boolean unlimited = Json.bool(allowance, "unlimited");
            String dataType = Json.str(allowance, "dataType", "");
            String included = unlimited ? "" : Json.str(allowance, "included", "0");
            String remaining = unlimited ? "" : remaining(dataType, included, Json.str(allowance, "used", "0"));
            result.add(Json.object(
                    "destinationName", Json.text(allowance, "name", Json.Lang.BG),
                    "destinationNameEN", Json.text(allowance, "name", Json.Lang.EN),
                    "dataType", dataType,
                    "included", included,
                    "remaining", remaining,
                    "unlimited", unlimited));
        }
        return result;
    }

    static String remaining(String dataType, String included, String used) {
        if (included.contains(":") || "MINUTES".equalsIgnoreCase(dataType)) {
            long seconds = Math.max(0, seconds(included) - seconds(used));
            return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
        }
        double left = Math.max(0, Double.parseDouble(included) - Double.parseDouble(used));
        return left == Math.rint(left) ? String.valueOf((long) left) : Json.money(left);
    }

    private static long seconds(String minutes) {
        String[] parts = minutes.split(":");
        return Long.parseLong(parts[0].trim()) * 60 + (parts.length > 1 ? Long.parseLong(parts[1].trim()) : 0);
    }

    private JsonObject prepaidData(JsonObject asset) {
        long now = mState.now();
        long validity = mState.anchor() + Json.lng(asset, "validDays", 0) * OperatorState.DAY;
        long expiry = validity + Json.lng(asset, "graceDays", 0) * OperatorState.DAY;
        // RechargePrepaidStatus codes: 1 active, 2 suspended (grace), 4 expired
        int status = now < validity ? 1 : now < expiry ? 2 : 4;
        double balance = Json.num(asset, "balance", 0);
        JsonObject main = Json.object(
                "balanceName", Json.text(asset, "balanceName", Json.Lang.BG),
                "balanceNameEN", Json.text(asset, "balanceName", Json.Lang.EN),
                "balanceType", Json.str(asset, "currency", ""),
                "balanceTypeEN", Json.str(asset, "currency", ""),
                "isMainBalance", true,
                "amount", Json.money(balance),
                "accumulatedAmount", Json.money(balance),
                "validTo", validity);
        JsonArray bundles = new JsonArray();
        for (JsonObject bundle : Json.objects(Json.list(asset, "bundles"))) {
            String dataType = Json.str(bundle, "dataType", "");
            String initial = Json.str(bundle, "initial", "0");
            long validTo = mState.anchor() + Json.lng(bundle, "validDays", 0) * OperatorState.DAY;
            bundles.add(Json.object(
                    "balanceName", Json.text(bundle, "name", Json.Lang.BG),
                    "balanceNameEN", Json.text(bundle, "name", Json.Lang.EN),
                    "balanceType", dataType,
                    "balanceTypeEN", dataType,
                    "isMainBalance", false,
                    "amount", remaining(dataType, initial, Json.str(bundle, "used", "0")),
                    "initialAmount", initial,
                    "validFrom", validTo - Json.lng(bundle, "periodDays", 30) * OperatorState.DAY,
                    "validTo", validTo,
                    "unlimited", Json.bool(bundle, "unlimited")));
        }
        JsonObject recharge = Json.child(asset, "lastRecharge");
        JsonObject rechargeData = null;
        if (recharge != null) {
            double before = Json.num(recharge, "previousBalance", 0);
            double amount = Json.num(recharge, "amount", 0);
            rechargeData = Json.object(
                    "rechargeAmount", amount,
                    "rechargeType", Json.str(recharge, "type"),
                    "rechargeDateTime", mState.anchor() - Json.lng(recharge, "daysAgo", 0) * OperatorState.DAY,
                    "previousBalance", before,
                    "balance", Json.round(before + amount),
                    "voucherCode", Json.str(recharge, "voucherCode"));
        }
        return Json.object(
                "prepaidMainBalanceVO", main,
                "prepaidRechargesVO", rechargeData,
                "prepaidUsageList", bundles,
                "validityDate", validity,
                "expireDate", expiry,
                "prepaidStatus", status,
                "suspensionReason", status == 1 ? null : status == 2 ? "Validity period over" : "Expired");
    }

    private static JsonArray attributes(JsonObject asset) {
        JsonArray result = new JsonArray();
        for (JsonObject attribute : Json.objects(Json.list(asset, "attributes"))) {
            result.add(Json.object(
                    "displayNameEnu", Json.str(attribute, "name"),
                    "attributeName", Json.str(attribute, "attribute", Json.str(attribute, "name")),
                    "value", Json.str(attribute, "value")));
        }
        return result;
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** NORMAL, or OVERDUE while some bill of the customer is past its payment term. */
    private String billingStatus(JsonObject customer) {
        for (JsonObject account : Json.objects(Json.list(customer, "billingAccounts"))) {
            if (new Bills(account).overdue() > 0) {
                return "OVERDUE";
            }
        }
        return "NORMAL";
    }

    private List<JsonObject> visibleAccounts(OperatorState.Session session) {
        JsonObject customer = mState.customer(session.mCustomerCode);
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject account : Json.objects(Json.list(customer, "billingAccounts"))) {
            boolean visible = !session.isMsisdn();
            for (JsonObject asset : mState.visibleAssets(session)) {
                visible |= Json.str(account, "code", "").equals(Json.str(asset, "billingAccount"));
            }
            if (visible) {
                result.add(account);
            }
        }
        return result;
    }

    private static JsonObject account(JsonObject customer, String code) {
        for (JsonObject account : Json.objects(Json.list(customer, "billingAccounts"))) {
            if (Json.str(account, "code", "").equals(code)) {
                return account;
            }
        }
        return null;
    }

    private static boolean sameNumber(String first, String second) {
        String a = OperatorState.normalizeMsisdn(first);
        return a != null && a.equals(OperatorState.normalizeMsisdn(second));
    }

    private static String day(long millis) {
        ZonedDateTime time = Instant.ofEpochMilli(millis).atZone(ZONE);
        return String.format(Locale.ROOT, "%02d.%02d.%d", time.getDayOfMonth(), time.getMonthValue(), time.getYear());
    }

    /** The length of the calendar month that ends at this moment. */
    private static long monthMillis(long end) {
        ZonedDateTime time = Instant.ofEpochMilli(end).atZone(ZONE);
        return end - time.minusMonths(1).toInstant().toEpochMilli();
    }

    /**
     * The bills of one billing account. Each bill is {"number", "amount", "paid", "issuedDaysAgo"};
     * it covers the month before its issue day and is due "paymentTermDays" after it.
     */
    final class Bills {
        final JsonObject mAccount;
        final List<JsonObject> mBills;

        Bills(JsonObject account) {
            mAccount = account;
            mBills = Json.objects(Json.list(account, "invoices"));
            mBills.sort(Comparator.comparingLong(bill -> Json.lng(bill, "issuedDaysAgo", 0)));
        }

        JsonObject latest() {
            return mBills.isEmpty() ? null : mBills.get(0);
        }

        long issued(JsonObject bill) {
            return mState.anchor() - Json.lng(bill, "issuedDaysAgo", 0) * OperatorState.DAY;
        }

        long periodEnd(JsonObject bill) {
            return issued(bill) - OperatorState.DAY;
        }

        long periodStart(JsonObject bill) {
            return Instant.ofEpochMilli(issued(bill)).atZone(ZONE).minusMonths(1).toInstant().toEpochMilli();
        }

        long dueDate(JsonObject bill) {
            return issued(bill) + Json.lng(mAccount, "paymentTermDays", 20) * OperatorState.DAY;
        }

        double unpaid(JsonObject bill) {
            return Math.max(0, Json.num(bill, "amount", 0) - Json.num(bill, "paid", 0));
        }

        double due() {
            double sum = 0;
            for (JsonObject bill : mBills) {
                sum += unpaid(bill);
            }
            return sum;
        }

        double overdue() {
            double sum = 0;
            for (JsonObject bill : mBills) {
                if (dueDate(bill) < mState.now()) {
                    sum += unpaid(bill);
                }
            }
            return sum;
        }

        /** A month after the newest bill's issue day, moved on by months until it is ahead. */
        long nextBillDate() {
            long now = mState.now();
            ZonedDateTime next = Instant.ofEpochMilli(latest() == null ? now : issued(latest())).atZone(ZONE).plusMonths(1);
            while (next.toInstant().toEpochMilli() <= now) {
                next = next.plusMonths(1);
            }
            return next.toInstant().toEpochMilli();
        }
    }
}
