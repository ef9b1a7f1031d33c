/*
 * Sends the login REST calls through the injected RestServices and turns each asynchronous reply
 * into a call on the presenter passed in. The calls are email login, the signed-session check, the
 * MSISDN SMS-code steps (generate code, validate code, accept terms, fetch auth data) and
 * refresh-token login. The MSISDN and refresh methods wrap the reply in a RestCallback whose
 * onResponse runs first, then send success to onDataReceived and failure to onErrorReceived under
 * one number per request. Email login and the session check use plain Callbacks with their own
 * presenter methods. Network failures on email login, MSISDN auth and refresh also send an event
 * through presenterRef.logEvent.
 */
package bg.lorririo.mobile.data.repository;

import android.os.Bundle;
import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.login.EmailLoginRequest;
import bg.lorririo.mobile.data.rest.request.login.RefreshTokenData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsidnLoginRequestData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnGenerateSmsRequestData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnLoginAcceptTermsData;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsisdnLoginSmsRequestData;
import bg.lorririo.mobile.data.rest.response.login.MsisdnAuthData;
import bg.lorririo.mobile.data.rest.response.login.NativeLoginResponse;
import bg.lorririo.mobile.data.rest.response.login.RefreshTokenResponse;
import bg.lorririo.mobile.data.rest.response.login.msisdn.MsisdnSessionResponse;
import bg.lorririo.mobile.data.rest.response.login.msisdn.ValidateSmsCodeResponse;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.nativelogin.LoginContract;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NativeLoginRepository {

	public static final String TAG = NativeLoginResponse.class.getName();

	public static NativeLoginRepository sInstance;

	static {
		// Created when the class is first loaded; the constructor runs injection, so
		// App.getAppComponent() must already return a component at that moment.
		sInstance = new NativeLoginRepository();
	}

	@Inject
	public RestServices restService;

	/**
	 * Asks the app-wide component to inject this instance, which is how restService gets set;
	 * every request method below dereferences it.
	 */
	public NativeLoginRepository() {
		App.getAppComponent().inject(this);
	}

	public static NativeLoginRepository getsInstance() {
		return sInstance;
	}

	/**
	 * Success needs a 2xx status and a non-null body; every other outcome ends in
	 * onEmailLoginFailed, with a parsed error object when one can be read and null otherwise.
	 */
	public void emailLogin(EmailLoginRequest request, final LoginContract.Presenter presenterRef) {
		// Read before the asynchronous call so the failure handler can add it to the event bundle.
		String username = request.getUsername();

		restService.emailLogin(request, new Callback<NativeLoginResponse>() {
			@Override
			public void onResponse(Call<NativeLoginResponse> call, Response<NativeLoginResponse> response) {
				if(response != null && response.isSuccessful() && response.body() != null) {
					presenterRef.onEmailLoginSuccess(response.body());
				} else {
					Gson gson = new Gson();
					NativeLoginResponse errorResponse;
					try {
						if (response.errorBody() != null) {
							// The error body is parsed as a NativeLoginResponse, the same type as
							// a success, and OkHttp's string() consumes the body so it can be read
							// only once; text that is not valid JSON throws JsonParseException and
							// falls to the catch below.
							errorResponse = gson.fromJson(response.errorBody().string(), NativeLoginResponse.class);
							presenterRef.onEmailLoginFailed(errorResponse);
						} else {
							presenterRef.onEmailLoginFailed(null);
						}
					} catch (IOException | JsonParseException e) {
						Log.e(TAG, "Error getting login errorResponse", e);
						presenterRef.onEmailLoginFailed(null);
					}
				}
			}

			@Override
			public void onFailure(Call<NativeLoginResponse> call, Throwable t) {
				// The presenter is told first; the event then carries the throwable's message, the
				// current time as year/month/day hours:minutes:seconds, and the username.
				presenterRef.onEmailLoginFailed(null);
				DateFormat googleFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
				Bundle bundle = new Bundle();
				bundle.putString("Error code", t.getMessage());
				bundle.putString("Date:", googleFormat.format(new Date()));
				bundle.putString("Username", username);
				presenterRef.logEvent("Email login failed", bundle);
			}
		});
	}

	/**
	 * Reads statusCode from an error body shaped like MsisdnSessionResponse and returns it as an
	 * int. It returns -1 when the response is null, when it has no error body (the resulting
	 * exception is caught), when parsing fails or when the parsed code is null. Example: an error
	 * body whose statusCode is the string "12" yields 12.
	 */
	private int getMsisdnStatusCode(Response<?> response){
		String statusCode = null;
		try {
			Gson gson = new Gson();
			if (response != null) {
				statusCode = gson.fromJson(response.errorBody().string(), MsisdnSessionResponse.class).getStatusCode();
			}
		} catch (Exception e) {
			Log.e(TAG, "getMsisdnStatusCode()", e);
		}
		return statusCode != null ? Integer.parseInt(statusCode) : -1;
	}

	/**
	 * Reports true to onSessionStatus only for a 2xx reply whose body does not parse as true; HTTP
	 * errors and network failures report false.
	 */
	public void checkUserSigned(String encodedJWTToken, final LoginContract.Presenter presenterRef) {
		Callback<String> checkUserCallback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if(response.isSuccessful()) {
					// parseBoolean ignores case and returns false for anything other than "true",
					// so an unexpected body counts as not anonymous.
					boolean isAnonymous = Boolean.parseBoolean(response.body().toString());
					// The body says whether the token is anonymous, so the session flag is its
					// inverse: a body of "true" gives false and "false" gives true.
					if (isAnonymous) {
						presenterRef.onSessionStatus(false);
					} else {
						presenterRef.onSessionStatus(true);
					}
				} else {
					presenterRef.onSessionStatus(false);
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				Log.e(TAG, "Check if user is signed", t);
				presenterRef.onSessionStatus(false);
			}
		};

		restService.checkUserSigned(encodedJWTToken, checkUserCallback);
	}

	/**
	 * A 2xx reply goes to onDataReceived(163, body) with no body check. An HTTP error goes to
	 * onMsisdnFailed with the code from getMsisdnStatusCode, a cast that needs presenterRef to be
	 * a LoginContract.Presenter. A network failure goes to onErrorReceived with the generic login
	 * error string.
	 */
	public void generateMsisdnLoginSmsCode(final MsisdnGenerateSmsRequestData request,
										   final BaseContract.Presenter presenterRef) {
		Callback<MsisdnSessionResponse> generateMsisdnSmsCode = new RestCallback<MsisdnSessionResponse>
				(presenterRef) {
			@Override
			public void onFailure(Call<MsisdnSessionResponse> call, Throwable t) {
				Log.e(TAG, "Generate msisdn sms code failed");
				presenterRef.onErrorReceived(
						163, R.string.error_login_failed);
			}

			@Override
			public void onResponse(Call<MsisdnSessionResponse> call, Response<MsisdnSessionResponse> response) {
				// RestCallback's own onResponse runs before the routing below for every reply.
				super.onResponse(call, response);
				if(response != null && response.isSuccessful()) {
					presenterRef.onDataReceived(163,
							response.body());
				} else {
					((LoginContract.Presenter) presenterRef).onMsisdnFailed(getMsisdnStatusCode(response));
				}
			}
		};

		restService.generateMsisdnLoginSmsCode(request, generateMsisdnSmsCode);
	}

	/**
	 * Same routing as generateMsisdnLoginSmsCode but under number 164, and HTTP errors go to
	 * onSmsCodeFailed; the cast again requires a LoginContract.Presenter.
	 */
	public void validateMsisdnLoginSmsCode(final MsisdnLoginSmsRequestData request,
										   final BaseContract.Presenter presenterRef) {
		Callback<ValidateSmsCodeResponse> validateMsisdnSmsCode = new RestCallback<ValidateSmsCodeResponse>
				(presenterRef) {
			@Override
			public void onFailure(Call<ValidateSmsCodeResponse> call, Throwable t) {
				Log.e(TAG, "Validate msisdn sms code failed");
				presenterRef.onErrorReceived(164,
						R.string.error_login_failed);
			}

			@Override
			public void onResponse(Call<ValidateSmsCodeResponse> call, Response<ValidateSmsCodeResponse> response) {
				super.onResponse(call, response);
				if(response != null && response.isSuccessful()) {
					presenterRef.onDataReceived(164,
							response.body());
				} else {
					((LoginContract.Presenter) presenterRef).onSmsCodeFailed(getMsisdnStatusCode(response));
				}
			}
		};

		restService.validateMsisdnLoginSmsCode(request, validateMsisdnSmsCode);
	}

	/**
	 * A 2xx reply hands the whole Response, not its body, to onDataReceived, and HTTP errors go to
	 * onErrorReceived rather than through a parsed status code, so any BaseContract.Presenter
	 * works here.
	 */
	public void acceptMsisdnLoginTerms(MsisdnLoginAcceptTermsData loginAcceptTermsData,
									   BaseContract.Presenter presenterRef) {
		Callback<ResponseBody> acceptMSISDNtermsCallback = new RestCallback<ResponseBody>
				(presenterRef) {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.e(TAG, "Validate msisdn sms code failed");
				presenterRef.onErrorReceived(165,
						R.string.error_login_failed);
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if(response != null && response.isSuccessful()) {
					presenterRef.onDataReceived(165, response);
				} else {
					presenterRef.onErrorReceived(165, R.string.error_login_failed);
				}
			}
		};

		restService.acceptMsisdnLoginTerms(loginAcceptTermsData, acceptMSISDNtermsCallback);
	}

	public void getMsisdnAuthData(final MsidnLoginRequestData requestData,
								  final BaseContract.Presenter presenterRef) {
		// Read before the call so the failure handler can put it in the event bundle.
		final String sessionId = requestData.getSessionId();
		Callback<MsisdnAuthData> getMsisdnAuthCallback = new RestCallback<MsisdnAuthData>
				(presenterRef) {
			@Override
			public void onResponse(Call<MsisdnAuthData> call, Response<MsisdnAuthData> response) {
				super.onResponse(call, response);
				// A 2xx reply with no body counts as failure, so onDataReceived(113) always gets
				// auth data.
				if(response != null && response.isSuccessful() && response.body() != null) {
					presenterRef.onDataReceived(113,
							response.body());
				} else {
					presenterRef.onErrorReceived(113,
							R.string.error_login_failed);
				}
			}

			@Override
			public void onFailure(Call<MsisdnAuthData> call, Throwable t) {

				presenterRef.onErrorReceived(113,
						R.string.error_login_failed);
				Log.e(TAG, "Login with MSISDN failed", t);

				DateFormat googleFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
				Bundle bundle = new Bundle();
				bundle.putString("Error code", t.getMessage());
				bundle.putString("Date:", googleFormat.format(new Date()));
				bundle.putString("Session id", sessionId);
				presenterRef.logEvent("Login with MSISDN failed", bundle);
			}
		};

		restService.getMsisdnAuthToken(requestData, getMsisdnAuthCallback);
	}

	/**
	 * Both the HTTP-error path and the network-failure path call onRefreshTokenError(true) before
	 * onErrorReceived(166), so presenterRef must be a LoginContract.Presenter; only network
	 * failures also log an event.
	 */
	public void refreshTokenLogin(final RefreshTokenData refreshTokenData,
							final BaseContract.Presenter presenterRef) {
		Callback<RefreshTokenResponse> refreshTokenCallback = new RestCallback<RefreshTokenResponse> (presenterRef) {
			@Override
			public void onFailure(Call<RefreshTokenResponse> call, Throwable t) {
				((LoginContract.Presenter) presenterRef).onRefreshTokenError(true);
				presenterRef.onErrorReceived(166,
						R.string.error_login_failed);

				Log.e(TAG, "Refresh token login error", t);
				DateFormat googleFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
				Bundle bundle = new Bundle();
				bundle.putString("Error code", t.getMessage());
				bundle.putString("Date:", googleFormat.format(new Date()));
				presenterRef.logEvent("Refresh token failed", bundle);
			}

			@Override
			public void onResponse(Call<RefreshTokenResponse> call, Response<RefreshTokenResponse> response) {
				super.onResponse(call, response);
				// No body check: a 2xx reply with no body passes null to onDataReceived.
				if(response != null && response.isSuccessful()){
					presenterRef.onDataReceived(166,
							response.body());
				}else {
					((LoginContract.Presenter) presenterRef).onRefreshTokenError(true);
					presenterRef.onErrorReceived(166,
							R.string.error_login_failed);
				}
			}
		};

		restService.refreshTokenLogin(refreshTokenData, refreshTokenCallback);
	}
}
