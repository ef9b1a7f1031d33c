/*
 * Reads the current SIM ICC id for a number and submits SIM replacement requests through
 * RestServices, reporting the results to a presenter. Each callback runs the base RestCallback
 * handling first. It then passes the body on a 2xx status and a fixed message id otherwise. A
 * network failure logs a line and reports that same id.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.replacesim.SimReplacementRequest;
import bg.lorririo.mobile.data.rest.response.simreplacement.SimIccIdResponse;
import bg.lorririo.mobile.data.rest.response.simreplacement.SimReplacementResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class SimReplacementRepository {

    public static final String TAG = SimReplacementRepository.class.getSimpleName();
    /**
     * Shared instance returned by getsInstance. It is built during class initialisation, which
     * needs the app component to be available.
     */
    public static SimReplacementRepository sInstance = new SimReplacementRepository();

    public SimReplacementRepository() {
        App.getAppComponent().inject(this);
    }

    /**
     * Filled by the inject call in the constructor; both request methods use it.
     */
    @Inject
    public RestServices mRestServices;

    public static SimReplacementRepository getsInstance() {
        return sInstance;
    }

    /**
     * Looks up the ICC id by msisdn. A 2xx status is enough for data, so the body may be null. Any
     * other status, and any network failure, reports R.string.error_no_data under 173.
     */
    public void getSimIccIdNumber(final BasePresenter presenter, String msisdn) {
        mRestServices.getCurrentIccId(msisdn, new RestCallback<SimIccIdResponse>(presenter) {
            @Override
            public void onFailure(Call<SimIccIdResponse> call, Throwable t) {
                Log.e(TAG, "Failed to get current icc id");
                presenter.onErrorReceived(173, R.string.error_no_data);
            }

            @Override
            public void onResponse(Call<SimIccIdResponse> call, Response<SimIccIdResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    presenter.onDataReceived(173, response.body());
                } else {
                    presenter.onErrorReceived(173, R.string.error_no_data);
                }
            }
        });
    }

    /**
     * Sends the request object as given. A network failure and a non-2xx status both report the
     * replace-sim message id under 174.
     */
    public void replaceSimIccId(final BasePresenter presenter, SimReplacementRequest req) {
        mRestServices.replaceSimCard(req, new RestCallback<SimReplacementResponse>(presenter) {
            @Override
            public void onFailure(Call<SimReplacementResponse> call, Throwable t) {
                Log.e(TAG, "Failed to replace sim card");
                presenter.onErrorReceived(174, R.string.error_replace_sim);
            }

            @Override
            public void onResponse(Call<SimReplacementResponse> call, Response<SimReplacementResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    presenter.onDataReceived(174, response.body());
                } else {
                    presenter.onErrorReceived(174, R.string.error_replace_sim);
                }
            }
        });
    }
}
