/*
 * Declares both sides of the native login screen. The View receives results, errors and layout
 * enable/disable calls from the presenter. The Presenter is called by the view to start MSISDN
 * login, SMS code, terms, e-mail login, session and refresh-token requests, plus app version, EID
 * profile and telecom account lookups. Outcomes never come back as return values; they arrive
 * later as View calls made by the presenter.
 */
package bg.lorririo.mobile.ui.nativelogin;

import android.os.Bundle;

import bg.lorririo.mobile.data.rest.request.login.EmailLoginRequest;
import bg.lorririo.mobile.data.rest.request.login.RefreshTokenData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsidnLoginRequestData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnGenerateSmsRequestData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnLoginAcceptTermsData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnLoginSmsRequestData;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.application.AppVersionResponse;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.data.rest.response.login.MsisdnAuthData;
import bg.lorririo.mobile.data.rest.response.login.NativeLoginResponse;
import bg.lorririo.mobile.data.rest.response.login.RefreshTokenResponse;
import bg.lorririo.mobile.data.rest.response.login.msisdn.MsisdnSessionResponse;
import bg.lorririo.mobile.data.rest.response.login.msisdn.ValidateSmsCodeResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

/**
 * Contract between View and Presenter.
 */
public interface LoginContract {

    /**
     * LoginPresenter casts its base view reference to this interface for every screen-specific
     * call, so the view passed to it must implement all of these.
     */
    interface View extends BaseContract.View {

        void onMsisdnLoginCompleted(MsisdnAuthData msisdnAuthData);

        void emailLoginSuccess(NativeLoginResponse loginResponse);

        /**
         * Receives the status from a failed e-mail login, or LoginErrorStatus.DEFAULT when the
         * response or its status is null.
         */
        void loginFailed(NativeLoginResponse.LoginErrorStatus status);

        void handleSmsCode(ValidateSmsCodeResponse validateSmsCodeResponse);

        void handleMsisdnAcceptTerms();

        void handleMsisdnSession(MsisdnSessionResponse sessionResponse);

        void handleSessionStatus(boolean isSignedIn);

        void handleRefreshToken(RefreshTokenResponse refreshTokenResponse);

        /**
         * The flag is passed through unchanged from Presenter.onRefreshTokenError.
         */
        void showLoginView(boolean isClearToken);

        /**
         * Pairs with disableLoginLayout: the presenter disables the layout when a login step
         * starts and enables it again on the failure or error path.
         */
        void enableLoginLayout();

        void disableLoginLayout();

        /**
         * Gets the raw status code from onMsisdnFailed; turning it into a message is left to the
         * view.
         */
        void handleMsisdnStatusCodeError(int statusCode);

        /**
         * Gets the raw status code from onSmsCodeFailed, unchanged.
         */
        void handleMsisdnSmsStatusCodeError(int statusCode);

        void showAppVersionDialog(AppVersionResponse appVersionResponse);

        void onEidProfileDataSuccess(EIDProfile eidProfile);

        /**
         * Called instead of the generic error message when an error of the EID profile type
         * arrives.
         */
        void onEidProfileDataError();

        void onTeleAccountDataSuccess(TelecomAccount telecomAccount);

        /**
         * Called in addition to the generic error message for a telecom account error.
         */
        void onTelecomAccountDataFailed();

        void onContactDataUpdateSuccess();
    }

    /**
     * All request methods return nothing; LoginPresenter forwards each result to the View when the
     * repository calls it back.
     */
    interface Presenter {

        void doMsisdnLogin(MsidnLoginRequestData msisdnLoginRequestData);

        void onMsisdnFailed(int statusCode);

        void generateSmsCode(MsisdnGenerateSmsRequestData msisdnLoginRequestData);

        void validateSmsCode(MsisdnLoginSmsRequestData msisdnLoginSmsRequestData);

        void acceptMsisdnLoginTerms(MsisdnLoginAcceptTermsData msisdnAcceptTermsData);

        void onSmsCodeFailed(int statusCode);

        void doEmailLogin(EmailLoginRequest emailLoginRequest);

        /**
         * Accepts a null response and falls back to a default status.
         */
        void onEmailLoginFailed(NativeLoginResponse loginResponse);

        void onEmailLoginSuccess(NativeLoginResponse loginResponse);

        void checkUserSigned(String authToken);

        void onSessionStatus(boolean isSignedIn);

        void doRefreshTokenLogin(RefreshTokenData refreshTokenData);

        /**
         * The flag only travels on to View.showLoginView.
         */
        void onRefreshTokenError(boolean showLoginView);

        void logEvent(String event, Bundle eventBundle);

        void getAppVersionCode();

        void getEidProfileByEGN(String egn);

        /**
         * The profile must be non-null; its e-mail and MSISDN form the telecom account update.
         */
        void updateContactData(EIDProfile eidProfile);

        void getTeleAccountData();
    }
}
