/*
 * Loads and updates the telecom account, and fetches customer status and global settings, through
 * RestServices. Each result goes to a presenter under a fixed number per request. All four methods
 * use RestCallback, so the base handling runs before their own checks. They differ in what counts
 * as success: loading the account needs a non-null body, while update, customer status and global
 * settings accept any 2xx status. Only the two account methods write a log line on network
 * failure.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.TelecomAccountRequestData;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.usersettings.GlobalSettingsResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class TelecomAccountRepository {

    public static final String TAG = TelecomAccountRepository.class.getSimpleName();
    /**
     * Shared instance returned by getInstance. It is built during class initialisation, so the app
     * component must be reachable by then.
     */
    public static TelecomAccountRepository sInstance = new TelecomAccountRepository();

    @Inject
    public RestServices restService;

    public TelecomAccountRepository() {
        // Injection inside the constructor sets restService before any request method runs.
        App.getAppComponent().inject(this);
    }

    public static TelecomAccountRepository getInstance() {
        return sInstance;
    }

    /**
     * The call takes no identifier. A network failure, a non-2xx status and an empty body all
     * report the login-failed message id under 114.
     */
    public void getTelecomAccountData(final BaseContract.Presenter presenter) {
        restService.getTelecomAccountData(new RestCallback<TelecomAccount>(presenter) {

            @Override
            public void onFailure(Call<TelecomAccount> call, Throwable t) {
                presenter.onErrorReceived(114, R.string.error_login_failed);
                Log.e(TAG, "Loading telecom account data failed");
            }

            @Override
            public void onResponse(Call<TelecomAccount> call, Response<TelecomAccount> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(114, response.body());
                } else {
                    presenter.onErrorReceived(114, R.string.error_login_failed);
                }
            }
        });
    }

    /**
     * The reply body is never read. Any 2xx status counts as success and the presenter gets null
     * as data, so it learns only that the update went through.
     */
    public void updateTelecomAccountData(TelecomAccountRequestData updateInfo, final BaseContract.Presenter presenter){
        restService.updateTelecomAccountData(updateInfo, new RestCallback<ResponseBody>(presenter){
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                presenter.onErrorReceived(116, R.string.error_update_data_failed);
                Log.e(TAG, "Update telecom account data failed");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(116, null);
                } else {
                    presenter.onErrorReceived(116, R.string.error_update_data_failed);
                }
            }
        });
    }

    /**
     * Success is judged by status alone, so a 2xx reply with no body reaches onDataReceived as
     * null. The failure path reports its message id without logging.
     */
    public void getCustomerStatus(String customerCode, final BaseContract.Presenter presenter) {
        restService.getCustomerStatus(customerCode, new RestCallback<CustomerStatusResponse>(presenter) {

            @Override
            public void onFailure(Call<CustomerStatusResponse> call, Throwable t) {
                presenter.onErrorReceived(134, R.string.error_get_customer_status_failed);
            }

            @Override
            public void onResponse(Call<CustomerStatusResponse> call, Response<CustomerStatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(134, response.body());
                } else {
                    presenter.onErrorReceived(134, R.string.error_get_customer_status_failed);
                }
            }
        });
    }

    /**
     * A network failure and a non-2xx reply both report
     * R.string.send_sms_settings_no_action_message under 185. As with getCustomerStatus, the body
     * passed on a 2xx reply may be null.
     */
    public void getGlobalSettings(final BaseContract.Presenter presenter) {
        restService.getGlobalSettings(new RestCallback<GlobalSettingsResponse>(presenter) {

            @Override
            public void onFailure(Call<GlobalSettingsResponse> call, Throwable t) {
                presenter.onErrorReceived(185, R.string.send_sms_settings_no_action_message);
            }

            @Override
            public void onResponse(Call<GlobalSettingsResponse> call, Response<GlobalSettingsResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(185, response.body());
                } else {
                    presenter.onErrorReceived(185, R.string.send_sms_settings_no_action_message);
                }
            }
        });
    }
}
