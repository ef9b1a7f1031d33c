package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.changecredentials.UpdatePasswordOutcome;
import bg.lorririo.mobile.ui.base.BaseContract;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Changes the password of the signed-in user. The outcome is reported under code 112: the
 * UpdatePasswordOutcome as data, or the update-failed message as error.
 */
public class ChangePasswordRepository {

    public static final String TAG = ChangePasswordRepository.class.getSimpleName();
    /**
     * Built when the class initializes, so the app component has to exist before first use.
     */
    public static ChangePasswordRepository sInstance = new ChangePasswordRepository();

    @Inject
    public RestServices restService;

    public ChangePasswordRepository() {
        App.getAppComponent().inject(this);
    }

    public static ChangePasswordRepository getInstance() {
        return sInstance;
    }

    /**
     * A wrong current password is not an HTTP error: the server answers 2xx with WRONG_CREDENTIALS
     * or UPDATE_FAIL in the body, and the presenter tells the outcomes apart.
     */
    public void updateUserPassword(final BaseContract.Presenter presenter, String currentPassword, String newPassword) {
        restService.updateUserPassword(currentPassword, newPassword, new RestCallback<UpdatePasswordOutcome>(presenter) {

            @Override
            public void onFailure(Call<UpdatePasswordOutcome> call, Throwable t) {
                Log.e(TAG, "Updating the user password failed", t);
                presenter.onErrorReceived(112, R.string.error_update_data_failed);
            }

            @Override
            public void onResponse(Call<UpdatePasswordOutcome> call, Response<UpdatePasswordOutcome> response) {
                super.onResponse(call, response);
                // A 2xx without an outcome cannot be shown as any of the three results, so it
                // counts as a failure.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(112, response.body());
                } else {
                    presenter.onErrorReceived(112, R.string.error_update_data_failed);
                }
            }
        });
    }
}
