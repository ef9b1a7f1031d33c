/*
 * Wraps each backend endpoint of RestServicesApi in a method that builds the Retrofit Call and
 * enqueues it, handing the result to the caller's Callback. The constructor fills the injected
 * Context and RestServicesApi from the app component, so every method relies on that injection
 * having run. Account-bound calls read the auth token from SharedPreferenceManager at the moment
 * the Call is built. Calls that need a language add an upper-case code from
 * getWrapperStringLocale. Sign-in, registration, password-reset and public lookup calls go out
 * with no token. A blocking path, execute plus getResponce, turns a non-successful response into
 * an APIException instead of a callback.
 */
package bg.lorririo.mobile.data.rest;

import android.content.Context;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.request.BillingAccountConfigurationRequestData;
import bg.lorririo.mobile.data.rest.request.BillingAccountNameRequestData;
import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.request.ChangeUsernameRequest;
import bg.lorririo.mobile.data.rest.request.RegisterDeviceTokenRequest;
import bg.lorririo.mobile.data.rest.request.TelecomAccountRequestData;
import bg.lorririo.mobile.data.rest.request.eidEligibility.EidEligibilityRequest;
import bg.lorririo.mobile.data.rest.request.eidSession.EidSessionRequest;
import bg.lorririo.mobile.data.rest.request.eidValidations.EidValidationRequest;
import bg.lorririo.mobile.data.rest.request.forgotpassword.ForgotPasswordChangePassRequest;
import bg.lorririo.mobile.data.rest.request.forgotpassword.ForgotPasswordEmailRequest;
import bg.lorririo.mobile.data.rest.request.gift.GiftActivationRequestData;
import bg.lorririo.mobile.data.rest.request.login.EmailLoginRequest;
import bg.lorririo.mobile.data.rest.request.login.RefreshTokenData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsidnLoginRequestData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnGenerateSmsRequestData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnLoginAcceptTermsData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnLoginSmsRequestData;
import bg.lorririo.mobile.data.rest.request.nemesisevent.NoNetworkNemesisEvent;
import bg.lorririo.mobile.data.rest.request.nemesisevent.PushNotificationNemesisEvent;
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.request.replacesim.SimReplacementRequest;
import bg.lorririo.mobile.data.rest.request.resendMail.ResendEmailRequest;
import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;
import bg.lorririo.mobile.data.rest.request.tidal.TidalCancelRequest;
import bg.lorririo.mobile.data.rest.request.tidal.TidalCreateRequest;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.application.AppVersionResponse;
import bg.lorririo.mobile.data.rest.response.bolton.ActiveBoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.bolton.RoamingStatusResponse;
import bg.lorririo.mobile.data.rest.response.changecredentials.UpdatePasswordOutcome;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfileResponse;
import bg.lorririo.mobile.data.rest.response.eid.EidEligibilityResponse;
import bg.lorririo.mobile.data.rest.response.eid.EidSessionResponse;
import bg.lorririo.mobile.data.rest.response.eid.EidValidationResponse;
import bg.lorririo.mobile.data.rest.response.forgotpassword.ForgotPasswordChangeResponse;
import bg.lorririo.mobile.data.rest.response.forgotpassword.ForgotPasswordEmailResponse;
import bg.lorririo.mobile.data.rest.response.gift.Gift;
import bg.lorririo.mobile.data.rest.response.gift.GiftActivationResult;
import bg.lorririo.mobile.data.rest.response.help.HelpResponse;
import bg.lorririo.mobile.data.rest.response.history.ActionHistory;
import bg.lorririo.mobile.data.rest.response.history.ActionHistoryType;
import bg.lorririo.mobile.data.rest.response.history.payments.PaymentHistoryResponse;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceDetailsData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceDownloadUrlResponse;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceRequestData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoicesArchiveData;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.data.rest.response.login.MsisdnAuthData;
import bg.lorririo.mobile.data.rest.response.login.NativeLoginResponse;
import bg.lorririo.mobile.data.rest.response.login.RefreshTokenResponse;
import bg.lorririo.mobile.data.rest.response.login.msisdn.MsisdnSessionResponse;
import bg.lorririo.mobile.data.rest.response.login.msisdn.ValidateSmsCodeResponse;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithCardResponse;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithVoucherResponse;
import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;
import bg.lorririo.mobile.data.rest.response.registration.billingaccount.RegisterBillingAccount;
import bg.lorririo.mobile.data.rest.response.registration.ebill.RegisterEBill;
import bg.lorririo.mobile.data.rest.response.registration.email.RegisterEmail;
import bg.lorririo.mobile.data.rest.response.registration.idnumber.RegisterIdNumber;
import bg.lorririo.mobile.data.rest.response.registration.phone.RegisterPhone;
import bg.lorririo.mobile.data.rest.response.registration.sms.RegisterSms;
import bg.lorririo.mobile.data.rest.response.registration.virtual.RegisterVirtualUserMobile;
import bg.lorririo.mobile.data.rest.response.settings.SendSmsResponse;
import bg.lorririo.mobile.data.rest.response.settings.ServiceSettingsData;
import bg.lorririo.mobile.data.rest.response.simoperation.SimOperationResponse;
import bg.lorririo.mobile.data.rest.response.simreplacement.SimIccIdResponse;
import bg.lorririo.mobile.data.rest.response.simreplacement.SimReplacementResponse;
import bg.lorririo.mobile.data.rest.response.texts.ConfigTextEntity;
import bg.lorririo.mobile.data.rest.response.tidal.TidalCreateResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicket;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicketDetails;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.MobileService;
import bg.lorririo.mobile.data.rest.response.usersettings.GlobalSettingsResponse;
import bg.lorririo.mobile.ui.base.PageTypeEnum;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no per-request state in the instance beyond the two injected fields, so one instance can
 * be shared; each request's data lives only in the Call that a method builds and enqueues.
 */
public class RestServices {
    /**
     * Filled by field injection through the app component; both the auth token and the UI language
     * are read through it, so it must be set before any request method runs.
     */
    @Inject
    public Context context;
    /**
     * Source of every Call in this class; each public method calls exactly one of its methods and
     * keeps no reference to the Call it returns.
     */
    @Inject
    public RestServicesApi restServicesApi;

    public RestServices() {
        // Injection happens here, so both fields are filled once construction returns;
        // App.getAppComponent() must already be available, or no method in this class can work.
        App.getAppComponent().inject(this);
    }

    /**
     * Blocking variant that runs the Call on the calling thread, so it must not run on the Android
     * main thread. Network failures surface as IOException from call.execute(), HTTP error codes
     * as APIException from getResponce, and success returns the parsed body.
     */
    private <T> T execute(Call<T> call) throws APIException, IOException {
        Response<T> response = call.execute();
        return getResponce(response);
    }

    /**
     * Hands the Call to Retrofit, which runs it off the calling thread and reports to callback.
     * Both parameters are raw types, so the compiler does not check that the callback's body type
     * matches the Call's; each public method pairs them through its own signature.
     */
    private void executeAsync(Call call, Callback callback) {
        call.enqueue(callback);
    }

    /**
     * A response fails for any status outside 200–299. For example, a 401 becomes an APIException
     * carrying the whole Response, while a 200 returns body() as the converter parsed it, and a
     * 204 gives null.
     */
    private <T> T getResponce(Response<T> response) throws APIException {
        if (!response.isSuccessful()) {
            throw new APIException(response);
        }
        return response.body();
    }

    /**
     * Read fresh on every request rather than cached, so a token stored after login or refresh is
     * used by the next request; a Call already enqueued keeps the token it was built with.
     */
    private String getCurrentAuthToken() {
        return SharedPreferenceManager.getInstance(context).getCurrentAuthToken();
    }

    /**
     * No token is attached. The RestCallback passed here goes into the same raw Callback slot of
     * executeAsync as the plain Callbacks elsewhere.
     */
    public void requestPasswordResetLink(ForgotPasswordEmailRequest request, RestCallback<ForgotPasswordEmailResponse> callback) {
        executeAsync(restServicesApi.requestPasswordResetLink(request), callback);
    }

    /**
     * Needs neither token nor locale; the call takes no arguments besides the callback.
     */
    public void getAppVersion(Callback<AppVersionResponse> callback) {
        executeAsync(restServicesApi.getAppVersion(), callback);
    }

    public void logout(Callback<ResponseBody> callback) {
        // Sends the current token with the logout request; this method does not clear the stored
        // token, so that is left to the code handling the callback.
        executeAsync(restServicesApi.logout(getCurrentAuthToken()), callback);
    }

    public void changePassword(ForgotPasswordChangePassRequest request, Callback<ForgotPasswordChangeResponse> callback) {
        // Goes without a token; everything the password change needs travels inside the request
        // object.
        executeAsync(restServicesApi.changePassword(request), callback);
    }

    public void getEGN(String egn, Callback<EIDProfileResponse> callback){
        // The ID number is forwarded as given, with no token and no formatting or validation here.
        executeAsync(restServicesApi.getEgn(egn), callback);

    }


    public void terminateEID(TerminateEIDRequest request, Callback<ResponseBody> callback){
        // Token-bound, unlike the nearby profile lookups by EGN, e-mail or MSISDN, which send
        // none.
        executeAsync(restServicesApi.terminateEID(getCurrentAuthToken(), request), callback);

    }

    public void addNewClient(EidSessionRequest request, Callback<EidSessionResponse> callback) {
        // Sends the session request under the current token; the EidSessionResponse arrives
        // through the callback.
        executeAsync(restServicesApi.addNewClient(getCurrentAuthToken(), request), callback);
    }

    public void getCustomerEidEligibility(EidEligibilityRequest request,
                                          Callback<EidEligibilityResponse> callback){
        // The eligibility check runs under the signed-in user's token, with the request object
        // passed exactly as the caller built it.
        executeAsync(restServicesApi.getCustomerEidEligibility(getCurrentAuthToken(), request), callback);
    }

    public void getEidProfileByEmail(String email, Callback<EIDProfileResponse> callback) {
        // The e-mail is sent unchanged and without a token.
        executeAsync(restServicesApi.getEidProfileByEmail(email), callback);
    }

    public void resendEIDConfirmationMail(ResendEmailRequest request, Callback<ResponseBody> callback) {
        // Token-bound resend whose reply stays a raw ResponseBody; OkHttp expects whoever reads
        // such a body to close it.
        executeAsync(restServicesApi.resendEIDConfirmationMail(getCurrentAuthToken(), request), callback);
    }

    public void getEidProfileByMsisdn(String msisdn, Callback<EIDProfileResponse> callback) {
        // Same kind of lookup as getEidProfileByEmail but keyed by MSISDN, again without a token.
        executeAsync(restServicesApi.getEidProfileByMsisdn(msisdn), callback);
    }

    public void validateEidProfile(EidValidationRequest request, Callback<EidValidationResponse> callback) {
        // Validation goes under the current token and answers with EidValidationResponse.
        executeAsync(restServicesApi.validateEidProfile(getCurrentAuthToken(), request), callback);
    }

    public void getConfigurableTexts(long utcTimestamp, Callback<List<ConfigTextEntity>> callback) {
        // No token or locale is added; the timestamp goes through untouched as a long, so whatever
        // reference time the caller passes is what is sent.
        executeAsync(restServicesApi.getConfigurableTexts(utcTimestamp), callback);
    }

    public void getSuggestedBoltOns(String msisdn, PageTypeEnum pageType, Callback<Map<String, List<BoltOn>>> callback) {
        // Results come back grouped in a Map keyed by String, each value a list of BoltOn; this
        // variant also sends an MSISDN next to the page type.
        executeAsync(restServicesApi.getSuggestedBoltOns(getCurrentAuthToken(), msisdn, pageType), callback);
    }

    public void getAllSuggestedBoltOns(PageTypeEnum pageType, Callback<Map<String, List<BoltOn>>> callback) {
        // Same result shape as getSuggestedBoltOns, but only the token and page type are sent,
        // with no MSISDN.
        executeAsync(restServicesApi.getAllSuggestedBoltOns(getCurrentAuthToken(), pageType), callback);
    }

    /**
     * Returns the upper-case language code used by every locale-aware request here. For example,
     * "en" gives "EN" and "bg" gives "BG". The check ignores case, so "Ru" is treated like "ru",
     * and the language is fetched from LocaleHelper afresh on each call, so a language change
     * applies to the next request.
     */
    private String getWrapperStringLocale() {
        String locale;
        // A Russian UI language is sent to the backend as Bulgarian
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("RU")) {
            locale = "BG";
        } else {
            // Only the letter case changes, so any language other than Russian is forwarded as its
            // own code.
            locale = LocaleHelper.getLanguage(context).toUpperCase();
        }

        return locale;
    }

    public void getInvoiceDetails(InvoiceRequestData invoiceRequestData, Callback<InvoiceDetailsData> callback) {
        // The map is built anew per call and holds exactly three entries; HashMap keeps no order,
        // so nothing may rely on the order of these parameters.
        Map<String, String> params = new HashMap<>();
        params.put("accountCode", invoiceRequestData.getAccountCode());
        params.put("invoiceCode", invoiceRequestData.getInvoiceCode());
        // Uses the mapped code, so a Russian UI sends "BG" here.
        params.put("locale", getWrapperStringLocale());
        executeAsync(restServicesApi.getInvoiceDetails(getCurrentAuthToken(), params), callback);
    }

    public void activateTidal(TidalCreateRequest request, Callback<TidalCreateResponse> callback) {
        // Token-bound; all activation data is inside the TidalCreateRequest.
        executeAsync(restServicesApi.activateTidal(getCurrentAuthToken(), request), callback);
    }

    public void deActivateTidal(TidalCancelRequest request, Callback<ResponseBody> callback) {
        // Cancellation replies with a raw ResponseBody, so the callback has to judge success from
        // the HTTP status.
        executeAsync(restServicesApi.deActivateTidal(getCurrentAuthToken(), request), callback);
    }

    public void getTidalOffers(String serviceId, String billingAccount, String partNum, Callback<TidalModelResponse> callback) {
        // All three identifiers are forwarded as strings, in the given order, after the token;
        // none is checked for null or empty here.
        executeAsync(restServicesApi.getTidalOffers(getCurrentAuthToken(), serviceId, billingAccount, partNum), callback);
    }

    public void getBillingAccountInvoicesData(Callback<List<BillingAccountData>> callback) {
        // Token and mapped locale are both read at call time and passed by position, token first.
        executeAsync(restServicesApi.getBillingAccountInvoicesData(getCurrentAuthToken(), getWrapperStringLocale()), callback);
    }

    public void getTelecomAccountData(Callback<TelecomAccount> callback) {
        // Only the token is sent, with no account id, so the token alone decides which account is
        // returned.
        executeAsync(restServicesApi.getTelecomAccountData(getCurrentAuthToken()), callback);
    }

    public void updateTelecomAccountData(TelecomAccountRequestData requestData, Callback<ResponseBody> callback) {
        // The update has no typed reply; the callback receives a raw ResponseBody.
        executeAsync(restServicesApi.updateTelecomAccountData(getCurrentAuthToken(), requestData), callback);
    }

    public void updateBillingAccountName(BillingAccountNameRequestData request, Callback<ResponseBody> callback) {
        // The account to rename and its new name both travel inside the request object.
        executeAsync(restServicesApi.updateBillingAccountName(getCurrentAuthToken(), request), callback);
    }

    public void updateBillingAccountConfiguration(BillingAccountConfigurationRequestData request, Callback<ResponseBody> callback) {
        // Same pattern as updateBillingAccountName: token plus request object, with a raw reply.
        executeAsync(restServicesApi.updateBillingAccountConfiguration(getCurrentAuthToken(), request), callback);
    }

    public void updateUserPassword(String currentPassword, String newPassword, Callback<UpdatePasswordOutcome> callback) {
        // Both passwords go as plain String arguments next to the token; nothing here checks them,
        // so empty or identical values reach the server as given.
        executeAsync(restServicesApi.updateUserPassword(getCurrentAuthToken(), currentPassword, newPassword), callback);
    }

    public void updateUsername(ChangeUsernameRequest request, Callback<ResponseBody> callback) {
        // Token-bound; the new username travels in ChangeUsernameRequest.
        executeAsync(restServicesApi.updateUsername(getCurrentAuthToken(), request), callback);
    }

    public void getServiceSettingsData(String serviceId, Callback<ServiceSettingsData> callback) {
        // Settings are looked up for one serviceId under the current token.
        executeAsync(restServicesApi.getServiceSettingsData(getCurrentAuthToken(), serviceId), callback);
    }

    public void getInvoicesArchive(String accountId, Callback<List<InvoicesArchiveData>> callback) {
        String wrapperStringLocale = getWrapperStringLocale();
        // The locale comes before accountId and after the token; both are Strings, so swapping
        // them would still compile and send the locale as the account id.
        executeAsync(restServicesApi.getInvoicesArchive(getCurrentAuthToken(), wrapperStringLocale, accountId), callback);
    }

    public void getServiceDetailsByType(String type, Callback callback) {
        // Takes a raw Callback, so the body type is whatever restServicesApi.getServiceDetails
        // declares and the caller must handle it accordingly. The public name differs from the API
        // method it calls.
        executeAsync(restServicesApi.getServiceDetails(getCurrentAuthToken(), type), callback);
    }

    public void getGlobalSettings(Callback<GlobalSettingsResponse> callback) {
        // Sends the token only; no locale is attached, unlike the invoice and usage calls.
        executeAsync(restServicesApi.getGlobalSettings(getCurrentAuthToken()), callback);
    }

    public void setCurrentLocale(String language, String country, Callback<ResponseBody> callback) {
        // Language and country are sent exactly as given, without getWrapperStringLocale, so a
        // Russian language is not turned into BG on this path.
        executeAsync(restServicesApi.setCurrentLocale(getCurrentAuthToken(), language, country), callback);
    }

    public void getAssetsUsage(boolean isPrepaid, String serviceId, boolean isHybridAsset, String serviceType, Callback<List<AssetUsage>> callback) {
        // The locale is read before the Call is built and travels with the usage request;
        // isPrepaid and isHybridAsset are sent as given.
        String wrapperStringLocale = getWrapperStringLocale();
        executeAsync(restServicesApi.getAssetsUsage(getCurrentAuthToken(), wrapperStringLocale, isPrepaid, serviceId, isHybridAsset, serviceType), callback);
    }

    public void getAssetsDetails(Callback<List<AssetUsage>> callback) {
        String wrapperStringLocale = getWrapperStringLocale();
        // Same token and locale pair as getAssetsUsage, but with no service filters, and it
        // returns the same AssetUsage list type.
        executeAsync(restServicesApi.getAssetsDetails(getCurrentAuthToken(), wrapperStringLocale), callback);
    }

    public void suspendSimCard(String serviceId, Callback<SimOperationResponse> callback) {
        // Suspend and activate share the serviceId argument and the SimOperationResponse type, and
        // differ only in the endpoint they call.
        executeAsync(restServicesApi.suspendSimCard(getCurrentAuthToken(), serviceId), callback);
    }

    public void activateSimCard(String serviceId, Callback<SimOperationResponse> callback) {
        executeAsync(restServicesApi.activateSimCard(getCurrentAuthToken(), serviceId), callback);
    }

    public void generateSmsCode(RegisterForm request, Callback<RegisterForm> callback) {
        // Each registration call posts the whole RegisterForm without a token, and the reply type
        // varies by step; this one answers with a RegisterForm.
        executeAsync(restServicesApi.generateSmsCode(request), callback);
    }

    public void sendRegisterEmail(RegisterForm request, Callback<RegisterEmail> callback) {
        // The public name and the API method differ (sendRegisterEmail calls sendEmail), which
        // matters when tracing the endpoint.
        executeAsync(restServicesApi.sendEmail(request), callback);
    }

    public void sendPhoneNumber(RegisterForm request, Callback<RegisterPhone> callback) {
        executeAsync(restServicesApi.sendPhoneNumber(request), callback);
    }

    public void sendConfirmationEmail(RegisterForm request, Callback<RegisterForm> callback) {
        executeAsync(restServicesApi.sendConfirmationEmail(request), callback);
    }

    public void sendEBill(RegisterForm request, Callback<RegisterEBill> callback) {
        executeAsync(restServicesApi.sendEBill(request), callback);
    }

    public void sendBillingAccount(RegisterForm request, Callback<RegisterBillingAccount> callback) {
        // Another rename between layers: this calls sendBillingAccountNumber.
        executeAsync(restServicesApi.sendBillingAccountNumber(request), callback);
    }

    public void sendSmsCode(RegisterForm request, Callback<RegisterSms> callback) {
        executeAsync(restServicesApi.sendSmsCode(request), callback);
    }

    public void sendRegisterPassword(RegisterForm request, Callback<ResponseBody> callback) {
        // Posts the password step with no token; the reply is a raw ResponseBody, so only the
        // status tells success.
        executeAsync(restServicesApi.sendPassword(request), callback);
    }

    public void updateRegisterPassword(RegisterForm request, Callback<ResponseBody> callback) {
        // Among the RegisterForm update calls, this one and updatePhoneStep, updateEBIllStep,
        // updateSmsStep and updateBillingAccountStep reply with a raw ResponseBody. The other
        // three, updateIdStep, updateManualAuthentication and
        // updateRegisterVirtualUserPasswordStep, return a RegisterForm.
        executeAsync(restServicesApi.updatePasswordStep(request), callback);
    }

    public void sendRegisterId(RegisterForm request, Callback<RegisterIdNumber> callback) {
        executeAsync(restServicesApi.sendIdNumber(request), callback);
    }

    public void updatePhoneStep(RegisterForm request, Callback<ResponseBody> callback) {
        executeAsync(restServicesApi.updatePhoneStep(request), callback);
    }

    public void updateEBIllStep(RegisterForm request, Callback<ResponseBody> callback) {
        // The public name spells EBIll while the API method is updateEBillStep.
        executeAsync(restServicesApi.updateEBillStep(request), callback);
    }

    public void updateSmsStep(RegisterForm request, Callback<ResponseBody> callback) {
        executeAsync(restServicesApi.updateSmsStep(request), callback);
    }

    public void updateBillingAccountStep(RegisterForm request, Callback<ResponseBody> callback) {
        executeAsync(restServicesApi.updateBillingAccountStep(request), callback);
    }

    public void getLeasingDataForAsset(String customerCode, Callback<List<DoiLeasingData>> callback) {
        // Leasing data for one customer code; getAllLeasingData returns the same list type without
        // taking a code.
        executeAsync(restServicesApi.getLeasingDataForAsset(getCurrentAuthToken(), customerCode), callback);
    }

    public void getHelpTopicsData(Callback<List<HelpResponse>> callback) {
        // Only the mapped locale is sent, and no token.
        executeAsync(restServicesApi.getHelpTopics(getWrapperStringLocale()), callback);
    }

    public void getPaymentHistory(Callback<PaymentHistoryResponse> callback) {
        // Token only; no filter or locale arguments.
        executeAsync(restServicesApi.getPaymentHistory(getCurrentAuthToken()), callback);
    }

    public void getInvoiceFileUrl(String invoiceAccountId, String invoiceId, String invoiceFileType, String invoiceLanguage, Callback<InvoiceDownloadUrlResponse> callback) {
        // The invoice language comes from the caller, not from getWrapperStringLocale, so the file
        // language can differ from the UI language. All five strings are forwarded in order after
        // the token.
        executeAsync(restServicesApi.getInvoiceFileUrl(getCurrentAuthToken(), invoiceAccountId, invoiceId, invoiceFileType, invoiceLanguage), callback);
    }

    /**
     * The billing account id and redirect URL pass through as strings unchanged, so any formatting
     * must happen before this call.
     */
    public void makeAdvancePayment(String billingAccountId, String redirectUrl, Callback<PaymentResponse> callback) {
        executeAsync(restServicesApi.makeAdvancePayment(getCurrentAuthToken(), billingAccountId, redirectUrl), callback);
    }

    public void makeOverduePayment(String customerCode, String redirectUrl, Callback<PaymentResponse> callback) {
        // Keyed by customer code rather than billing account id; otherwise it takes the same token
        // and redirect URL as makeAdvancePayment.
        executeAsync(restServicesApi.makeOverduePayment(getCurrentAuthToken(), customerCode, redirectUrl), callback);
    }

    public void makeRoamingDepositPayment(String basketId, String msisdn, String billingAccountId, String redirectUrl, Callback<PaymentResponse> callback) {
        // Four Strings follow the token by position, in the order basketId, msisdn,
        // billingAccountId, redirectUrl; a swapped argument still compiles and is sent.
        executeAsync(restServicesApi.makeRoamingDepositPayment(getCurrentAuthToken(), basketId, msisdn, billingAccountId, redirectUrl), callback);
    }

    /**
     * The whole list of account payments goes in one request together with the redirect URL.
     */
    public void makePayment(List<BillingAccountPaymentRequestData> requestData, String redirectUrl, Callback<PaymentResponse> callback) {
        // An empty list is forwarded as it is; nothing here checks its size or content.
        executeAsync(restServicesApi.makePayment(getCurrentAuthToken(), requestData, redirectUrl), callback);
    }

    public void rechargePrepaidWithCard(String msisdn, String redirectUrl, Callback<PaymentResponse> callback) {
        // Unlike rechargePrepaidWithVoucher, this path needs a redirect URL and answers with
        // PaymentResponse.
        executeAsync(restServicesApi.rechargePrepaidWithCard(getCurrentAuthToken(), msisdn, redirectUrl), callback);
    }

    public void getMsisdnAuthToken(MsidnLoginRequestData requestData, Callback<MsisdnAuthData> callback) {
        // Sent without the stored token, as are emailLogin, refreshTokenLogin and the MSISDN
        // SMS-code calls.
        executeAsync(restServicesApi.getMsisdnAuthToken(requestData), callback);
    }

    public void sendRegisterVirtualUserPasswordStep(RegisterForm request, Callback<RegisterVirtualUserMobile> callback) {
        // Virtual-user password step; like the other registration calls it carries no token, and
        // it answers with RegisterVirtualUserMobile.
        executeAsync(restServicesApi.sendVirtualUserPassword(request), callback);
    }

    public void updateRegisterVirtualUserPasswordStep(RegisterForm request, Callback<RegisterForm> callback) {
        executeAsync(restServicesApi.updateVirtualUserPasswordStep(request), callback);
    }

    public void sendRoamingDepositCreateBasketRequest(String msisdn, Callback<ResponseBody> callback) {
        // The basket is requested under the current token for the given MSISDN; the reply is a raw
        // ResponseBody that the caller must parse itself.
        executeAsync(restServicesApi.sendRoamingDepositCreateBasketRequest(getCurrentAuthToken(), msisdn), callback);
    }

    public void getAllLeasingData(Callback<List<DoiLeasingData>> callback) {
        executeAsync(restServicesApi.getAllLeasingData(getCurrentAuthToken()), callback);
    }

    public void registerDeviceToken(RegisterDeviceTokenRequest request, Callback<ResponseBody> callback) {
        // Two different tokens meet here: the stored auth token passed as the first argument, and
        // the device token carried inside the request.
        executeAsync(restServicesApi.registerDeviceToken(getCurrentAuthToken(), request), callback);
    }

    public void sendNoNetworkEvent(List<NoNetworkNemesisEvent> requestsData, Callback<ResponseBody> callback) {
        // The whole event list goes out in one request; an empty list is still sent.
        executeAsync(restServicesApi.sendNoNetworkEvent(getCurrentAuthToken(), requestsData), callback);
    }

    public void sendOfferPushNotificationEvent(PushNotificationNemesisEvent request, Callback<ResponseBody> callback) {
        // Single event, token-bound, raw reply.
        executeAsync(restServicesApi.sendOfferPushNotificationEvent(getCurrentAuthToken(), request), callback);
    }

    public void getMobileServices(Callback<List<MobileService>> callback){
        // Token only; no locale is sent with this request.
        executeAsync(restServicesApi.getMobileServices(getCurrentAuthToken()), callback);
    }

    public void rechargePrepaidWithVoucher(String msisdn, String voucherNumber, Callback<RechargePrepaidWithVoucherResponse> callback) {
        // The voucher number goes through unchecked next to the MSISDN.
        executeAsync(restServicesApi.rechargePrepaidWithVoucher(getCurrentAuthToken(), msisdn, voucherNumber), callback);
    }

    public void sendSmsSettings(String msisdn, Callback<SendSmsResponse> callback) {
        // Token-bound; the target MSISDN is passed as given.
        executeAsync(restServicesApi.sendSmsSettings(getCurrentAuthToken(), msisdn), callback);
    }

    public void getAllGifts(Callback<List<Gift>> callback) {
        String wrapperStringLocale = getWrapperStringLocale();
        // Here the mapped locale is the second argument, directly after the token.
        executeAsync(restServicesApi.getGifts(getCurrentAuthToken(), wrapperStringLocale), callback);
    }

    public void activateGift(GiftActivationRequestData giftActivationRequestData, Callback<GiftActivationResult> callback) {
        final String wrapperStringLocale = getWrapperStringLocale();
        // Here the locale comes last, after the request body; the final local only holds the value
        // for this one call.
        executeAsync(restServicesApi.activateGift(getCurrentAuthToken(), giftActivationRequestData, wrapperStringLocale), callback);
    }

    public void refreshTokenLogin(RefreshTokenData refreshTokenData, Callback<RefreshTokenResponse> callback) {
        // Sent without the stored auth token; only the RefreshTokenData travels.
        executeAsync(restServicesApi.refreshTokenLogin(refreshTokenData), callback);
    }

    public void checkUserSigned(String identifier, Callback callback) {
        // Raw Callback again: the reply type is set by restServicesApi.checkUserSigned, and the
        // identifier goes out with no token.
        executeAsync(restServicesApi.checkUserSigned(identifier), callback);
    }

    public void updateIdStep(RegisterForm request, Callback<RegisterForm> callback) {
        // Returns a RegisterForm rather than a raw body, like updateManualAuthentication below.
        executeAsync(restServicesApi.updateIdStep(request), callback);
    }

    public void updateManualAuthentication(RegisterForm request, Callback<RegisterForm> callback) {
        executeAsync(restServicesApi.updateManualAuthentication(request), callback);
    }

    public void getTroubleTicketsForService(String serviceId, Callback<List<TroubleTicket>> callback) {
        // Tickets filtered by serviceId; getAllTroubleTickets sends no filter, and
        // getTroubleTicketDetails fetches one ticket by ticketUid.
        executeAsync(restServicesApi.getTroubleTicketsForService(getCurrentAuthToken(), serviceId), callback);
    }

    public void getTroubleTicketDetails(String ticketUid, Callback<TroubleTicketDetails> callback) {
        executeAsync(restServicesApi.getTroubleTicketDetails(getCurrentAuthToken(), ticketUid), callback);
    }

    public void getAllTroubleTickets(Callback<List<TroubleTicket>> callback) {
        executeAsync(restServicesApi.getAllTroubleTickets(getCurrentAuthToken()), callback);
    }

    public void emailLogin(EmailLoginRequest loginRequest, Callback<NativeLoginResponse> callback) {
        // No token is sent. getCurrentAuthToken only reads SharedPreferenceManager, so anything in
        // this response reaches later requests only if the caller stores it there.
        executeAsync(restServicesApi.emailLogin(loginRequest), callback);
    }

    public void getCurrentIccId(String serviceId, Callback<SimIccIdResponse> callback) {
        // Reads the current ICC ID for one service; replaceSimCard sends the replacement as a
        // separate request.
        executeAsync(restServicesApi.getCurrentIccId(getCurrentAuthToken(), serviceId), callback);
    }

    public void replaceSimCard(SimReplacementRequest request, Callback<SimReplacementResponse> callback) {
        executeAsync(restServicesApi.replaceSimCard(getCurrentAuthToken(), request), callback);
    }

    public void generateMsisdnLoginSmsCode(MsisdnGenerateSmsRequestData requestData, Callback<MsisdnSessionResponse> callback) {
        // Generating and validating the SMS code both go out without a token, each with its own
        // request type.
        executeAsync(restServicesApi.generateMsisdnLoginSmsCode(requestData), callback);
    }

    public void validateMsisdnLoginSmsCode(MsisdnLoginSmsRequestData requestData, Callback<ValidateSmsCodeResponse> callback) {
        executeAsync(restServicesApi.validateMsisdnLoginSmsCode(requestData), callback);
    }

    public void checkSessionStatus(Callback<ResponseBody> callback) {
        // The public name differs from the API method isSessionActive; the body stays raw, so the
        // answer lies in the HTTP status.
        executeAsync(restServicesApi.isSessionActive(getCurrentAuthToken()), callback);
    }

    public void acceptMsisdnLoginTerms(MsisdnLoginAcceptTermsData loginAcceptTermsData, Callback<ResponseBody> callback) {
        // No token; the acceptance data travels entirely in the request object.
        executeAsync(restServicesApi.acceptMsisdnLoginTerms(loginAcceptTermsData), callback);
    }

    public void activateTvBoltOn(BoltOnRequestData requestData, Callback<ResponseBody> callback) {
        // TV and regular bolt-ons use separate endpoints but the same BoltOnRequestData and raw
        // reply, so the caller must pick the method that matches the bolt-on kind.
        executeAsync(restServicesApi.activateTvBoltOn(getCurrentAuthToken(), requestData), callback);
    }

    public void activateBoltOn(BoltOnRequestData requestData, Callback<ResponseBody> callback) {
        executeAsync(restServicesApi.activateBoltOn(getCurrentAuthToken(), requestData), callback);
    }

    public void deactivateTvBoltOn(BoltOnRequestData requestData, retrofit2.Callback<ResponseBody> callback) {
        // Written as retrofit2.Callback here, which is the same type as the imported Callback.
        executeAsync(restServicesApi.deactivateTvBoltOn(getCurrentAuthToken(), requestData), callback);
    }

    public void deactivateBoltOn(BoltOnRequestData requestData, Callback<ResponseBody> callback) {
        executeAsync(restServicesApi.deactivateBoltOn(getCurrentAuthToken(), requestData), callback);
    }

    public void getActionHistory(ActionHistoryType type, Callback<List<ActionHistory>> callback) {
        // The ActionHistoryType value is handed to the API method unchanged.
        executeAsync(restServicesApi.getActionsHistory(getCurrentAuthToken(), type), callback);
    }

    public void getActiveBoltOns(String msisdn, Callback<List<ActiveBoltOn>> callback) {
        // Active bolt-ons for one MSISDN, as a list.
        executeAsync(restServicesApi.getActiveBoltOns(getCurrentAuthToken(), msisdn), callback);
    }

    public void getMsisdnPrepaidStatus(String msisdn, Callback<RechargePrepaidWithCardResponse> callback) {
        // The prepaid status comes back typed as RechargePrepaidWithCardResponse.
        executeAsync(restServicesApi.getMsisdnPrepaidStatus(getCurrentAuthToken(), msisdn), callback);
    }

    public void getCustomerStatus(String customerCode, Callback<CustomerStatusResponse> callback) {
        // Customer status is looked up by customer code under the current token.
        executeAsync(restServicesApi.getCustomerStatus(getCurrentAuthToken(), customerCode), callback);
    }

    public void getRoamingStatus(String msisdn, String customerCode, Callback<RoamingStatusResponse> callback) {
        // Needs both identifiers, msisdn then customerCode, after the token; both are Strings, so
        // the order is not checked by the compiler.
        executeAsync(restServicesApi.getRoamingStatus(getCurrentAuthToken(), msisdn, customerCode), callback);
    }
}
