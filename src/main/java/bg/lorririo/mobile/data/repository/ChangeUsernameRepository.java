package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.ChangeUsernameRequest;
import bg.lorririo.mobile.data.rest.response.changecredentials.UpdateUsernameErrorResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import com.google.gson.Gson;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Changes the username of the signed-in user; results go to the presenter under code 118.
 */
public class ChangeUsernameRepository {

    public static final String TAG = ChangeUsernameRepository.class.getSimpleName();
    /**
     * Built when the class initializes, so the app component has to exist before first use.
     */
    public static ChangeUsernameRepository sInstance = new ChangeUsernameRepository();

    @Inject
    public RestServices restService;

    public ChangeUsernameRepository() {
        App.getAppComponent().inject(this);
    }

    public static ChangeUsernameRepository getInstance() {
        return sInstance;
    }

    /**
     * Success carries no data. An error reports the EXISTING_USERNAME ordinal when the name is
     * taken, and otherwise a string resource id the presenter can show.
     */
    public void changeUsername(final BaseContract.Presenter presenter, ChangeUsernameRequest request) {
        restService.updateUsername(request, new RestCallback<ResponseBody>(presenter) {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "Updating the username failed", t);
                presenter.onErrorReceived(118, R.string.error_update_data_failed);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(118, null);
                } else {
                    presenter.onErrorReceived(118, getErrorCode(response));
                }
            }
        });
    }

    /**
     * Reads the server error code from the error body. A missing or unreadable body counts as
     * DEFAULT_ERROR.
     */
    private int getErrorCode(Response<ResponseBody> response) {
        UpdateUsernameErrorResponse.UpdateUsernameErrors error = UpdateUsernameErrorResponse.UpdateUsernameErrors.DEFAULT_ERROR;
        if (response != null && response.errorBody() != null) {
            try {
                // string() consumes the error body, so it is read only here.
                UpdateUsernameErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), UpdateUsernameErrorResponse.class);
                if (errorResponse != null) {
                    error = errorResponse.getCurrentError();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error handling the update username error response", e);
            }
        }
        // The presenter recognises a taken username by the enum ordinal; every other error is
        // passed as the message to show.
        if (error == UpdateUsernameErrorResponse.UpdateUsernameErrors.EXISTING_USERNAME) {
            return error.ordinal();
        }
        return error.getMessageCode();
    }
}
