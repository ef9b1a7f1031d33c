package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer behind a session: the account data (TelecomAccount) the app loads right after
 * signing in, the contact update it may send next, the eID profile look-ups (by EGN, e-mail or
 * number) and the eID eligibility check.
 */
final class AccountEndpoints {

    private final OperatorState mState;

    AccountEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        router.signedIn("GET", "online/facade/mobile/billingAccount/getCustomerData", this::customerData);
        router.signedIn("POST", "online/facade/mobile/billingAccount/updateMyPersonalDetails", this::updatePersonalDetails);
        router.open("GET", "online/facade/fkyc/customer/egn/{egn}", this::eidProfileByEgn);
        router.open("GET", "online/facade/fkyc/customer/email/{email}", this::eidProfileByEmail);
        router.open("GET", "online/facade/fkyc/customer/msisdn/{msisdn}", this::eidProfileByMsisdn);
        router.signedIn("POST", "online/facade/fkyc/customer/elegibility", this::eidEligibility);
    }

    /**
     * GET getCustomerData: TelecomAccount of the signed-in customer. "username" is what the user
     * signed in with (the e-mail, or the number).
     */
    Reply customerData(Call call) {
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        JsonObject kam = Json.child(customer, "accountManager");
        JsonArray cards = new JsonArray();
        for (JsonObject card : Json.objects(Json.list(customer, "loyaltyCards"))) {
            cards.add(Json.object(
                    "loyalCardStatus", Json.str(card, "status", ""),
                    "loyalLevel", Json.str(card, "level", ""),
                    "loyalCardNumber", Json.str(card, "number", ""),
                    "loyalCardBarcode", Json.str(card, "barcode", "")));
        }
        JsonObject firstCard = cards.size() > 0 ? cards.get(0).getAsJsonObject() : null;
        boolean groupFault = false;
        for (JsonObject asset : mState.visibleAssets(call.mSession)) {
            groupFault |= Json.child(asset, "groupFault") != null;
        }
        return Reply.ok(Json.object(
                "firstName", Json.str(customer, "firstName"),
                "lastName", Json.str(customer, "lastName"),
                "emailContact", Json.str(customer, "emailContact"),
                "phoneContact", Json.str(customer, "phoneContact"),
                "subsegment", Json.str(customer, "subsegment", "UNSPECIFIED"),
                "idNumber", Json.str(customer, "idNumber"),
                "idNumberType", Json.str(customer, "idNumberType"),
                "kamFirstName", Json.str(kam, "firstName"),
                "kamLastName", Json.str(kam, "lastName"),
                "kamEmail", Json.str(kam, "email"),
                "kamPhone", Json.str(kam, "phone"),
                // the app's key has a Cyrillic "а" (U+0430) in it: TelecomAccount.mLoyalCardStatus
                "loy\u0430lCardStatus", Json.str(firstCard, "loyalCardStatus"),
                "loyalLevel", Json.str(firstCard, "loyalLevel"),
                "loyalCardNumber", Json.str(firstCard, "loyalCardNumber"),
                "loyalCardBarcode", Json.str(firstCard, "loyalCardBarcode"),
                "hasServiceGroupFault", groupFault,
                "baInfoRestricted", Json.bool(customer, "baInfoRestricted"),
                "loyaltyCards", cards,
                "username", call.mSession.mUsername));
    }

    /**
     * POST updateMyPersonalDetails {"newEmail", "newPhoneNumber"}: replaces the contact e-mail and
     * phone (the app sends the eID profile's after an e-mail sign-in when they differ).
     */
    Reply updatePersonalDetails(Call call) {
        JsonObject body = call.bodyObject();
        String email = Json.str(body, "newEmail");
        String phone = Json.str(body, "newPhoneNumber");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.badRequest("Not an e-mail address: " + email);
        }
        if (phone != null && OperatorState.normalizeMsisdn(phone) == null) {
            return Reply.badRequest("Not a phone number: " + phone);
        }
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        if (email != null) {
            customer.addProperty("emailContact", email);
        }
        if (phone != null) {
            customer.addProperty("phoneContact", phone);
        }
        return Reply.ok();
    }

    /** GET fkyc/customer/egn/{egn}: EIDProfileResponse with the eID profile of that EGN. */
    Reply eidProfileByEgn(Call call) {
        String egn = call.path("egn");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject customer : mState.customers()) {
            if ("EGN".equals(Json.str(customer, "idNumberType")) && egn.equals(Json.str(customer, "idNumber"))) {
                found.add(customer);
            }
        }
        return eidProfiles(found, "EGN " + egn);
    }

    /** GET fkyc/customer/email/{email}: the eID profiles registered to that e-mail. */
    Reply eidProfileByEmail(Call call) {
        String email = call.path("email");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject customer : mState.customers()) {
            if (email.equalsIgnoreCase(Json.str(Json.child(customer, "eid"), "email", ""))) {
                found.add(customer);
            }
        }
        return eidProfiles(found, "e-mail " + email);
    }

    /** GET fkyc/customer/msisdn/{msisdn}: the eID profiles registered to that number. */
    Reply eidProfileByMsisdn(Call call) {
        String msisdn = OperatorState.normalizeMsisdn(call.path("msisdn"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject customer : mState.customers()) {
            String eidMsisdn = OperatorState.normalizeMsisdn(Json.str(Json.child(customer, "eid"), "msisdn"));
            if (msisdn != null && msisdn.equals(eidMsisdn)) {
                found.add(customer);
            }
        }
        return eidProfiles(found, "number " + call.path("msisdn"));
    }

    /**
     * POST fkyc/customer/elegibility {"idNumber", "idNumberType"}: EidEligibility of the
     * signed-in customer. Residential customers with an EGN and no live eID may create one.
     */
    Reply eidEligibility(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        if (!Json.str(customer, "idNumber", "").equals(Json.str(body, "idNumber"))
                || !Json.str(customer, "idNumberType", "").equals(Json.str(body, "idNumberType"))) {
            return Reply.error(403, "The id number is not the signed-in customer's");
        }
        String eidStatus = Json.str(Json.child(customer, "eid"), "status", "");
        boolean eligible = "RESIDENTIAL".equals(Json.str(customer, "subsegment"))
                && "EGN".equals(Json.str(customer, "idNumberType"))
                && !eidStatus.equals("Activated") && !eidStatus.equals("New");
        List<String> accounts = new ArrayList<>();
        for (JsonObject account : Json.objects(Json.list(customer, "billingAccounts"))) {
            accounts.add(Json.str(account, "code"));
        }
        JsonObject data = Json.object(
                "subsegment", Json.str(customer, "subsegment"),
                "segment", Json.str(customer, "segment", "Consumer"),
                "idNumberType", Json.str(customer, "idNumberType"),
                "identityNumber", Json.str(customer, "idNumber"),
                "firstName", Json.str(customer, "firstName"),
                "lastName", Json.str(customer, "lastName"),
                "companyNameLastName", Json.str(customer, "companyName", Json.str(customer, "lastName")),
                "billingAccountCodes", accounts,
                "customerCodes", List.of(Json.str(customer, "customerCode")),
                "isEligibleForEId", eligible);
        return Reply.ok(Json.object("data", data, "message", eligible ? "ELIGIBLE" : "NOT_ELIGIBLE"));
    }

    /**
     * EIDProfileResponse {"error", "data": [EIDProfile], "message"}; when none has an eID, 200 with
     * an empty list and "error" NOT_FOUND (registration reads that as "not an eID registration").
     */
    private Reply eidProfiles(List<JsonObject> customers, String what) {
        JsonArray profiles = new JsonArray();
        for (JsonObject customer : customers) {
            JsonObject eid = Json.child(customer, "eid");
            if (eid != null) {
                profiles.add(eidProfile(customer, eid));
            }
        }
        if (profiles.size() == 0) {
            return Reply.ok(Json.object("error", "NOT_FOUND", "data", profiles, "message", "No eID profile for " + what));
        }
        return Reply.ok(Json.object("data", profiles, "message", "OK"));
    }

    private JsonObject eidProfile(JsonObject customer, JsonObject eid) {
        long anchor = mState.anchor();
        long created = anchor - Json.lng(eid, "createdDaysAgo", 0) * OperatorState.DAY;
        String status = Json.str(eid, "status", "New");
        String activated = status.equals("New") ? null : Json.date(anchor - Json.lng(eid, "activatedDaysAgo", 0) * OperatorState.DAY);
        return Json.object(
                "system", Json.str(eid, "system"),
                "contractNumber", Json.str(eid, "contractNumber"),
                "customerFirstName", Json.str(customer, "firstName"),
                "customerLastName", Json.str(customer, "lastName"),
                "customerCode", Json.str(customer, "customerCode"),
                "status", status,
                "eIdMSISDN", Json.str(eid, "msisdn"),
                "eIdEmail", Json.str(eid, "email"),
                "personalIdType", Json.str(customer, "idNumberType"),
                "personalId", Json.str(customer, "idNumber"),
                "permanentEIdGuid", Json.str(eid, "guid"),
                "permanentEId", Json.lng(eid, "id", 0),
                "createdOn", Json.date(created),
                "createdBy", Json.str(eid, "createdBy"),
                "activatedOn", activated,
                "activatedBy", activated == null ? null : Json.str(eid, "createdBy"),
                "modifiedOn", activated != null ? activated : Json.date(created),
                "manualProcess", "false",
                "autoEmail", "true");
    }
}
