package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Invoices and payments: one invoice's details, the monthly invoices of an account with their
 * credit notes, the invoice files (the download link, and the file it leads to, made from the
 * invoice's data in the chosen format), card payments and the billing-account settings.
 *
 * <p>A card payment (of invoices, in advance, or of what is overdue) is answered with the
 * app's redirect URL and a payment URL on this server: the page of a plain stand-in of the card
 * provider. Opening that page takes the payment once, marks what it pays, and sends the browser
 * on (302) to the redirect URL, where the app's web view closes.
 *
 * <p>Data: an invoice may carry {@code services[]} ({@code name}, net {@code amount},
 * {@code items[]} with {@code name}, {@code amount}, {@code discount}, {@code bundle}); an account
 * {@code itemized} (an ItemizedInvoice name: its invoices list their items while YES or PARTIAL)
 * and {@code creditNotes[]} ({@code number}, {@code issuedDaysAgo}, {@code corrections[]} with the
 * corrected {@code invoice}, the net {@code amount} and a {@code description}). Invoice amounts
 * include VAT; service, item and correction amounts don't.
 */
final class InvoiceEndpoints {

    static final double VAT_RATE = 0.20;
    static final List<String> FILE_TYPES = Arrays.asList("pdf", "xml", "xls", "csv");
    /** The invoice types in the order an account may move along (never back). */
    static final List<String> INVOICE_TYPES = Arrays.asList("PAPER", "EINVOICE", "EINVOICEONEMAIL");
    /** BillingAccountConfigurationRequestData's error codes. */
    static final int ERROR_DEFAULT = 0;
    static final int ERROR_INVOICE_TYPE = 5;
    static final int ERROR_ITEMIZED_PER_CYCLE = 6;
    static final String CARD_PAGE = "card-provider/pay/";
    static final String FILE_PATH = "online/facade/billingAccount/invoices/file/";
    static final long FILE_LINK_MINUTES = 10;

    private final OperatorState mState;
    private final HomeEndpoints mHome;
    /** Card payments started and not yet taken, by id. */
    private final Map<String, JsonObject> mPayments = new HashMap<>();
    /** Invoice file links handed out, by the token in the link. */
    private final Map<String, JsonObject> mFiles = new HashMap<>();

    InvoiceEndpoints(OperatorState state) {
        mState = state;
        mHome = new HomeEndpoints(state);
    }

    void register(Router router) {
        router.signedIn("GET", "online/facade/mobile/billingAccount/accountDetails", this::invoiceDetails);
        router.signedIn("GET", "online/facade/mobile/billingAccount/invoices", this::invoicesArchive);
        router.signedIn("GET", "online/facade/billingAccount/invoices/download", this::invoiceDownload);
        router.open("GET", FILE_PATH + "{name}", this::invoiceFile);
        router.signedIn("POST", "online/facade/mobile/payments/invoicePayment", this::invoicePayment);
        router.signedIn("GET", "online/facade/mobile/payments/advancePayment", this::advancePayment);
        router.signedIn("GET", "online/facade/mobile/payments/overdue", this::overduePayment);
        router.open("GET", CARD_PAGE + "{paymentId}", this::cardPage);
        router.signedIn("POST", "online/facade/mobile/billingAccount/updateBillingAccountName", this::updateName);
        router.signedIn("POST", "online/facade/mobile/billingAccount/updateAccountConfiguration", this::updateConfiguration);
    }

    // ---- invoices -----------------------------------------------------------------------------

    /**
     * GET accountDetails?accountCode&amp;invoiceCode&amp;locale: InvoiceDetailsData of one invoice:
     * its dates, amounts without and with VAT, what older invoices still owe, its services and,
     * while the account has itemised billing, their items.
     */
    Reply invoiceDetails(Call call) {
        JsonObject account = account(call.mSession, call.query("accountCode"));
        if (account == null) {
            return Reply.notFound("No billing account " + call.query("accountCode") + " for this session");
        }
        HomeEndpoints.Bills bills = mHome.new Bills(account);
        JsonObject bill = find(bills.mBills, call.query("invoiceCode"));
        if (bill == null) {
            return Reply.notFound("No invoice " + call.query("invoiceCode") + " on " + Json.str(account, "code"));
        }
        String language = Json.Lang.of(call.query("locale"));
        double total = Json.num(bill, "amount", 0);
        double net = net(total);
        double older = 0;
        for (JsonObject other : bills.mBills) {
            if (Json.lng(other, "issuedDaysAgo", 0) > Json.lng(bill, "issuedDaysAgo", 0)) {
                older += bills.unpaid(other);
            }
        }
        String itemized = Json.str(account, "itemized", "NO");
        boolean withItems = "YES".equals(itemized) || "PARTIAL".equals(itemized);
        JsonArray services = new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonObject service : services(account, bill, net)) {
            String name = Json.text(service, "name", language);
            services.add(Json.object("typeOfService", name, "amount", Json.money(Json.num(service, "amount", 0))));
            for (JsonObject item : Json.objects(Json.list(service, "items"))) {
                double discount = Json.num(item, "discount", 0);
                items.add(Json.object(
                        "groupName", name,
                        "itemizedName1", Json.text(item, "name", language),
                        "itemizedAmount", Json.money(Json.num(item, "amount", 0)),
                        "itemizedDiscount", discount == 0 ? null : Json.money(-discount),
                        "bundle", Json.bool(item, "bundle")));
            }
        }
        return Reply.ok(Json.object(
                "issueDate", bills.issued(bill),
                "billPeriodStartDate", bills.periodStart(bill),
                "billPeriodEndDate", bills.periodEnd(bill),
                "paymentEndDate", bills.dueDate(bill),
                "amount", net,
                "vat", Json.round(total - net),
                "amountWithVat", total,
                "oldAmountsPending", Json.round(older),
                "totalDueAmounts", Json.round(bills.unpaid(bill) + older),
                "itemizedServices", withItems ? items : new JsonArray(),
                "services", services,
                "penalties", Json.num(bill, "penalties", 0),
                "advancedPayment", Json.num(bill, "advancePayment", 0),
                "interests", Json.num(bill, "interests", 0),
                "doInterests", Json.num(bill, "doInterests", 0),
                "adjustments", Json.num(bill, "adjustments", 0)));
    }

    /**
     * GET invoices?locale&amp;accountId: InvoicesArchiveData for each invoice of the account, with
     * the credit notes that correct it.
     */
    Reply invoicesArchive(Call call) {
        JsonObject account = account(call.mSession, call.query("accountId"));
        if (account == null) {
            return Reply.notFound("No billing account " + call.query("accountId") + " for this session");
        }
        String language = Json.Lang.of(call.query("locale"));
        HomeEndpoints.Bills bills = mHome.new Bills(account);
        JsonArray result = new JsonArray();
        for (JsonObject bill : bills.mBills) {
            result.add(Json.object(
                    "invoiceDateMilliseconds", bills.issued(bill),
                    "invoiceValue", Json.num(bill, "amount", 0),
                    "invoiceBillPeriod", day(bills.periodStart(bill)) + " - " + day(bills.periodEnd(bill)),
                    "creditNotes", creditNotes(bills, Json.str(bill, "number"), language),
                    "invoiceNumber", Json.str(bill, "number"),
                    "invoiceStatus", status(bills.unpaid(bill), Json.num(bill, "paid", 0), language)));
        }
        return Reply.ok(result);
    }

    /**
     * The account's credit notes as BillingAccountData.CreditNote, all of them or those
     * correcting one invoice. Net amounts plus VAT; each correction dated by the invoice it
     * corrects.
     */
    static JsonArray creditNotes(HomeEndpoints.Bills bills, String correctedInvoice, String language) {
        JsonArray result = new JsonArray();
        for (JsonObject note : Json.objects(Json.list(bills.mAccount, "creditNotes"))) {
            JsonArray corrections = new JsonArray();
            boolean corrects = correctedInvoice == null;
            double net = 0;
            for (JsonObject correction : Json.objects(Json.list(note, "corrections"))) {
                JsonObject invoice = find(bills.mBills, Json.str(correction, "invoice"));
                corrects |= invoice != null && Json.str(invoice, "number").equals(correctedInvoice);
                net += Json.num(correction, "amount", 0);
                corrections.add(Json.object(
                        "amount", Json.num(correction, "amount", 0),
                        "dateofIssue", invoice == null ? 0L : bills.issued(invoice),
                        "invoiceNumber", Json.str(correction, "invoice"),
                        "description", Json.text(correction, "description", language),
                        "addDescription", Json.text(correction, "note", language)));
            }
            if (!corrects) {
                continue;
            }
            double vat = Json.round(net * VAT_RATE);
            result.add(Json.object(
                    "creditNumber", Json.str(note, "number"),
                    "issueDate", bills.issued(note),
                    "amount", Json.round(net),
                    "vat", vat,
                    "amountWithVAT", Json.round(net + vat),
                    "totalDueAmount", Json.round(net + vat),
                    "corrections", corrections));
        }
        return result;
    }

    // ---- invoice files ------------------------------------------------------------------------

    /**
     * GET invoices/download?invoiceAccountId&amp;invoiceId&amp;invoiceFileType&amp;invoiceLanguage:
     * InvoiceDownloadUrlResponse {"path"}, a link on this server to the invoice's (or credit
     * note's) file in that format, good for a few minutes. An unknown document or format is
     * refused with errorCode 0.
     */
    Reply invoiceDownload(Call call) {
        JsonObject account = account(call.mSession, call.query("invoiceAccountId"));
        String type = String.valueOf(call.query("invoiceFileType")).toLowerCase(Locale.ROOT);
        HomeEndpoints.Bills bills = account == null ? null : mHome.new Bills(account);
        String number = call.query("invoiceId");
        boolean known = bills != null && (find(bills.mBills, number) != null || find(Json.objects(Json.list(account, "creditNotes")), number) != null);
        if (!known || !FILE_TYPES.contains(type)) {
            return Reply.of(400, Json.object("errorCode", ERROR_DEFAULT, "message",
                    known ? "No file type " + type : "No document " + number + " on " + call.query("invoiceAccountId")));
        }
        String token = mState.newToken(16);
        mFiles.put(token, Json.object(
                "customer", call.mSession.mCustomerCode,
                "account", Json.str(account, "code"),
                "number", number,
                "type", type,
                "language", Json.Lang.of(call.query("invoiceLanguage")),
                "expiresAt", mState.now() + FILE_LINK_MINUTES * OperatorState.MINUTE));
        return Reply.ok(Json.object("path", baseUrl(call) + FILE_PATH + token + "." + type));
    }

    /** GET invoices/file/{token}.{type}: the file a download link leads to. */
    Reply invoiceFile(Call call) {
        String name = call.path("name");
        int dot = name.lastIndexOf('.');
        JsonObject file = mFiles.get(dot < 0 ? name : name.substring(0, dot));
        if (file == null || Json.lng(file, "expiresAt", 0) < mState.now()) {
            return Reply.notFound("No such file, or its link has expired");
        }
        JsonObject account = null;
        for (JsonObject candidate : Json.objects(Json.list(mState.customer(Json.str(file, "customer")), "billingAccounts"))) {
            if (Json.str(candidate, "code", "").equals(Json.str(file, "account"))) {
                account = candidate;
            }
        }
        InvoiceFile document = new InvoiceFile(mHome.new Bills(account), Json.str(file, "number"), Json.str(file, "language"));
        switch (Json.str(file, "type")) {
            case "pdf":
                return Reply.raw(200, "application/pdf", document.pdf());
            case "xml":
                return Reply.raw(200, "application/xml; charset=UTF-8", document.xml().getBytes(StandardCharsets.UTF_8));
            case "xls":
                return Reply.raw(200, "application/vnd.ms-excel", document.spreadsheet().getBytes(StandardCharsets.UTF_8));
            default:
                return Reply.raw(200, "text/csv; charset=UTF-8", document.csv().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- card payments ------------------------------------------------------------------------

    /**
     * POST invoicePayment?redirectUrl [{"billingAccountId", "amount"}]: a card payment of each
     * account's amount, at most what the account owes.
     */
    Reply invoicePayment(Call call) {
        JsonElement body = call.body();
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return Reply.badRequest("Nothing to pay");
        }
        JsonArray items = new JsonArray();
        for (JsonObject line : Json.objects(body.getAsJsonArray())) {
            JsonObject account = account(call.mSession, Json.str(line, "billingAccountId"));
            if (account == null) {
                return Reply.notFound("No billing account " + Json.str(line, "billingAccountId") + " for this session");
            }
            double amount = Json.round(Double.parseDouble(Json.str(line, "amount", "0")));
            double due = Json.round(mHome.new Bills(account).due());
            if (amount <= 0 || amount > due) {
                return Reply.badRequest("Amount " + amount + " is not between 0 and the " + due + " due on " + Json.str(account, "code"));
            }
            items.add(Json.object("account", Json.str(account, "code"), "amount", amount));
        }
        return startPayment(call, "invoice", items);
    }

    /**
     * GET advancePayment?billingAccountId&amp;redirectUrl: a card payment in advance of the
     * account's next bill, of the usage its postpaid services have run up (the card page may be
     * given another "amount").
     */
    Reply advancePayment(Call call) {
        JsonObject account = account(call.mSession, call.query("billingAccountId"));
        if (account == null) {
            return Reply.notFound("No billing account " + call.query("billingAccountId") + " for this session");
        }
        double amount = 0;
        for (JsonObject asset : assetsOf(call.mSession.mCustomerCode, account)) {
            amount += Math.max(0, Json.num(asset, "unbilled", 0) - Json.num(asset, "advancePayments", 0));
        }
        if (amount <= 0) {
            return Reply.badRequest("No usage to pay in advance on " + Json.str(account, "code"));
        }
        JsonArray items = new JsonArray();
        items.add(Json.object("account", Json.str(account, "code"), "amount", Json.round(amount)));
        return startPayment(call, "advance", items);
    }

    /** GET overdue?customerCode&amp;redirectUrl: a card payment of every overdue amount. */
    Reply overduePayment(Call call) {
        if (!call.mSession.mCustomerCode.equals(call.query("customerCode"))) {
            return Reply.error(403, "Not the signed-in customer: " + call.query("customerCode"));
        }
        JsonArray items = new JsonArray();
        for (JsonObject account : Json.objects(Json.list(mState.customer(call.mSession.mCustomerCode), "billingAccounts"))) {
            double overdue = mHome.new Bills(account).overdue();
            if (overdue > 0 && account(call.mSession, Json.str(account, "code")) != null) {
                items.add(Json.object("account", Json.str(account, "code"), "amount", Json.round(overdue)));
            }
        }
        if (items.size() == 0) {
            return Reply.badRequest("Nothing is overdue");
        }
        return startPayment(call, "overdue", items);
    }

    /** PaymentResponse: the card page of a new payment, and the redirect URL the app gave. */
    private Reply startPayment(Call call, String kind, JsonArray items) {
        String redirectUrl = call.query("redirectUrl");
        if (redirectUrl == null || redirectUrl.isEmpty()) {
            return Reply.badRequest("redirectUrl is missing");
        }
        String id = mState.newToken(12);
        mPayments.put(id, Json.object("kind", kind, "customer", call.mSession.mCustomerCode, "items", items, "redirectUrl", redirectUrl));
        return Reply.ok(Json.object("paymentUrl", baseUrl(call) + CARD_PAGE + id, "redirectUrl", redirectUrl));
    }

    /**
     * GET card-provider/pay/{id}[?amount]: the card provider's page. Takes the payment once:
     * invoices are paid oldest first (what is left over, and an advance payment, goes against the
     * account's unbilled usage), then the browser is sent to the app's redirect URL. A payment
     * already taken answers 410.
     */
    Reply cardPage(Call call) {
        JsonObject payment = mPayments.remove(call.path("paymentId"));
        if (payment == null) {
            return Reply.raw(410, "text/html; charset=UTF-8",
                    "<html><body>This payment has been made already or does not exist.</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject customer = mState.customer(Json.str(payment, "customer"));
        for (JsonObject item : Json.objects(Json.list(payment, "items"))) {
            JsonObject account = null;
            for (JsonObject candidate : Json.objects(Json.list(customer, "billingAccounts"))) {
                if (Json.str(candidate, "code", "").equals(Json.str(item, "account"))) {
                    account = candidate;
                }
            }
            double amount = call.query("amount") != null && "advance".equals(Json.str(payment, "kind"))
                    ? Double.parseDouble(call.query("amount")) : Json.num(item, "amount", 0);
            if ("advance".equals(Json.str(payment, "kind"))) {
                payInAdvance(customer, account, amount);
            } else {
                payInAdvance(customer, account, payBills(account, amount));
            }
        }
        String redirectUrl = Json.str(payment, "redirectUrl");
        return Reply.redirect(redirectUrl + (redirectUrl.contains("?") ? "&" : "?") + "paymentId=" + call.path("paymentId") + "&status=SUCCESS");
    }

    /** Pays the account's invoices, oldest first; what is left over. */
    private double payBills(JsonObject account, double amount) {
        List<JsonObject> oldestFirst = new ArrayList<>(mHome.new Bills(account).mBills);
        java.util.Collections.reverse(oldestFirst);
        double left = amount;
        for (JsonObject bill : oldestFirst) {
            double unpaid = Math.max(0, Json.num(bill, "amount", 0) - Json.num(bill, "paid", 0));
            double paying = Math.min(unpaid, left);
            if (paying > 0) {
                bill.addProperty("paid", Json.round(Json.num(bill, "paid", 0) + paying));
                left -= paying;
            }
        }
        return Json.round(left);
    }

    /** Puts an amount against the unbilled usage of the account's services, the first one taking the rest. */
    private void payInAdvance(JsonObject customer, JsonObject account, double amount) {
        List<JsonObject> assets = assetsOf(Json.str(customer, "customerCode"), account);
        double left = amount;
        for (int i = 0; i < assets.size() && left > 0; i++) {
            JsonObject asset = assets.get(i);
            double open = Math.max(0, Json.num(asset, "unbilled", 0) - Json.num(asset, "advancePayments", 0));
            double paying = i == assets.size() - 1 ? left : Math.min(open, left);
            asset.addProperty("advancePayments", Json.round(Json.num(asset, "advancePayments", 0) + paying));
            left -= paying;
        }
    }

    // ---- billing-account settings -------------------------------------------------------------

    /**
     * POST updateBillingAccountName {"billingAccountCode", "newBillingAccountName",
     * "oldBillingAccountName"}: renames the account. A phone-number session may only look.
     */
    Reply updateName(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject account = account(call.mSession, Json.str(body, "billingAccountCode"));
        if (account == null) {
            return Reply.notFound("No billing account " + Json.str(body, "billingAccountCode") + " for this session");
        }
        if (call.mSession.isMsisdn()) {
            return Reply.error(403, "A phone-number sign-in cannot change the billing account");
        }
        String name = Json.str(body, "newBillingAccountName", "").trim();
        if (name.isEmpty() || name.length() > 50) {
            return Reply.badRequest("A name of 1 to 50 characters is needed");
        }
        account.addProperty("name", name);
        return Reply.ok();
    }

    /**
     * POST updateAccountConfiguration {"billingAccountCode", "invoiceType", "mainEmail",
     * "activateItemizedBill", "isInvoiceTypeChanged"}: the invoice e-mail, the invoice type (only
     * onwards from paper to e-invoice to e-invoice by e-mail, else errorCode 5; an e-invoice needs
     * an e-mail) and itemised billing (changed once per billing cycle, else errorCode 6).
     */
    Reply updateConfiguration(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject account = account(call.mSession, Json.str(body, "billingAccountCode"));
        if (account == null) {
            return Reply.notFound("No billing account " + Json.str(body, "billingAccountCode") + " for this session");
        }
        if (call.mSession.isMsisdn()) {
            return Reply.error(403, "A phone-number sign-in cannot change the billing account");
        }
        String email = Json.str(body, "mainEmail");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return configurationError(ERROR_DEFAULT, "Not an e-mail address: " + email);
        }
        String current = Json.str(account, "invoiceType", "PAPER");
        String type = Json.str(body, "invoiceType", current);
        if (!INVOICE_TYPES.contains(type) || INVOICE_TYPES.indexOf(type) < INVOICE_TYPES.indexOf(current)) {
            return configurationError(ERROR_INVOICE_TYPE, "The invoice type cannot change from " + current + " to " + type);
        }
        if (!"PAPER".equals(type) && email == null && Json.str(account, "email", "").isEmpty()) {
            return configurationError(ERROR_DEFAULT, "An e-invoice needs an e-mail address");
        }
        JsonElement itemized = body.get("activateItemizedBill");
        HomeEndpoints.Bills bills = mHome.new Bills(account);
        long cycleStart = bills.latest() == null ? 0 : bills.issued(bills.latest());
        if (itemized != null && !itemized.isJsonNull() && Json.lng(account, "itemizedChangedAt", 0) > cycleStart) {
            return configurationError(ERROR_ITEMIZED_PER_CYCLE, "Itemised billing was changed in this billing cycle already");
        }
        if (email != null) {
            account.addProperty("email", email);
        }
        account.addProperty("invoiceType", type);
        if (itemized != null && !itemized.isJsonNull()) {
            account.addProperty("itemized", itemized.getAsBoolean() ? "YES" : "NO");
            account.addProperty("itemizedChangedAt", mState.now());
        }
        return Reply.ok();
    }

    private static Reply configurationError(int code, String message) {
        return Reply.of(400, Json.object("errorCode", code, "message", message));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** A billing account the session may see: any of the customer's, or its number's only. */
    private JsonObject account(OperatorState.Session session, String code) {
        for (JsonObject account : Json.objects(Json.list(mState.customer(session.mCustomerCode), "billingAccounts"))) {
            if (!Json.str(account, "code", "").equals(code)) {
                continue;
            }
            boolean visible = !session.isMsisdn();
            for (JsonObject asset : mState.visibleAssets(session)) {
                visible |= code.equals(Json.str(asset, "billingAccount"));
            }
            return visible ? account : null;
        }
        return null;
    }

    /** The postpaid services billed to an account. */
    private List<JsonObject> assetsOf(String customerCode, JsonObject account) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject asset : Json.objects(Json.list(mState.customer(customerCode), "assets"))) {
            if (!Json.bool(asset, "prepaid") && Json.str(account, "code", "").equals(Json.str(asset, "billingAccount"))) {
                result.add(asset);
            }
        }
        return result;
    }

    /** An invoice's services; without any in the data, one line of the whole net amount. */
    static List<JsonObject> services(JsonObject account, JsonObject bill, double net) {
        List<JsonObject> services = Json.objects(Json.list(bill, "services"));
        if (services.isEmpty()) {
            services.add(Json.object("name", Json.str(account, "name", Json.str(account, "code")), "amount", net));
        }
        return services;
    }

    static JsonObject find(List<JsonObject> documents, String number) {
        for (JsonObject document : documents) {
            if (Json.str(document, "number", "").equals(number)) {
                return document;
            }
        }
        return null;
    }

    static double net(double withVat) {
        return Json.round(withVat / (1 + VAT_RATE));
    }

    /** An InvoiceStatus value in the asked language. */
    static String status(double unpaid, double paid, String language) {
        boolean english = Json.Lang.EN.equals(language);
        if (unpaid <= 0) {
            return english ? "Fully Paid" : "Изцяло платена";
        }
        return paid > 0 ? (english ? "Partially Paid" : "Частично платена") : (english ? "Not Paid" : "Неплатена");
    }

    static String day(long millis) {
        ZonedDateTime time = Instant.ofEpochMilli(millis).atZone(HomeEndpoints.ZONE);
        return String.format(Locale.ROOT, "%02d.%02d.%d", time.getDayOfMonth(), time.getMonthValue(), time.getYear());
    }

    /** This server as the caller reached it, e.g. "http://127.0.0.1:41234/". */
    private static String baseUrl(Call call) {
        return "http://" + call.header("Host") + "/";
    }
}
