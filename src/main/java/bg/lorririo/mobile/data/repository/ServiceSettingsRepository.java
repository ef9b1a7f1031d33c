/*
 * Sends service-settings requests for a phone number through the injected RestServices and reports
 * each outcome to a presenter. The first argument to the presenter is a fixed number per request,
 * which tells the presenter which request answered. Every public method starts an asynchronous
 * call and returns at once, and its anonymous callback chooses between onDataReceived and
 * onErrorReceived. Network failures, HTTP errors and unreadable bodies all end in onErrorReceived,
 * carrying either a string resource id or a plain number. The SMS request and the basket request
 * read the error body through the two private helpers to pick a finer error value.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.bolton.RoamingStatusResponse;
import bg.lorririo.mobile.data.rest.response.settings.SendSmsResponse;
import bg.lorririo.mobile.data.rest.response.settings.ServiceSettingsData;
import bg.lorririo.mobile.ui.base.BaseContract;

import com.google.gson.Gson;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceSettingsRepository {

    public static final String TAG = ServiceSettingsRepository.class.getSimpleName();
    /**
     * Shared instance returned by getInstance. It is built during class initialisation, so the app
     * component must be reachable before this class is first touched.
     */
    public static ServiceSettingsRepository sInstance = new ServiceSettingsRepository();

    /**
     * Set by the app component's inject call in the constructor; every request method dereferences
     * it, so nothing may call them before injection has run.
     */
    @Inject
    public RestServices restService;

    public ServiceSettingsRepository() {
        // Fills the @Inject field here instead of through constructor arguments, so every instance
        // gets its own injection, including any made outside getInstance.
        App.getAppComponent().inject(this);
    }

    public static ServiceSettingsRepository getInstance() {
        return sInstance;
    }

    /**
     * The data passed on success is only the send result taken out of the body, not the whole
     * body. On an HTTP error the value comes from getErrorCodeFromResponse and may be 1 rather
     * than a resource id.
     */
    public void sendSmsSettings(String msisdn, final BaseContract.Presenter presenter) {
        restService.sendSmsSettings(msisdn, new RestCallback<SendSmsResponse>(presenter) {
            @Override
            public void onFailure(Call<SendSmsResponse> call, Throwable t) {
                presenter.onErrorReceived(109, R.string.error_sending_sms_settings);
                Log.e(TAG, "Trying to send SMS settings", t);
            }

            @Override
            public void onResponse(Call<SendSmsResponse> call, Response<SendSmsResponse> response) {
                // Runs the base RestCallback handling first, before this method decides between
                // data and error.
                super.onResponse(call, response);
                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(109, response.body().getSendSmsResult());
                } else {
                    // Example: an error body whose error code is 1 yields 1, while any other body,
                    // or one that cannot be read, yields R.string.error_sending_sms_settings.
                    int errorMessageId = getErrorCodeFromResponse(response);
                    presenter.onErrorReceived(109, errorMessageId);
                }
            }
        });
    }

    /**
     * Passes the whole body on success. A network failure, a non-2xx status and an empty body all
     * report -2, so the presenter cannot tell them apart.
     */
    public void getServiceSettingsData(String msisdn, final BaseContract.Presenter presenter) {
        restService.getServiceSettingsData(msisdn, new RestCallback<ServiceSettingsData>(presenter) {

            @Override
            public void onFailure(Call<ServiceSettingsData> call, Throwable t) {
                presenter.onErrorReceived(108, -2);
                Log.e(TAG, "Trying to get Service settings data", t);
            }

            @Override
            public void onResponse(Call<ServiceSettingsData> call, Response<ServiceSettingsData> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(108, response.body());
                } else {
                    presenter.onErrorReceived(108, -2);
                }
            }
        });
    }

    /**
     * Sends both the number and the customer code. A network failure and an unsuccessful reply
     * report the same roaming-status message id.
     */
    public void getRoamingStatus(String msisdn, String customerCode, final BaseContract.Presenter presenter) {
        restService.getRoamingStatus(msisdn, customerCode, new RestCallback<RoamingStatusResponse>(presenter) {

            @Override
            public void onFailure(Call<RoamingStatusResponse> call, Throwable t) {
                presenter.onErrorReceived(130, R.string.error_check_roaming_status);
                Log.e(TAG, "Trying to send SMS settings", t);
            }

            @Override
            public void onResponse(Call<RoamingStatusResponse> call, Response<RoamingStatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(130, response.body());
                } else {
                    presenter.onErrorReceived(130, R.string.error_check_roaming_status);
                }
            }
        });
    }

    /**
     * A reply has three outcomes. A 2xx body is read as text and passed on as data. A 422 error
     * body is read as text and mapped to 10 to 13 by showProperErrorMessageCode. Anything else
     * reports -1. A network failure reports the roaming-status message id instead.
     */
    public void sendRoamingDepositCreateBasketRequest(final String msisdn, final BaseContract.Presenter presenter) {
        restService.sendRoamingDepositCreateBasketRequest(msisdn, new RestCallback<ResponseBody>(presenter) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                presenter.onErrorReceived(181, R.string.error_check_roaming_status);
                Log.e(TAG, "Trying to send roaming data response", t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                String exceptionName = "";
                if (response != null && response.isSuccessful() && response.body() != null) {
                    try {
                        // string() reads the whole body into memory and can be called only once
                        // per body. On an IOException the error is reported and the method returns
                        // before onDataReceived.
                        exceptionName = response.body().string();
                    } catch (IOException e) {
                        presenter.onErrorReceived(181, R.string.error_check_roaming_status);
                        Log.e(TAG, "Trying to send roaming data response", e);
                        return;
                    }
                    presenter.onDataReceived(181, exceptionName);
                } else if(response != null && response.code() == 422 && response.errorBody() != null){
                    try {
                        exceptionName = response.errorBody().string();
                    } catch (IOException e) {
                        presenter.onErrorReceived(181, R.string.error_check_roaming_status);
                        Log.e(TAG, "Trying to send roaming data response", e);
                        return;
                    }
                    showProperErrorMessageCode(presenter, exceptionName);
                } else {
                    presenter.onErrorReceived(181, -1);
                }
            }
        });
    }

    // Maps the exception name from the error body to an error code for the presenter
    private void showProperErrorMessageCode(BaseContract.Presenter presenter, String exceptionName) {
        // The text must match a case exactly, including letter case. A body of
        // CreditNotApprovedException gives 13, but the same name inside JSON quotes or followed by
        // a newline falls to the default 10.
        switch (exceptionName) {
            case "OpenBasketOrderException":
                presenter.onErrorReceived(181, 11);
                break;
            case "OpenBasketOrderServiceException":
                presenter.onErrorReceived(181, 12);
                break;
            case "CreditNotApprovedException":
                presenter.onErrorReceived(181, 13);
                break;
            default:
                presenter.onErrorReceived(181, 10);
        }
    }

    /**
     * Starts from the SMS-settings message id. It changes only when the error body parses into a
     * SendSmsResponse whose error code is 1, and in that case it returns the number 1 rather than
     * a resource id.
     */
    private int getErrorCodeFromResponse(Response<SendSmsResponse> response) {
        int errorMessageId = R.string.error_sending_sms_settings;

        if (response == null || response.errorBody() == null) {
            return errorMessageId;
        }

        try {
            String errorResponse = response.errorBody().string();
            // Gson returns null for an empty body. The next line then throws a
            // NullPointerException, which the RuntimeException branch catches, so the default id
            // is returned.
            SendSmsResponse sms = new Gson().fromJson(errorResponse, SendSmsResponse.class);
            if (sms.getErrorResponse().getErrorCode() == 1) {
                errorMessageId = 1;
            }
        } catch (IOException | RuntimeException e) {
            // A read or parse failure is caught here. On it, the default message id is returned.
            Log.e(TAG, "Trying to handle error in sending SMS settings", e);
        }

        return errorMessageId;
    }

}
