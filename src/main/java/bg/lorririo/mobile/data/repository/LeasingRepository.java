/*
 * Loads leasing data through the injected RestServices, either for every asset or for a single
 * customer code. Results reach the presenter under request code 179 for all assets and 180 for one
 * asset. Failures under both codes carry -2 in place of a message resource. The final singleton is
 * created at class load and injects itself from the App component.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class LeasingRepository {

    public static final String TAG = LeasingRepository.class.getSimpleName();

    @Inject
    public RestServices restService;

    public static final LeasingRepository sInstanse = new LeasingRepository();

    public LeasingRepository() {
        App.getAppComponent().inject(this);
    }

    public static LeasingRepository getInstanse() {
        return sInstanse;
    }

    /**
     * Takes no filter, so the server decides which leasing records belong to the current session.
     */
    public void getAllLeasingData(BaseContract.Presenter presenter){

        restService.getAllLeasingData(new RestCallback<List<DoiLeasingData>>(presenter) {
            @Override
            public void onResponse(Call<List<DoiLeasingData>> call, Response<List<DoiLeasingData>> response) {
                super.onResponse(call, response);

                // Only the HTTP status is checked here, so a 2xx reply with no body passes
                // whatever body() returns, possibly null, to onDataReceived.
                if (response.isSuccessful()){
                    presenter.onDataReceived(179,response.body());
                } else {
                    presenter.onErrorReceived(179, -2);
                }
            }

            @Override
            public void onFailure(Call<List<DoiLeasingData>> call, Throwable t) {
                presenter.onErrorReceived(179, -2);
                // The throwable is not passed to Log.e, so only this message is logged, without
                // the cause's stack trace.
                Log.e(LeasingRepository.getTag(),"Failed to load all leasing data");
            }
        });
    }

    /**
     * The presenter comes first and customerCode second, the reverse of the other repositories'
     * argument order.
     */
    public void getLeasingDataForSingleAsset(BaseContract.Presenter presenter, String customerCode) {

        restService.getLeasingDataForAsset(customerCode, new RestCallback<List<DoiLeasingData>>(presenter) {
            @Override
            public void onResponse(Call<List<DoiLeasingData>> call, Response<List<DoiLeasingData>> response) {
                super.onResponse(call, response);

                // The same status-only check as the all-assets call applies, with request code
                // 180.
                if (response.isSuccessful()){
                    presenter.onDataReceived(180,response.body());
                } else {
                    presenter.onErrorReceived(180, -2);
                }
            }

            @Override
            public void onFailure(Call<List<DoiLeasingData>> call, Throwable t) {
                presenter.onErrorReceived(180, -2);
                Log.e(LeasingRepository.getTag(),"Failed to load leasing data for single asset");
            }
        });
    }

    public static String getTag() {
        return TAG;
    }
}
