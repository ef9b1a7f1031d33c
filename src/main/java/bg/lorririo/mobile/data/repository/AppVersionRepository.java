/*
 * Asks the REST service for the app version and hands the response body to a presenter tagged 122,
 * or reports ERROR_GETTING_VERSION. Unlike the other repositories here it uses a plain Retrofit
 * Callback, so no RestCallback base sees the response first.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.application.AppVersionResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Repository that gets app version
 */

public class AppVersionRepository {

    /**
     * Sent as the error value both when the response is unsuccessful or empty and when the call
     * fails.
     */
    public static final int ERROR_GETTING_VERSION = -1;

    public static AppVersionRepository sInstance = new AppVersionRepository();


    @Inject
    public RestServices restService;


    public AppVersionRepository() {
        App.getAppComponent().inject(this);
    }

    public static AppVersionRepository getInstance() {
        return sInstance;
    }

    public void getAppVersion(BaseContract.Presenter presenter) {
        restService.getAppVersion(new Callback<AppVersionResponse>() {
            @Override
            public void onResponse(Call<AppVersionResponse> call, Response<AppVersionResponse> response) {
                // A success with a null body counts as an error, so onDataReceived never gets
                // null.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(122, response.body());
                } else {
                    presenter.onErrorReceived(122, ERROR_GETTING_VERSION);
                }
            }

            @Override
            public void onFailure(Call<AppVersionResponse> call, Throwable t) {
                presenter.onErrorReceived(122, ERROR_GETTING_VERSION);
            }
        });
    }

}
