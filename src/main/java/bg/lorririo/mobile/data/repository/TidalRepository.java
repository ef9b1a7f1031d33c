/*
 * Fetches Tidal offers for a service and sends Tidal create and cancel requests, reporting to a
 * presenter under 205, 206 and 207. Its callbacks are plain Retrofit Callbacks, so no RestCallback
 * base handling runs before the status check. Every failure, whether network or HTTP, reports -2.
 * Success needs both a 2xx status and a non-null body.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.tidal.TidalCancelRequest;
import bg.lorririo.mobile.data.rest.request.tidal.TidalCreateRequest;
import bg.lorririo.mobile.data.rest.response.tidal.TidalCreateResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TidalRepository {

    public static final String TAG = TidalRepository.class.getSimpleName();
    /**
     * Shared instance returned by getInstance, built during class initialisation, when the app
     * component must already be reachable.
     */
    public static TidalRepository sInstance = new TidalRepository();

    public TidalRepository() {
        App.getAppComponent().inject(this);
    }

    /**
     * Set by the constructor's inject call; all three request methods depend on it.
     */
    @Inject
    public RestServices restService;

    public static TidalRepository getInstance() {
        return sInstance;
    }


    /**
     * Passes the service id, billing account and part number straight through. On success the
     * presenter is called before the debug log, which prints only when the offer list is non-null.
     */
    public void getTidalOffers(String serviceId, String billingAccount, String partNum, final BaseContract.Presenter presenter) {
        restService.getTidalOffers(serviceId, billingAccount, partNum, new retrofit2.Callback<TidalModelResponse>() {
            @Override
            public void onResponse(Call<TidalModelResponse> call, Response<TidalModelResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(205, response.body());
                    if(response.body().getTidalOffers()!= null)
                    Log.d("TIDAL_DATA", "getTidalOffers() ->" + response.body().getTidalOffers().toString());
                } else {
                    presenter.onErrorReceived(205, -2);
                }
            }


            @Override
            public void onFailure(Call<TidalModelResponse> call, Throwable t) {
                presenter.onErrorReceived(205, -2);
            }
        });
    }


    /**
     * Sends the create request as given and hands the parsed TidalCreateResponse to the presenter.
     */
    public void activateTidal(TidalCreateRequest createRequest, final BaseContract.Presenter presenter) {
        restService.activateTidal(createRequest, new Callback<TidalCreateResponse>() {
            @Override
            public void onResponse(Call<TidalCreateResponse> call, Response<TidalCreateResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(206, response.body());
                } else {
                    presenter.onErrorReceived(206, -2);
                }
            }


            @Override
            public void onFailure(Call<TidalCreateResponse> call, Throwable t) {
                presenter.onErrorReceived(206, -2);
            }
        });
    }

    /**
     * Passes the raw ResponseBody to the presenter unread, which leaves reading and closing it to
     * the presenter. Retrofit sets no body for 204 or 205 replies, so those replies reach the -2
     * branch.
     */
    public void deActivateTidal(TidalCancelRequest cancel, final BaseContract.Presenter presenter) {
        restService.deActivateTidal(cancel, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(207, response.body());
                } else {
                    presenter.onErrorReceived(207, -2);
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                presenter.onErrorReceived(207, -2);
            }
        });
    }

}
