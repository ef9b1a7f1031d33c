package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.texts.ConfigTextEntity;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the configurable texts changed since a timestamp; the result is reported under code 125.
 * Storing the texts is left to the caller.
 */
public class ConfigTextsRepository {

    public static final String TAG = ConfigTextsRepository.class.getSimpleName();
    /**
     * Built when the class initializes, so the app component has to exist before first use.
     */
    public static ConfigTextsRepository sInstance = new ConfigTextsRepository();

    @Inject
    public RestServices restService;

    public ConfigTextsRepository() {
        App.getAppComponent().inject(this);
    }

    public static ConfigTextsRepository getInstance() {
        return sInstance;
    }

    /**
     * The request sends no token, so it works before login. Errors report -2, which shows no
     * message; the caller decides what a missing text set means.
     */
    public void getConfigurableTexts(final BaseContract.Presenter presenter, long timestamp) {
        restService.getConfigurableTexts(timestamp, new RestCallback<List<ConfigTextEntity>>(presenter) {

            @Override
            public void onFailure(Call<List<ConfigTextEntity>> call, Throwable t) {
                Log.e(TAG, "Loading configurable texts failed", t);
                presenter.onErrorReceived(125, -2);
            }

            @Override
            public void onResponse(Call<List<ConfigTextEntity>> call, Response<List<ConfigTextEntity>> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(125, response.body());
                } else {
                    presenter.onErrorReceived(125, -2);
                }
            }
        });
    }
}
