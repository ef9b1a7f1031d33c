/*
 * Retrieves the user's mobile services through the injected RestServices and reports to a
 * presenter under request code 110. Every failure gets the message
 * R.string.error_retrieve_user_services. The singleton is created at class load and injects itself
 * from the App component.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.usage.MobileService;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class MobileServicesRepository {

    public static final String TAG = MobileServicesRepository.class.getSimpleName();

    @Inject
    public RestServices restService;

    public static MobileServicesRepository sInstance = new MobileServicesRepository();

    public MobileServicesRepository() {
        App.getAppComponent().inject(this);
    }

    public static String getTag() {
        return TAG;
    }

    public static MobileServicesRepository getInstance() {
        return sInstance;
    }

    /**
     * The request takes no arguments, and the reply is delivered asynchronously to the presenter.
     */
    public void getMobileServices(BaseContract.Presenter presenter) {
        restService.getMobileServices(new RestCallback<List<MobileService>>(presenter) {
            @Override
            public void onResponse(Call<List<MobileService>> call, Response<List<MobileService>> response) {
                super.onResponse(call, response);
                // A null response, a non-2xx status or a missing body are treated alike, so the
                // presenter only sees one error message for all of them.
                if ((response == null || !response.isSuccessful()) || response.body() == null) {
                    presenter.onErrorReceived(110, R.string.error_retrieve_user_services);
                } else {
                    presenter.onDataReceived(110, response.body());
                }
            }

            @Override
            public void onFailure(Call<List<MobileService>> call, Throwable t) {
                // A transport or conversion failure is reported with the same request code and
                // message as a bad reply, then logged with its throwable.
                presenter.onErrorReceived(110, R.string.error_retrieve_user_services);
                android.util.Log.e(MobileServicesRepository.getTag(), "Error getting mobile services", t);
            }
        });
    }
}
