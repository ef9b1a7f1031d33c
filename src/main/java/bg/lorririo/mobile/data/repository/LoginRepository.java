/*
 * Handles login-related server calls through the injected RestServices. The LoginDataSource check
 * reports through a LoginCallback, the MSISDN token request reports to a presenter under request
 * code 113, and logout only runs the RestCallback base handling. The singleton is created at class
 * load and injects itself from the App component, which must exist before first use.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.login.msisdn.MsidnLoginRequestData;
import bg.lorririo.mobile.data.rest.response.login.MsisdnAuthData;
import bg.lorririo.mobile.ui.base.BaseContract;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository implements LoginDataSource {

    public static final String TAG = LoginRepository.class.getSimpleName();

    @Inject
    public RestServices restService;

    public static LoginRepository sInstance = new LoginRepository();

    public LoginRepository() {
        App.getAppComponent().inject(this);
    }

    public static LoginRepository getInstance() {
        return sInstance;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void checkUserSigned(String authToken, final LoginCallback callback) {
        // A raw Callback leaves the body type unchecked, and the decision below uses only the
        // body's toString text.
        restService.checkUserSigned(authToken, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                android.util.Log.e(LoginRepository.getTag(), "Check if user is signed", t);
                callback.onLoginFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Boolean.parseBoolean returns true only for the text "true", ignoring case. So
                // onLoginSuccess is reached only for a 2xx reply whose body text is anything else,
                // for example "false".
                if (!response.isSuccessful() || Boolean.parseBoolean(response.body().toString())) {
                    callback.onLoginFailed();
                } else {
                    callback.onLoginSuccess();
                }
            }
        });
    }

    /**
     * The request data is passed to the service unchanged, and the result arrives asynchronously
     * at the presenter.
     */
    public void getMsisdnAuthData(MsidnLoginRequestData msidnLoginRequestData, BaseContract.Presenter presenter) {
        restService.getMsisdnAuthToken(msidnLoginRequestData, new RestCallback<MsisdnAuthData>(presenter) {
            @Override
            public void onResponse(Call<MsisdnAuthData> call, Response<MsisdnAuthData> response) {
                super.onResponse(call, response);
                // A null response, a non-2xx status or a missing body all produce
                // onErrorReceived(113, R.string.error_login_failed).
                if ((response == null || !response.isSuccessful()) || response.body() == null) {
                    presenter.onErrorReceived(113, R.string.error_login_failed);
                } else {
                    presenter.onDataReceived(113, response.body());
                }
            }

            @Override
            public void onFailure(Call<MsisdnAuthData> call, Throwable t) {
                presenter.onErrorReceived(113, R.string.error_login_failed);
                android.util.Log.e(LoginRepository.getTag(), "Login with MSISDN failed", t);
            }
        });
    }

    /**
     * Apart from the RestCallback base handling, the presenter receives no data or error callback
     * from this method.
     */
    public void logout(BaseContract.Presenter presenter) {
        restService.logout(new RestCallback<ResponseBody>(presenter) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed logout is only logged.
                android.util.Log.e(LoginRepository.getTag(), "Logout failed", t);
            }
        });
    }

}
