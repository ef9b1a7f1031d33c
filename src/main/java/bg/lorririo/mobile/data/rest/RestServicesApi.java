/*
 * Declares the app's server contract for Retrofit. Each abstract method pairs one HTTP verb with a
 * relative path, and its annotations say where each argument goes: the header, the query string,
 * the path or the JSON body. Most account calls take the session token first and send it as the
 * X-Nemesis-Token header. Registration, msisdn and email login, token refresh, password reset,
 * help, texts, the version check and the fkyc profile lookups send no token. The registration
 * endpoints all exchange the same RegisterForm type, so one form object can be posted to each step
 * in turn.
 */
package bg.lorririo.mobile.data.rest;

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
import bg.lorririo.mobile.data.rest.response.details.ServiceDetailsResponse;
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

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RestServicesApi {

    /**
     * First of the plain registration steps, which post a RegisterForm to register/<step>. Each
     * step gets its own typed response except sendPassword, which returns the raw ResponseBody, so
     * its caller reads the status or body itself.
     */
    @POST("online/facade/mobile/register/idNumber")
    Call<RegisterIdNumber> sendIdNumber(@Body RegisterForm idNumberRequestData);

    @POST("online/facade/mobile/register/phone")
    Call<RegisterPhone> sendPhoneNumber(@Body RegisterForm phoneRequestData);

    @POST("online/facade/mobile/register/sms")
    Call<RegisterSms> sendSmsCode(@Body RegisterForm smsCodeRequestData);

    /**
     * ResponseBody is returned unconverted and holds the connection open until it is closed, so
     * callers that only check success should still close it.
     */
    @POST("online/facade/mobile/register/password")
    Call<ResponseBody> sendPassword(@Body RegisterForm passwordRequestData);

    @POST("online/facade/mobile/register/billingAccount")
    Call<RegisterBillingAccount> sendBillingAccountNumber(@Body RegisterForm billingAccRequestData);

    @POST("online/facade/mobile/register/bill")
    Call<RegisterEBill> sendEBill(@Body RegisterForm eBillRequestData);

    @POST("online/facade/mobile/register/email")
    Call<RegisterEmail> sendEmail(@Body RegisterForm emailRequestData);

    /**
     * Returns the whole RegisterForm rather than a step-specific type, so the caller can carry the
     * server's updated form into the next call.
     */
    @POST("online/facade/mobile/register/register-manually")
    Call<RegisterForm> updateManualAuthentication(@Body RegisterForm request);

    /**
     * The updateStep variants post to the step path plus /updateStep. Only this one and the
     * virtual-user variant return a RegisterForm; the phone, sms, password, billingAccount and
     * bill variants return a raw body.
     */
    @POST("online/facade/mobile/register/idNumber/updateStep")
    Call<RegisterForm> updateIdStep(@Body RegisterForm request);

    @POST("online/facade/mobile/register/phone/updateStep")
    Call<ResponseBody> updatePhoneStep(@Body RegisterForm request);

    @POST("online/facade/mobile/register/sms/updateStep")
    Call<ResponseBody> updateSmsStep(@Body RegisterForm request);

    @POST("online/facade/mobile/register/password/updateStep")
    Call<ResponseBody> updatePasswordStep(@Body RegisterForm request);

    @POST("online/facade/mobile/register/billingAccount/updateStep")
    Call<ResponseBody> updateBillingAccountStep(@Body RegisterForm request);

    @POST("online/facade/mobile/register/bill/updateStep")
    Call<ResponseBody> updateEBillStep(@Body RegisterForm request);

    /**
     * A GET whose Java parameter names differ from the wire names: msisdn goes out as serviceId
     * and accountNumber as billingAccountId. The basketId is a separate query value supplied by
     * the caller.
     */
    @GET("online/facade/mobile/payments/roamingDepositPayment")
    Call<PaymentResponse> makeRoamingDepositPayment(@Header("X-Nemesis-Token") String token, @Query("basketId") String basketId, @Query("serviceId") String msisdn, @Query("billingAccountId") String accountNumber, @Query("redirectUrl") String redirectUrl);

    /**
     * Uses the products/assets path, not the payments path of the GET above. The only input is the
     * serviceId query value, taken from simpleMsisdn, and the result comes back as an unconverted
     * body.
     */
    @POST("online/facade/mobile/products/assets/roamingDepositPayment")
    Call<ResponseBody> sendRoamingDepositCreateBasketRequest(@Header("X-Nemesis-Token") String token, @Query("serviceId") String simpleMsisdn);

    /**
     * These msisdn login calls carry no token header, because each request body holds the data the
     * server checks. The generate call returns a session response and the validate call returns
     * the code check result.
     */
    @POST("online/facade/mobile/login/validateSmsCode")
    Call<ValidateSmsCodeResponse> validateMsisdnLoginSmsCode(@Body MsisdnLoginSmsRequestData request);

    @POST("online/facade/mobile/login/generateSmsCode")
    Call<MsisdnSessionResponse> generateMsisdnLoginSmsCode(@Body MsisdnGenerateSmsRequestData request);

    @POST("online/facade/mobile/login/acceptTerms")
    Call<ResponseBody> acceptMsisdnLoginTerms(@Body MsisdnLoginAcceptTermsData request);

    /**
     * This path sits under online/bg/login rather than online/facade/mobile, so it is reached
     * under the same base URL but outside the facade prefix.
     */
    @POST("online/bg/login/handlemobile")
    Call<MsisdnAuthData> getMsisdnAuthToken(@Body MsidnLoginRequestData request);

    /**
     * The refresh data travels in the body and no X-Nemesis-Token header is sent, so this call
     * works without a current session token.
     */
    @POST("online/facade/mobile/login/refreshToken")
    Call<RefreshTokenResponse> refreshTokenLogin(@Body RefreshTokenData request);

    /**
     * Shares its last segment with the login generateSmsCode endpoint but lives under register and
     * exchanges a RegisterForm, so the two must not be swapped.
     */
    @POST("online/facade/mobile/register/generateSmsCode")
    Call<RegisterForm> generateSmsCode(@Body RegisterForm request);

    @POST("online/facade/mobile/register/send-confirmation-email")
    Call<RegisterForm> sendConfirmationEmail(@Body RegisterForm request);

    /**
     * Posts to virtual-user and gets a RegisterVirtualUserMobile; its /updateStep counterpart
     * below takes the same form and returns a RegisterForm.
     */
    @POST("online/facade/mobile/register/virtual-user")
    Call<RegisterVirtualUserMobile> sendVirtualUserPassword(@Body RegisterForm request);

    @POST("online/facade/mobile/register/virtual-user/updateStep")
    Call<RegisterForm> updateVirtualUserPasswordStep(@Body RegisterForm request);

    @POST("online/facade/mobile/billingAccount/offerPushNotificationAction")
    Call<ResponseBody> sendOfferPushNotificationEvent(@Header("X-Nemesis-Token") String token, @Body PushNotificationNemesisEvent request);

    /**
     * The body is a JSON array, so one request can report several events. An empty list still
     * sends a request with an empty array.
     */
    @POST("online/facade/mobile/billingAccount/nonetworkscreenaction")
    Call<ResponseBody> sendNoNetworkEvent(@Header("X-Nemesis-Token") String token, @Body List<NoNetworkNemesisEvent> request);

    @GET("online/facade/mobile/products/boltOn-suggestions")
    Call<Map<String, List<BoltOn>>> getSuggestedBoltOns(@Header("X-Nemesis-Token") String token, @Query("msisdn") String serviceId, @Query("page") PageTypeEnum page);

    @GET("online/facade/mobile/products/boltOn-suggestions")
    Call<Map<String, List<BoltOn>>> getAllSuggestedBoltOns(@Header("X-Nemesis-Token") String token, @Query("page") PageTypeEnum page);

    /**
     * The path fixes the en segment, so this request does not use the locale set through
     * setCurrentLocale or a locale query parameter.
     */
    @GET("online/en/facade/setting/all")
    Call<GlobalSettingsResponse> getGlobalSettings(@Header("X-Nemesis-Token") String token);

    @POST("online/facade/mobile/billingAccount/registerDeviceToken")
    Call<ResponseBody> registerDeviceToken(@Header("X-Nemesis-Token") String token, @Body RegisterDeviceTokenRequest request);

    @POST("online/facade/mobile/billingAccount/updateUsername")
    Call<ResponseBody> updateUsername(@Header("X-Nemesis-Token") String token, @Body ChangeUsernameRequest request);

    @POST("online/facade/mobile/billingAccount/updateMyPersonalDetails")
    Call<ResponseBody> updateTelecomAccountData(@Header("X-Nemesis-Token") String token, @Body TelecomAccountRequestData request);

    @POST("online/facade/mobile/billingAccount/updateAccountConfiguration")
    Call<ResponseBody> updateBillingAccountConfiguration(@Header("X-Nemesis-Token") String token, @Body BillingAccountConfigurationRequestData request);

    @POST("online/facade/mobile/billingAccount/updateBillingAccountName")
    Call<ResponseBody> updateBillingAccountName(@Header("X-Nemesis-Token") String token, @Body BillingAccountNameRequestData request);

    /**
     * Both passwords go in the query string of a GET, and the outcome is parsed into
     * UpdatePasswordOutcome.
     */
    @GET("online/facade/mobile/billingAccount/updatePassword")
    Call<UpdatePasswordOutcome> updateUserPassword(@Header("X-Nemesis-Token") String token, @Query("currentPassword") String currentPassword, @Query("newPassword") String newPassword);

    @GET("online/facade/mobile/products/assets/gifts")
    Call<List<Gift>> getGifts(@Header("X-Nemesis-Token") String token, @Query("locale") String locale);

    /**
     * Sends the gift selection as the JSON body and the locale as a query parameter in the same
     * request.
     */
    @POST("online/facade/mobile/products/assets/activateGift")
    Call<GiftActivationResult> activateGift(@Header("X-Nemesis-Token") String token, @Body GiftActivationRequestData request, @Query("locale") String locale);

    @GET("online/facade/mobile/sim/getCardIccId")
    Call<SimIccIdResponse> getCurrentIccId(@Header("X-Nemesis-Token") String token, @Query("serviceId") String serviceId);

    /**
     * The ICC ID read by getCurrentIccId is a separate GET; this POST carries the whole
     * replacement request in its body.
     */
    @POST("online/facade/mobile/sim/replaceSIMCard")
    Call<SimReplacementResponse> replaceSimCard(@Header("X-Nemesis-Token") String token, @Body SimReplacementRequest request);

    /**
     * Create returns a typed response, while cancel returns only a raw body, so a caller can only
     * check success after a cancel.
     */
    @POST("online/facade/mobile/tidal/create")
    Call<TidalCreateResponse> activateTidal(@Header("X-Nemesis-Token") String token, @Body TidalCreateRequest request);

    @POST("online/facade/mobile/tidal/cancel")
    Call<ResponseBody> deActivateTidal(@Header("X-Nemesis-Token") String token, @Body TidalCancelRequest request);

    @GET("online/facade/mobile/tidal/getOffers")
    Call<TidalModelResponse> getTidalOffers(@Header("X-Nemesis-Token") String token, @Query("serviceId") String serviceId, @Query("billingAccount") String billingAccount, @Query("partNum") String partNum);

    @GET("online/facade/mobile/payments/advancePayment")
    Call<PaymentResponse> makeAdvancePayment(@Header("X-Nemesis-Token") String token, @Query("billingAccountId") String billingAccountId, @Query("redirectUrl") String redirectUrl);

    @GET("online/facade/mobile/payments/overdue")
    Call<PaymentResponse> makeOverduePayment(@Header("X-Nemesis-Token") String token, @Query("customerCode") String customerCode, @Query("redirectUrl") String redirectUrl);

    /**
     * The body is a list, so one call can pay several billing accounts. The redirectUrl goes in
     * the query string alongside it.
     */
    @POST("online/facade/mobile/payments/invoicePayment")
    Call<PaymentResponse> makePayment(@Header("X-Nemesis-Token") String token, @Body List<BillingAccountPaymentRequestData> paymentsRequestData, @Query("redirectUrl") String redirectUrl);

    @GET("online/facade/fkyc/customer/email/{email}")
    Call<EIDProfileResponse> getEidProfileByEmail(@Path("email") String email);

    @GET("online/facade/fkyc/customer/msisdn/{msisdn}")
    Call<EIDProfileResponse> getEidProfileByMsisdn(@Path("msisdn") String msisdn);

    @GET("online/facade/fkyc/customer/egn/{egn}")
    Call<EIDProfileResponse> getEgn(@Path("egn") String egn);

    /**
     * The fkyc create, session, eligibility and terminate calls do send the token, unlike the
     * lookups above.
     */
    @POST("online/facade/fkyc/customer/eid/create")
    Call<EidValidationResponse> validateEidProfile(@Header("X-Nemesis-Token") String token, @Body EidValidationRequest eidValidationRequest);

    @POST("online/facade/fkyc/customer/session/create")
    Call<EidSessionResponse> addNewClient(@Header("X-Nemesis-Token") String token, @Body EidSessionRequest eidSessionRequest);

    @POST("online/facade/fkyc/customer/elegibility")
    Call<EidEligibilityResponse> getCustomerEidEligibility(@Header("X-Nemesis-Token") String token, @Body EidEligibilityRequest eidEligibilityRequest);

    @POST("online/facade/fkyc/terminate")
    Call<ResponseBody> terminateEID(@Header("X-Nemesis-Token") String token, @Body TerminateEIDRequest terminateEIDRequestrequest);

    /**
     * Same path as getLeasingDataForAsset. A null customerCode there is dropped, so it then sends
     * the same request as this method.
     */
    @GET("online/facade/mobile/products/assets/leasingData")
    Call<List<DoiLeasingData>> getAllLeasingData(@Header("X-Nemesis-Token") String token);

    @GET("online/facade/mobile/products/assets/leasingData")
    Call<List<DoiLeasingData>> getLeasingDataForAsset(@Header("X-Nemesis-Token") String token, @Query("customerCode") String customerCode);

    @GET("online/help/struct/mobile")
    Call<List<HelpResponse>> getHelpTopics(@Query("locale") String locale);

    /**
     * The timestamp is a boxed Long, so passing null omits utcTimestamp altogether. Any value is
     * sent as its decimal string.
     */
    @GET("online/facade/mobile/texts")
    Call<List<ConfigTextEntity>> getConfigurableTexts(@Query("utcTimestamp") Long utcTimestamp);

    @GET("online/facade/mobile/billingAccount/getCustomerData")
    Call<TelecomAccount> getTelecomAccountData(@Header("X-Nemesis-Token") String token);

    @GET("online/facade/mobile/billingAccount/imsiDetailsByMsisdn")
    Call<ServiceSettingsData> getServiceSettingsData(@Header("X-Nemesis-Token") String token, @Query("msisdn") String msisdn);

    @GET("online/facade/mobile/billingAccount/accounts")
    Call<List<BillingAccountData>> getBillingAccountInvoicesData(@Header("X-Nemesis-Token") String token, @Query("locale") String locale);

    @GET("online/facade/mobile/billingAccount/accountDetails")
    Call<InvoiceDetailsData> getInvoiceDetails(@Header("X-Nemesis-Token") String token, @QueryMap Map<String, String> invoiceDetailsRequestData);

    /**
     * The two boolean flags are primitives, so they are always sent as true or false. The Java
     * name msisdn goes out as serviceId and assetType as serviceType.
     */
    @GET("online/facade/mobile/billingAccount/usage")
    Call<AssetUsage> getAssetsUsage(@Header("X-Nemesis-Token") String token, @Query("locale") String locale, @Query("prepaid") boolean isPrepaid, @Query("serviceId") String msisdn, @Query("isHybridAsset") boolean isHybridAsset, @Query("serviceType") String assetType);

    @GET("online/facade/mobile/billingAccount/assetsDetails")
    Call<List<AssetUsage>> getAssetsDetails(@Header("X-Nemesis-Token") String token, @Query("locale") String locale);

    @GET("online/facade/mobile/billingAccount/logout")
    Call<ResponseBody> logout(@Header("X-Nemesis-Token") String token);

    /**
     * The platform is fixed in the path and no token is sent, so this check can run before login.
     */
    @GET("online/facade/mobile/version/ANDROID")
    Call<AppVersionResponse> getAppVersion();

    @HTTP(method = "DELETE", path = "online/facade/mobile/products/assets/boltOns/V_02", hasBody = true)
    Call<ResponseBody> deactivateBoltOn(@Header("X-Nemesis-Token") String token, @Body BoltOnRequestData boltOnRequestData);

    @POST("online/facade/mobile/products/assets/boltOns/V_02")
    Call<ResponseBody> activateBoltOn(@Header("X-Nemesis-Token") String token, @Body BoltOnRequestData boltOnRequestData);

    /**
     * Same DELETE-with-body pattern as deactivateBoltOn, but on the fixedBoltOns path, paired with
     * the POST on that path below.
     */
    @HTTP(method = "DELETE", path = "online/facade/mobile/products/assets/fixedBoltOns", hasBody = true)
    Call<ResponseBody> deactivateTvBoltOn(@Header("X-Nemesis-Token") String token, @Body BoltOnRequestData boltOnRequestData);

    @POST("online/facade/mobile/products/assets/fixedBoltOns")
    Call<ResponseBody> activateTvBoltOn(@Header("X-Nemesis-Token") String token, @Body BoltOnRequestData boltOnRequestData);

    /**
     * The Java parameter msisdn is sent as serviceId. The reply lists the bolt-ons the server
     * reports as removable.
     */
    @GET("online/facade/mobile/products/assets/deactivableBoltOns")
    Call<List<ActiveBoltOn>> getActiveBoltOns(@Header("X-Nemesis-Token") String token, @Query("serviceId") String msisdn);

    @GET("online/facade/mobile/products/assets/status")
    Call<CustomerStatusResponse> getCustomerStatus(@Header("X-Nemesis-Token") String token, @Query("customerCode") String customerCode);

    /**
     * The Java parameter serviceId is sent under the query name msisdn, the reverse of several
     * methods above.
     */
    @GET("online/facade/mobile/products/assets/boltOns/roaming/eligibility")
    Call<RoamingStatusResponse> getRoamingStatus(@Header("X-Nemesis-Token") String token, @Query("msisdn") String serviceId, @Query("customerCode") String customerCode);

    /**
     * Returns the body as a String, which depends on the Retrofit instance having a converter that
     * can turn the body into a String.
     */
    @GET("online/facade/user/isAnonymous")
    Call<String> checkUserSigned(@Header("X-Nemesis-Token") String token);

    /**
     * The enum is the whole request body and is serialized by the configured converter, not sent
     * as a query value.
     */
    @POST("online/facade/mobile/billingAccount/actions2")
    Call<List<ActionHistory>> getActionsHistory(@Header("X-Nemesis-Token") String token, @Body ActionHistoryType type);

    @GET("online/facade/mobile/billingAccount/history")
    Call<PaymentHistoryResponse> getPaymentHistory(@Header("X-Nemesis-Token") String token);

    @POST("online/facade/mobile/sim/activateSIMCard")
    Call<SimOperationResponse> activateSimCard(@Header("X-Nemesis-Token") String token, @Query("serviceId") String serviceId);

    @POST("online/facade/mobile/sim/suspendSIMCard")
    Call<SimOperationResponse> suspendSimCard(@Header("X-Nemesis-Token") String token, @Query("serviceId") String serviceId);

    /**
     * The reset request and the change call below send no token, since they are used when the user
     * cannot log in.
     */
    @POST("online/facade/mobile/resetPassword/request")
    Call<ForgotPasswordEmailResponse> requestPasswordResetLink(@Body ForgotPasswordEmailRequest request);

    @POST("online/facade/fkyc/send/notification")
    Call<ResponseBody> resendEIDConfirmationMail(@Header("X-Nemesis-Token") String token, @Body ResendEmailRequest request);

    @POST("online/facade/mobile/resetPassword/change")
    Call<ForgotPasswordChangeResponse> changePassword(@Body ForgotPasswordChangePassRequest request);

    @GET("online/facade/mobile/user/services")
    Call<List<MobileService>> getMobileServices(@Header("X-Nemesis-Token") String token);

    @GET("online/facade/mobile/user/service/details")
    Call<ServiceDetailsResponse> getServiceDetails(@Header("X-Nemesis-Token") String token, @Query("type") String type);

    @GET("online/facade/mobile/troubleTickets")
    Call<List<TroubleTicket>> getTroubleTicketsForService(@Header("X-Nemesis-Token") String token, @Query("serviceId") String serviceId);

    @GET("online/facade/mobile/troubleTickets/all")
    Call<List<TroubleTicket>> getAllTroubleTickets(@Header("X-Nemesis-Token") String token);

    /**
     * The ticket id is URL-encoded into the path, so each ticket is its own resource path.
     */
    @GET("online/facade/mobile/troubleTickets/{ticketId}")
    Call<TroubleTicketDetails> getTroubleTicketDetails(@Header("X-Nemesis-Token") String token, @Path("ticketId") String ticketId);

    @GET("online/facade/mobile/billingAccount/user/sendsmssettings")
    Call<SendSmsResponse> sendSmsSettings(@Header("X-Nemesis-Token") String token, @Query("msisdn") String serviceId);

    /**
     * Despite the card response type, this is a status read for the msisdn. The actual card
     * recharge is the payments/prepaid/paymentCard GET below, which returns a PaymentResponse.
     */
    @GET("online/facade/mobile/prepaid/status")
    Call<RechargePrepaidWithCardResponse> getMsisdnPrepaidStatus(@Header("X-Nemesis-Token") String token, @Query("msisdn") String msisdn);

    /**
     * A GET that applies a voucher, with the msisdn and voucher number both sent in the query
     * string.
     */
    @GET("online/facade/mobile/prepaid/voucher")
    Call<RechargePrepaidWithVoucherResponse> rechargePrepaidWithVoucher(@Header("X-Nemesis-Token") String token, @Query("msisdn") String msisdn, @Query("voucherNumber") String voucherNumber);

    @GET("online/facade/mobile/payments/prepaid/paymentCard")
    Call<PaymentResponse> rechargePrepaidWithCard(@Header("X-Nemesis-Token") String token, @Query("msisdn") String msisdn, @Query("redirectUrl") String redirectUrl);

    /**
     * Returns the raw body, so the caller reads the session state from the HTTP status or body
     * itself.
     */
    @GET("online/facade/mobile/billingAccount/isSessionActive")
    Call<ResponseBody> isSessionActive(@Header("X-Nemesis-Token") String token);

    @GET("online/facade/mobile/billingAccount/invoices")
    Call<List<InvoicesArchiveData>> getInvoicesArchive(@Header("X-Nemesis-Token") String token, @Query("locale") String locale, @Query("accountId") String invoiceAccountId);

    /**
     * This path has no mobile segment, unlike the invoices archive above. All four invoice
     * selectors are query parameters, and the reply gives a download URL rather than the file.
     */
    @GET("online/facade/billingAccount/invoices/download")
    Call<InvoiceDownloadUrlResponse> getInvoiceFileUrl(@Header("X-Nemesis-Token") String token, @Query("invoiceAccountId") String invoiceAccountId, @Query("invoiceId") String invoiceId, @Query("invoiceFileType") String invoiceFileType, @Query("invoiceLanguage") String invoiceLanguage);

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @PUT("online/facade/mobile/commons/locale/current")
    Call<ResponseBody> setCurrentLocale(@Header("X-Nemesis-Token") String token, @Query("language") String language, @Query("country") String countryCode);

    /**
     * Email login sends no token header; the credentials travel in the JSON body and the reply is
     * a NativeLoginResponse.
     */
    @POST("online/facade/mobile/login/loginUser")
    Call<NativeLoginResponse> emailLogin(@Body EmailLoginRequest emailLoginRequest);
}
