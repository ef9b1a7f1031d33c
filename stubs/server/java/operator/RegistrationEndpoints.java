package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registration of a new sign-in (online/facade/mobile/register/...), one registration per form:
 * the e-mail step opens it and hands back its "registrationDataId", every later step finds it by
 * that id and checks its input against the data file; the answer is the step's status with the
 * form echoed back (the app takes the echoed form as its own).
 *
 * <p>The path: e-mail (not yet a sign-in), password (the app's rule, confirmation, terms), ID
 * number (a customer without a sign-in; an unknown one has no service and becomes a virtual user
 * with the e-mail and password given), phone (a mobile number of that customer gets an SMS code;
 * the customer's contact number on another network is confirmed by a billing account number
 * instead), SMS code, billing account, e-invoice, and send-confirmation-email, which creates the
 * sign-in and mails the confirmation. A customer that is not residential is not matched
 * automatically: after the SMS code the registration goes to manual authorization
 * (register-manually), which leaves the sign-in pending until the operator approves it.
 *
 * <p>A form carrying the app's own "errorMessage" (a check it failed on the phone) is answered
 * with the step's validation error and changes nothing.
 */
final class RegistrationEndpoints {

    /** One registration in progress. */
    static final class Registration {
        final long mId;
        final String mEmail;
        String mPassword;
        /** The customer matched by the ID number; for a virtual user, its own entry. */
        JsonObject mCustomer;
        boolean mVirtual;
        String mMsisdn;
        String mSmsCode;
        long mSmsExpiresAt;
        int mWrongSms;
        int mSmsSent;
        /** The phone was confirmed, by SMS code or billing account. */
        boolean mVerified;
        boolean mManual;

        Registration(long id, String email) {
            mId = id;
            mEmail = email;
        }
    }

    private final OperatorState mState;
    private final Map<Long, Registration> mRegistrations = new HashMap<>();
    private long mLastId;

    RegistrationEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        String base = "online/facade/mobile/register/";
        router.open("POST", base + "email", this::email);
        router.open("POST", base + "password/updateStep", this::updateStep);
        router.open("POST", base + "password", this::password);
        router.open("POST", base + "virtual-user/updateStep", this::updateVirtualStep);
        router.open("POST", base + "virtual-user", this::virtualUser);
        router.open("POST", base + "idNumber/updateStep", this::updateFormStep);
        router.open("POST", base + "idNumber", this::idNumber);
        router.open("POST", base + "phone/updateStep", this::updateStep);
        router.open("POST", base + "phone", this::phone);
        router.open("POST", base + "generateSmsCode", this::generateSmsCode);
        router.open("POST", base + "sms/updateStep", this::updateStep);
        router.open("POST", base + "sms", this::sms);
        router.open("POST", base + "billingAccount/updateStep", this::updateStep);
        router.open("POST", base + "billingAccount", this::billingAccount);
        router.open("POST", base + "bill/updateStep", this::updateStep);
        router.open("POST", base + "bill", this::bill);
        router.open("POST", base + "register-manually", this::registerManually);
        router.open("POST", base + "send-confirmation-email", this::sendConfirmationEmail);
    }

    // ---- e-mail and password ------------------------------------------------------------------

    /**
     * POST email: VALID_EMAIL opens a registration; an e-mail that signs in already gets
     * USER_EXISTS, or the state its sign-in waits in; a virtual user's gets ACTIVE_VIRTUAL_USER
     * and a registration that finishes it.
     */
    Reply email(Call call) {
        JsonObject form = call.bodyObject();
        String email = Json.str(form, "email", "").trim();
        if (appError(form) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status(form, "EMAIL_VALIDATION_ERROR");
        }
        JsonObject customer = mState.customerByLogin(email);
        String login = customer == null ? null : Json.str(Json.child(customer, "login"), "status", "ACTIVE");
        if (login != null && !login.equals("VIRTUAL_USER_RESTRICTED")) {
            return status(form, login.equals("PENDING_CONFIRMATION") ? "PENDING_EMAIL_CONFIRMATION"
                    : login.equals("PENDING_MANUAL_AUTHENTICATION") ? "PENDING_MANUAL_AUTHORIZATION" : "USER_EXISTS");
        }
        Registration registration = new Registration(++mLastId, email);
        mRegistrations.put(registration.mId, registration);
        form.addProperty("registrationDataId", registration.mId);
        if (customer != null) {
            registration.mCustomer = customer;
            registration.mVirtual = true;
            return status(form, "ACTIVE_VIRTUAL_USER");
        }
        return status(form, "VALID_EMAIL");
    }

    /** POST password {"pwd", "checkPwd", "isTermsAndConditionsSelected"}: 200, or 400 naming the fault. */
    Reply password(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        if (registration == null) {
            return Reply.badRequest("No registration " + Json.str(form, "registrationDataId"));
        }
        if (appError(form)) {
            return Reply.ok();
        }
        String password = Json.str(form, "pwd", "");
        if (!password.matches(LoginEndpoints.PASSWORD_RULE) || !password.equals(Json.str(form, "checkPwd"))) {
            return Reply.badRequest("The password breaks the rule or differs from its confirmation");
        }
        if (!Json.bool(form, "isTermsAndConditionsSelected")) {
            return Reply.badRequest("The terms and conditions are not accepted");
        }
        registration.mPassword = password;
        return Reply.ok();
    }

    /** POST virtual-user {"virtualUserPwd"}: the virtual user proves it is them with its password. */
    Reply virtualUser(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        if (registration == null || !registration.mVirtual) {
            return Reply.badRequest("No virtual user's registration " + Json.str(form, "registrationDataId"));
        }
        String password = Json.str(Json.child(registration.mCustomer, "login"), "password");
        if (!Json.str(form, "virtualUserPwd", "").equals(password)) {
            return Reply.ok(Json.object("status", "INVALID_PASSWORD"));
        }
        if (!Json.bool(form, "isTermsAndConditionsSelected")) {
            return Reply.ok(Json.object("status", "TERMS_AND_CONDITIONS_ERROR"));
        }
        registration.mPassword = password;
        return Reply.ok(Json.object("status", "VALID_PASSWORD"));
    }

    // ---- ID number ----------------------------------------------------------------------------

    /**
     * POST idNumber {"idNumber", "idNumberType"}: OK for a customer with a service and no sign-in
     * yet (the form gets the names and customer codes); ID_REGISTERED when it signs in already,
     * ID_EXISTS when its sign-in waits, ID_BANNED for a banned customer; NO_SERVICE for a number
     * the operator doesn't know or whose services haven't started, which makes the registration
     * a virtual user.
     */
    Reply idNumber(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        if (registration == null || registration.mPassword == null) {
            return Reply.badRequest("The registration has no password yet");
        }
        String idNumber = Json.str(form, "idNumber", "").trim();
        String type = Json.str(form, "idNumberType", "");
        if (appError(form) || idNumber.isEmpty()) {
            return status(form, "ID_VALIDATION_ERROR");
        }
        JsonObject customer = null;
        for (JsonObject candidate : mState.customers()) {
            if (idNumber.equals(Json.str(candidate, "idNumber")) && type.equalsIgnoreCase(Json.str(candidate, "idNumberType", ""))
                    && !Json.bool(candidate, "virtual")) {
                customer = candidate;
            }
        }
        if (customer == null || !hasService(customer)) {
            if (!registration.mVirtual) {
                registration.mCustomer = virtualUser(registration, idNumber, type);
                registration.mVirtual = true;
            }
            return status(form, "NO_SERVICE");
        }
        if (Json.bool(customer, "banned")) {
            return status(form, "ID_BANNED");
        }
        JsonObject login = Json.child(customer, "login");
        if (login != null) {
            return status(form, "ACTIVE".equals(Json.str(login, "status", "ACTIVE")) ? "ID_REGISTERED" : "ID_EXISTS");
        }
        registration.mCustomer = customer;
        registration.mVirtual = false;
        form.addProperty("firstName", Json.str(customer, "firstName"));
        form.addProperty("lastName", Json.str(customer, "lastName"));
        form.addProperty("subsegment", Json.str(customer, "subsegment"));
        form.add("customerCodes", Json.array(List.of(Json.str(customer, "customerCode"))));
        return status(form, "OK");
    }

    /** A service that has started ("startedDaysAgo" counts from the data's load) and isn't terminated. */
    private boolean hasService(JsonObject customer) {
        for (JsonObject asset : Json.objects(Json.list(customer, "assets"))) {
            long started = mState.anchor() - Json.lng(asset, "startedDaysAgo", 0) * OperatorState.DAY;
            if (started <= mState.now() && !"TERMINATED".equals(Json.str(asset, "status"))) {
                return true;
            }
        }
        return false;
    }

    /** A sign-in without services: VIRTUAL_USER_RESTRICTED, with the e-mail and password given. */
    private JsonObject virtualUser(Registration registration, String idNumber, String type) {
        JsonObject customer = Json.object(
                "customerCode", "V." + registration.mId,
                "virtual", true,
                "idNumberType", type,
                "idNumber", idNumber,
                "emailContact", registration.mEmail,
                "login", Json.object("email", registration.mEmail, "password", registration.mPassword,
                        "status", "VIRTUAL_USER_RESTRICTED"),
                "billingAccounts", new JsonArray(),
                "assets", new JsonArray());
        JsonArray customers = Json.list(mState.mData, "customers");
        customers.add(customer);
        mState.mData.add("customers", customers);
        return customer;
    }

    // ---- phone, SMS code, billing account -----------------------------------------------------

    /**
     * POST phone {"phone"}: GENERATE_SMS_CODE for an active mobile number of the customer
     * (REGISTER_PHONE_SUSPENDED / _TERMINATED otherwise), ENTER_NEW_MSISDN for another
     * customer's number, BILLING_ACCOUNT for the customer's contact number on another network,
     * ENTER_CONTACT_NUMBER for any other number, PHONE_VALIDATION_ERROR for no number.
     */
    Reply phone(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        if (registration == null || registration.mCustomer == null || registration.mVirtual) {
            return Reply.badRequest("The registration has no customer");
        }
        String msisdn = OperatorState.normalizeMsisdn(Json.str(form, "phone"));
        if (appError(form) || msisdn == null) {
            return status(form, "PHONE_VALIDATION_ERROR");
        }
        OperatorState.Owner owner = mState.findMobile(msisdn);
        String next;
        if (owner != null && owner.mCustomer != registration.mCustomer) {
            next = "ENTER_NEW_MSISDN";
        } else if (owner != null) {
            String status = Json.str(owner.mAsset, "status", "ACTIVE");
            next = status.equals("ACTIVE") ? "GENERATE_SMS_CODE"
                    : status.equals("SUSPENDED") ? "REGISTER_PHONE_SUSPENDED" : "REGISTER_PHONE_TERMINATED";
        } else {
            next = msisdn.equals(OperatorState.normalizeMsisdn(Json.str(registration.mCustomer, "phoneContact")))
                    ? "BILLING_ACCOUNT" : "ENTER_CONTACT_NUMBER";
        }
        if (next.equals("GENERATE_SMS_CODE") || next.equals("BILLING_ACCOUNT")) {
            registration.mMsisdn = msisdn;
        }
        return status(form, next);
    }

    /** POST generateSmsCode: texts a new code to the registration's number (the earlier one ends). */
    Reply generateSmsCode(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        if (registration == null || registration.mMsisdn == null || owner(registration) == null) {
            return Reply.badRequest("The registration has no mobile number of the customer");
        }
        long seconds = mState.limit("smsCodeSeconds", 180);
        registration.mSmsCode = mState.newDigits(5);
        registration.mSmsExpiresAt = mState.now() + seconds * OperatorState.SECOND;
        registration.mWrongSms = 0;
        registration.mSmsSent++;
        String template = Json.str(Json.child(mState.mData, "sms"), "registrationCode", "<#>{code}\n{appHash}");
        mState.sendSms(registration.mMsisdn, template.replace("{code}", registration.mSmsCode)
                .replace("{seconds}", String.valueOf(seconds))
                .replace("{appHash}", Json.str(form, "androidApplicationId", "")).trim());
        form.addProperty("attempts", registration.mSmsSent);
        return Reply.ok(form);
    }

    /**
     * POST sms {"enteredSmsCode"}: REGISTER_EBILL for the right code (PENDING_MANUAL_AUTH for a
     * customer that is not residential), INCORRECT_SMS_CODE for a wrong or expired one, and
     * CREATE_USER_EXCEPTION with "smsLimitReached" once the wrong tries run out.
     */
    Reply sms(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        if (registration == null || registration.mMsisdn == null) {
            return Reply.badRequest("The registration has no mobile number");
        }
        if (registration.mSmsCode == null || registration.mSmsExpiresAt <= mState.now()) {
            return status(form, "INCORRECT_SMS_CODE");
        }
        if (!registration.mSmsCode.equals(Json.str(form, "enteredSmsCode", "").trim())) {
            if (++registration.mWrongSms >= mState.limit("smsCodeAttempts", 3)) {
                registration.mSmsCode = null;
                JsonObject reply = status(form, "CREATE_USER_EXCEPTION").mBody.getAsJsonObject();
                reply.addProperty("smsLimitReached", true);
                return Reply.ok(reply);
            }
            return status(form, "INCORRECT_SMS_CODE");
        }
        registration.mSmsCode = null;
        registration.mVerified = true;
        if (!"RESIDENTIAL".equals(Json.str(registration.mCustomer, "subsegment"))) {
            return status(form, "PENDING_MANUAL_AUTH");
        }
        return status(form, "REGISTER_EBILL");
    }

    /**
     * POST billingAccount {"billingAccount"}: E_BILL when it is one of the customer's billing
     * accounts, BILLING_ACCOUNT (the number doesn't match) otherwise.
     */
    Reply billingAccount(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        if (registration == null || registration.mCustomer == null || registration.mMsisdn == null) {
            return Reply.badRequest("The registration has no phone number yet");
        }
        String account = Json.str(form, "billingAccount", "").trim();
        if (appError(form) || account.isEmpty()) {
            return status(form, "BILLING_ACCOUNT_VALIDATION_ERROR");
        }
        for (JsonObject candidate : Json.objects(Json.list(registration.mCustomer, "billingAccounts"))) {
            if (account.equalsIgnoreCase(Json.str(candidate, "code"))) {
                registration.mVerified = true;
                return status(form, "E_BILL");
            }
        }
        return status(form, "BILLING_ACCOUNT");
    }

    // ---- e-invoice, manual authorization, the sign-in -----------------------------------------

    /**
     * POST bill {"isEBillSelected"}: records the choice for the customer's billing accounts and
     * answers SEND_CONFIRMATION_EMAIL.
     */
    Reply bill(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        if (registration == null || !(registration.mVerified || registration.mManual)) {
            return Reply.badRequest("The registration's phone is not confirmed");
        }
        if (Json.bool(form, "isEBillSelected")) {
            for (JsonObject account : Json.objects(Json.list(registration.mCustomer, "billingAccounts"))) {
                account.addProperty("invoiceType", "EINVOICE");
                account.addProperty("email", registration.mEmail);
            }
        }
        return Reply.ok(Json.object("status", "SEND_CONFIRMATION_EMAIL"));
    }

    /**
     * POST register-manually: the registration waits for the operator. The sign-in is created as
     * PENDING_MANUAL_AUTHENTICATION and the account manager, if any, gets a mail; the form comes
     * back with "accountManaged", "kamEmployeeEmail" and the status.
     */
    Reply registerManually(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        if (registration == null || registration.mCustomer == null || registration.mVirtual) {
            return Reply.badRequest("The registration has no customer");
        }
        registration.mManual = true;
        registration.mCustomer.add("login", Json.object("email", registration.mEmail,
                "password", registration.mPassword, "status", "PENDING_MANUAL_AUTHENTICATION"));
        JsonObject manager = Json.child(registration.mCustomer, "accountManager");
        String managerEmail = Json.str(manager, "email");
        if (managerEmail != null) {
            mState.sendMail(managerEmail, "Registration " + registration.mId + " of " + registration.mEmail
                    + " for " + Json.str(registration.mCustomer, "customerCode") + " waits for approval");
        }
        form.addProperty("accountManaged", manager != null);
        form.addProperty("kamEmployeeEmail", managerEmail);
        form.addProperty("status", "PENDING_MANUAL_AUTH");
        return Reply.ok(form);
    }

    /**
     * POST send-confirmation-email: the last step. It creates the sign-in with the registration's
     * e-mail and password (a virtual user's becomes the customer's) and mails the confirmation; a
     * registration waiting for manual authorization only gets the mail.
     */
    Reply sendConfirmationEmail(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        if (registration == null || !(registration.mVerified || registration.mManual)) {
            return Reply.badRequest("The registration's phone is not confirmed");
        }
        if (!registration.mManual) {
            JsonArray customers = Json.list(mState.mData, "customers");
            for (int i = customers.size() - 1; i >= 0; i--) {
                JsonObject login = Json.child(customers.get(i).getAsJsonObject(), "login");
                if (login != null && registration.mEmail.equalsIgnoreCase(Json.str(login, "email"))) {
                    customers.remove(i);
                }
            }
            registration.mCustomer.add("login", Json.object("email", registration.mEmail,
                    "password", registration.mPassword, "status", "ACTIVE"));
            registration.mCustomer.addProperty("emailContact", registration.mEmail);
            mRegistrations.remove(registration.mId);
        }
        mState.sendMail(registration.mEmail, registration.mManual
                ? "Your registration waits for the operator's approval."
                : "Your registration is complete. Sign in with " + registration.mEmail + ".");
        form.addProperty("status", registration.mManual ? "PENDING_MANUAL_AUTH" : "ACTIVE");
        return Reply.ok(form);
    }

    // ---- the step updates ---------------------------------------------------------------------

    /** POST .../updateStep (answered with a bare body): the app says which step it shows. */
    Reply updateStep(Call call) {
        Registration registration = registration(call.bodyObject());
        return registration == null ? Reply.badRequest("No registration") : Reply.ok();
    }

    /** POST idNumber/updateStep: as updateStep, answered with the form. */
    Reply updateFormStep(Call call) {
        JsonObject form = call.bodyObject();
        return registration(form) == null ? Reply.badRequest("No registration") : Reply.ok(form);
    }

    /** POST virtual-user/updateStep: the form, for a virtual user's registration only. */
    Reply updateVirtualStep(Call call) {
        JsonObject form = call.bodyObject();
        Registration registration = registration(form);
        return registration == null || !registration.mVirtual ? Reply.badRequest("No virtual user's registration") : Reply.ok(form);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private Registration registration(JsonObject form) {
        return mRegistrations.get(Json.lng(form, "registrationDataId", 0));
    }

    private OperatorState.Owner owner(Registration registration) {
        OperatorState.Owner owner = mState.findMobile(registration.mMsisdn);
        return owner != null && owner.mCustomer == registration.mCustomer ? owner : null;
    }

    /** The app sends its own failed check in "errorMessage". */
    private static boolean appError(JsonObject form) {
        return !Json.str(form, "errorMessage", "").isEmpty();
    }

    private static Reply status(JsonObject form, String status) {
        return Reply.ok(Json.object("form", form, "status", status));
    }
}
