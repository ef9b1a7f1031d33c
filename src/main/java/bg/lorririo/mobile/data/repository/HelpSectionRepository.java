/*
 * Loads the help topics for a presenter and reports the List<HelpResponse> under code 117, or an
 * error with -1. It holds one eagerly created instance whose constructor injects restService
 * through the app component.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.help.HelpResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class HelpSectionRepository {
    public final static String TAG = HelpSectionRepository.class.getSimpleName();
    /**
     * Creating this instance triggers injection, so class initialisation needs the app component.
     */
    public static HelpSectionRepository sInstance = new HelpSectionRepository();
    @Inject
    public RestServices restService;

    public HelpSectionRepository() {
        App.getAppComponent().inject(HelpSectionRepository.this);
    }

    public static HelpSectionRepository getInstance() {
        return sInstance;
    }

    /**
     * Success needs a 2xx reply with a non-null body, and an empty list still counts as data.
     * Transport failures and rejected replies both end in onErrorReceived(117, -1).
     */
    public void getHelpSectionData(BaseContract.Presenter presenter) {
        restService.getHelpTopicsData(new RestCallback<List<HelpResponse>>(presenter) {
            @Override
            public void onFailure(Call<List<HelpResponse>> call, Throwable t) {
                Log.e("DEBUG", "Error getting HelpSectionData:" + t);
                presenter.onErrorReceived(117, -1);
            }

            @Override
            public void onResponse(Call<List<HelpResponse>> call, Response<List<HelpResponse>> response) {
                super.onResponse(call, response);
                if (response != null
                        && response.isSuccessful()
                        && response.body() != null) {
                    presenter.onDataReceived(117, response.body());
                } else {
                    Log.e(TAG, "Get Help section data. EMPTY");
                    presenter.onErrorReceived(117, -1);
                }
            }
        });
    }
}
