/*
 * Fetches details for one service type from the REST layer and reports the result to a presenter
 * under code 119. The shared instance is built when the class initializes, and its constructor
 * pulls RestServices from the app component, so that component must exist by then.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.details.ServiceDetailsResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceDetailsRepository {

    public static final String TAG = "ServiceDetailsRepository";
    public static ServiceDetailsRepository sInstance = new ServiceDetailsRepository();

    @Inject
    public RestServices restService;

    public ServiceDetailsRepository() {
        App.getAppComponent().inject(this);
    }

    public static String getTag() {
        return TAG;
    }

    public static ServiceDetailsRepository getInstance() {
        return sInstance;
    }

    /**
     * Unlike the registration steps, a successful response with a null body counts as an error, so
     * the presenter only ever receives a non-null ServiceDetailsResponse. For example, a 2xx with
     * empty content gives onErrorReceived(119, error_retrieve_service_details).
     */
    public void getServiceDetailsByType(String serviceType, final BaseContract.Presenter presenter) {
        restService.getServiceDetailsByType(serviceType,
                new RestCallback<ServiceDetailsResponse>(presenter) {
                    @Override
                    public void onResponse(Call<ServiceDetailsResponse> call,
                            Response<ServiceDetailsResponse> response) {
                        super.onResponse(call, response);
                        if (response != null && response.isSuccessful()
                                && response.body() != null) {
                            presenter.onDataReceived(119,
                                    response.body());
                        } else {
                            presenter.onErrorReceived(119,
                                    R.string.error_retrieve_service_details);
                        }
                    }

                    // The presenter is notified before anything is logged. The throwable is passed
                    // to Log.e so that its stack trace is recorded along with the message.
                    @Override
                    public void onFailure(Call<ServiceDetailsResponse> call, Throwable t) {
                        presenter.onErrorReceived(119,
                                R.string.error_retrieve_service_details);
                        Log.e(ServiceDetailsRepository.getTag(), "Trying to get assets details usage",
                                t);
                    }
                });
    }

}
