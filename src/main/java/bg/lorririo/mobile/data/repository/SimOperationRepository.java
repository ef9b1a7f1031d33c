/*
 * Forwards SIM activation and suspension requests to RestServices and turns each reply into one
 * presenter call. Both methods have the same shape. A network failure is logged and reports a
 * message id, a 2xx status passes the body on, and any other status reports the same id.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.simoperation.SimOperationResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activates and suspends SIM cards by service id. Results use code 172 for activation and 171 for
 * suspension.
 */
public class SimOperationRepository {

    public static final String TAG = SimOperationRepository.class.getSimpleName();
    /**
     * Built during class initialisation. Its constructor calls the app component, so the component
     * has to exist first.
     */
    public static SimOperationRepository sInstance = new SimOperationRepository();

    @Inject
    public RestServices restService;

    public SimOperationRepository() {
        // Injection runs inside the constructor, so restService is set before any request method
        // can be called.
        App.getAppComponent().inject(this);
    }

    public static SimOperationRepository getInstance() {
        return sInstance;
    }

    /**
     * Takes the presenter first and the service id second. Success needs only a 2xx status, so the
     * body passed to onDataReceived may be null.
     */
    public void activateSimCard(final BasePresenter presenter, String serviceId) {
        restService.activateSimCard(serviceId, new RestCallback<SimOperationResponse>(presenter) {
            @Override
            public void onFailure(Call<SimOperationResponse> call, Throwable t) {
                // The Throwable is not given to Log.e, so the log holds only this message.
                Log.e(TAG, "Error on trying to activate sim card");
                presenter.onErrorReceived(172, R.string.error_sim_unblock);
            }

            @Override
            public void onResponse(Call<SimOperationResponse> call, Response<SimOperationResponse> response) {
                // The base RestCallback handling runs before the status check.
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    presenter.onDataReceived(172, response.body());
                } else {
                    presenter.onErrorReceived(172, R.string.error_sim_unblock);
                }

            }
        });
    }

    /**
     * Mirrors activateSimCard, but reports R.string.error_sim_block on both error paths.
     */
    public void suspendSimCard(final BasePresenter presenter, String serviceId) {
        restService.suspendSimCard(serviceId, new RestCallback<SimOperationResponse>(presenter) {
            @Override
            public void onFailure(Call<SimOperationResponse> call, Throwable t) {
                Log.e(TAG, "Error on trying to suspend sim card");
                presenter.onErrorReceived(171, R.string.error_sim_block);
            }

            @Override
            public void onResponse(Call<SimOperationResponse> call, Response<SimOperationResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    presenter.onDataReceived(171, response.body());
                } else {
                    presenter.onErrorReceived(171, R.string.error_sim_block);
                }

            }
        });
    }

}
