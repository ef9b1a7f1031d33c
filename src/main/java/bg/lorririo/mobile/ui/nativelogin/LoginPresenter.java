/*
 * Turns login screen actions into repository calls and routes the asynchronous results back to
 * LoginContract.View. Each request method turns the loading indicator on, and login steps also
 * disable the login layout. The request then goes to a repository singleton with this presenter as
 * the callback. onDataReceived dispatches successes by response type code. onErrorReceived and the
 * on...Failed methods enable the layout again, clear the indicator and then report to the view.
 */
package bg.lorririo.mobile.ui.nativelogin;

import bg.lorririo.mobile.data.repository.AppVersionRepository;
import bg.lorririo.mobile.data.repository.EidRepository;
import bg.lorririo.mobile.data.repository.NativeLoginRepository;
import bg.lorririo.mobile.data.repository.TelecomAccountRepository;
import bg.lorririo.mobile.data.rest.request.TelecomAccountRequestData;
import bg.lorririo.mobile.data.rest.request.login.EmailLoginRequest;
import bg.lorririo.mobile.data.rest.request.login.RefreshTokenData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsidnLoginRequestData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnGenerateSmsRequestData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnLoginAcceptTermsData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnLoginSmsRequestData;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.application.AppVersionResponse;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfileResponse;
import bg.lorririo.mobile.data.rest.response.login.MsisdnAuthData;
import bg.lorririo.mobile.data.rest.response.login.NativeLoginResponse;
import bg.lorririo.mobile.data.rest.response.login.RefreshTokenResponse;
import bg.lorririo.mobile.data.rest.response.login.msisdn.MsisdnSessionResponse;
import bg.lorririo.mobile.data.rest.response.login.msisdn.ValidateSmsCodeResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

import com.google.gson.Gson;

public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {
    /**
     * Stores the view in the inherited field that every method here uses; the class declares no
     * fields of its own.
     */
    public LoginPresenter(LoginContract.View view) {
        super.view = view;
    }

	@Override
	public void onDataReceived(int dataType, Object data) {
        // Drops results that arrive once the view is no longer active, before the indicator or any
        // view method is touched.
        if (!view.isActive()) {
            return;
        }
        // Cleared for every response type, including codes not listed below; those are otherwise
        // ignored.
        view.setLoadingIndicator(false);
        // dataType is the response type code reported by the repositories
        switch (dataType) {
            case 113:
                ((LoginContract.View) view).onMsisdnLoginCompleted((MsisdnAuthData) data);
                break;

            case 164:
                ((LoginContract.View) view).handleSmsCode((ValidateSmsCodeResponse) data);
                break;

            case 163:
                ((LoginContract.View) view).handleMsisdnSession((MsisdnSessionResponse) data);
                break;

            case 165:
                ((LoginContract.View) view).handleMsisdnAcceptTerms();
                break;

            case 122:
                ((LoginContract.View) view).showAppVersionDialog((AppVersionResponse) data);
                break;

            case 183:
                // Data of another type under this code reaches no view callback; only the
                // indicator has been cleared.
                if (data instanceof EIDProfileResponse) {
                    EIDProfileResponse eidProfileResponse = (EIDProfileResponse) data;
                    ((LoginContract.View) view).onEidProfileDataSuccess(eidProfileResponse.getEIDProfile());
                }
                break;

            case 114:
                ((LoginContract.View) view).onTeleAccountDataSuccess((TelecomAccount) data);
                break;

            case 116:
                ((LoginContract.View) view).onContactDataUpdateSuccess();
                break;

            case 166:
                ((LoginContract.View) view).handleRefreshToken((RefreshTokenResponse) data);
                break;
        }
	}

    /**
     * Runs for any error type: it enables the layout and clears the indicator. Type 183 then calls
     * onEidProfileDataError and returns without the generic message. Type 114 calls
     * onTelecomAccountDataFailed and then also shows dataError. Every other type shows only
     * dataError.
     */
    @Override
    public void onErrorReceived(int dataType, int dataError) {
        ((LoginContract.View) view).enableLoginLayout();
        view.setLoadingIndicator(false);
        if (dataType == 183) {
            ((LoginContract.View) view).onEidProfileDataError();
            return;
        }
        if (dataType == 114) {
            ((LoginContract.View) view).onTelecomAccountDataFailed();
        }
        view.showErrorMessage(dataError);
    }

    @Override
    public void onUnauthorizedError() {
        //Nothing to implement
    }

    /**
     * Disables the layout so the form can't be submitted again while the request runs;
     * onMsisdnFailed or onErrorReceived enable it again.
     */
    @Override
	public void doMsisdnLogin(MsidnLoginRequestData msisdnLoginRequestData) {
		view.setLoadingIndicator(true);
        ((LoginContract.View)view).disableLoginLayout();
        NativeLoginRepository.getsInstance().getMsisdnAuthData(msisdnLoginRequestData, this);
	}

	/**
	 * Undoes the layout and indicator changes of doMsisdnLogin before handing the status code to
	 * the view unchanged.
	 */
	@Override
	public void onMsisdnFailed(int mStatusCode) {
		((LoginContract.View) view).enableLoginLayout();
		view.setLoadingIndicator(false);
		((LoginContract.View) view).handleMsisdnStatusCodeError(mStatusCode);
	}

	/**
	 * Follows the same pattern as doMsisdnLogin: disable the layout, show the indicator, then call
	 * the repository.
	 */
	@Override
	public void generateSmsCode(MsisdnGenerateSmsRequestData msisdnLoginRequestData) {
        ((LoginContract.View)view).disableLoginLayout();
        view.setLoadingIndicator(true);
		NativeLoginRepository.getsInstance().
				generateMsisdnLoginSmsCode(msisdnLoginRequestData, this);
	}

    @Override
    public void validateSmsCode(MsisdnLoginSmsRequestData msisdnLoginSmsRequestData) {
		((LoginContract.View)view).disableLoginLayout();
		view.setLoadingIndicator(true);
		NativeLoginRepository.getsInstance().
				validateMsisdnLoginSmsCode(msisdnLoginSmsRequestData, this);
    }

	@Override
	public void acceptMsisdnLoginTerms(MsisdnLoginAcceptTermsData msisdnAcceptTermsData) {
        ((LoginContract.View)view).disableLoginLayout();
		view.setLoadingIndicator(true);
        NativeLoginRepository.getsInstance().
				acceptMsisdnLoginTerms(msisdnAcceptTermsData, this);
	}

	/**
	 * Enables the layout disabled by the SMS code requests and clears the indicator before
	 * reporting the status code.
	 */
	@Override
	public void onSmsCodeFailed(int mStatusCode) {
		((LoginContract.View)view).enableLoginLayout();
		view.setLoadingIndicator(false);
		((LoginContract.View) view).handleMsisdnSmsStatusCodeError(mStatusCode);
	}

	@Override
	public void doEmailLogin(EmailLoginRequest emailLoginRequest) {
		view.setLoadingIndicator(true);
		((LoginContract.View)view).disableLoginLayout();
		new Gson().toJson(emailLoginRequest);
        NativeLoginRepository.getsInstance().emailLogin(emailLoginRequest, this);
	}

	@Override
	public void onEmailLoginFailed(NativeLoginResponse loginResponse ) {
		((LoginContract.View)view).enableLoginLayout();
		view.setLoadingIndicator(false);
        // A null response or null status falls back to DEFAULT, so the view always receives a
        // non-null status.
        if (loginResponse != null && loginResponse.getStatus() != null) {
            ((LoginContract.View)view).loginFailed(loginResponse.getStatus());
        } else {
            ((LoginContract.View)view).loginFailed(NativeLoginResponse.LoginErrorStatus.DEFAULT);
        }
	}

	/**
	 * Only forwards the response: unlike the failure path, it resets neither the indicator nor the
	 * layout.
	 */
	@Override
	public void onEmailLoginSuccess(NativeLoginResponse loginResponse) {
		((LoginContract.View)view).emailLoginSuccess(loginResponse);
	}


	/**
	 * Shows the indicator without disabling the layout; onSessionStatus clears it before
	 * reporting.
	 */
	@Override
	public void checkUserSigned(String authToken) {
        view.setLoadingIndicator(true);
        NativeLoginRepository.getsInstance().checkUserSigned(authToken, this);
	}

    @Override
    public void onSessionStatus(boolean isSignedIn) {
        view.setLoadingIndicator(false);

        ((LoginContract.View)view).handleSessionStatus(isSignedIn);
    }

    @Override
    public void doRefreshTokenLogin(RefreshTokenData refreshTokenData) {
        view.setLoadingIndicator(true);
        NativeLoginRepository.getsInstance().refreshTokenLogin(refreshTokenData, this);
    }

    /**
     * Passes its flag straight to the view; the indicator set by doRefreshTokenLogin is not
     * touched here.
     */
    @Override
    public void onRefreshTokenError(boolean showLoginView) {
        ((LoginContract.View)view).showLoginView(showLoginView);
    }

    @Override
    public void getAppVersionCode() {
        view.setLoadingIndicator(true);
        AppVersionRepository.getInstance().getAppVersion(this);
    }

  /**
   * The type-183 branches of onDataReceived and onErrorReceived map to the view's EID success and
   * error callbacks.
   */
  @Override
  public void getEidProfileByEGN(String egn) {
    view.setLoadingIndicator(true);
    EidRepository.getInstance().getEidProfileByEGN(this, egn);
  }

    /**
     * The type-114 branches of onDataReceived and onErrorReceived map to the view's telecom
     * account callbacks.
     */
    @Override
    public void getTeleAccountData() {
        view.setLoadingIndicator(true);
        TelecomAccountRepository.getInstance().getTelecomAccountData(this);
    }

    /**
     * Dereferences eidProfile at once, so a null profile throws before any request starts. Only
     * the profile's e-mail and MSISDN are sent. The view's onContactDataUpdateSuccess runs for
     * type 116 in onDataReceived.
     */
    @Override
    public void updateContactData(EIDProfile eidProfile) {
        String email = eidProfile.getEidemail();
        String msisdn = eidProfile.getEidmsisdn();
        TelecomAccountRequestData requestData = new TelecomAccountRequestData(email, msisdn);
        view.setLoadingIndicator(true);
        TelecomAccountRepository.getInstance().updateTelecomAccountData(requestData, this);
    }
}
