/*
 * Fetches the action history list for a given type from the REST service and reports it to a
 * presenter tagged 128. A single instance is created eagerly when the class loads, and its
 * constructor pulls the injected RestServices from the app component, so that component must
 * already exist before the class is first touched. Callers go through getInstance, pass a
 * presenter and a type, and receive the outcome asynchronously through the presenter's data or
 * error callback.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.history.ActionHistory;
import bg.lorririo.mobile.data.rest.response.history.ActionHistoryType;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class ActionHistoryRepository {

    //region Fields [] ....................................................................................................................................................................................................................
    public static final String TAG = "ActionHistoryRepository";

    /**
     * Created during class initialisation, which runs the injecting constructor; getInstance
     * simply returns this field.
     */
    public static ActionHistoryRepository sInstance = new ActionHistoryRepository();

    @Inject
    public RestServices restService;

    //endregion

    //region Constructors [] ..............................................................................................................................................................................................................

    public ActionHistoryRepository() {
        // Fills restService; without it the call in getActionHistory would throw a
        // NullPointerException.
        App.getAppComponent().inject(this);
    }


    //endregion

    //region Public Methods [] ............................................................................................................................................................................................................
    /**
     * Contains a singleton, should used staticly
     */
    public static ActionHistoryRepository getInstance() {
        return sInstance;
    }

    /**
     * Method that gets ActionHistory from the REST API
     *
     * @param presenter     {@link BaseContract.Presenter} to handle successful/erroneous responses and register for lifecycle events
     * @param actionHistoryType the type of the {@link ActionHistoryType} to load
     */
    public void getActionHistory(BaseContract.Presenter presenter, ActionHistoryType actionHistoryType) {
        restService.getActionHistory(actionHistoryType, new RestCallback<List<ActionHistory>>(presenter) {
            @Override
            public void onResponse(Call<List<ActionHistory>> call, Response<List<ActionHistory>> response) {
                // Lets the RestCallback base see the response before the presenter is told of data
                // or error.
                super.onResponse(call, response);
                // A successful response with an empty body still goes to onDataReceived, so the
                // presenter may get null as the list.
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(128, response.body());
                } else {
                    presenter.onErrorReceived(128, -1);
                }
            }

            @Override
            public void onFailure(Call<List<ActionHistory>> call, Throwable t) {
                // A transport failure reports the same -1 as an unsuccessful response, so the
                // presenter cannot tell them apart.
                presenter.onErrorReceived(128, -1);
                Log.e(TAG, "Get action histort failed");
            }
        });
    }
    //endregion
}
