/*
 * Fetches the gift list and activates a gift for a presenter, reporting results under code 175 for
 * the list and 176 for activation. Success is decided by the HTTP status alone, and the body, even
 * if null, is passed straight to onDataReceived.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.gift.GiftActivationRequestData;
import bg.lorririo.mobile.data.rest.response.gift.Gift;
import bg.lorririo.mobile.data.rest.response.gift.GiftActivationResult;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class GiftRepository {

    public static final String TAG = GiftRepository.class.getSimpleName();
    /**
     * Created eagerly, and its constructor injects restServices, so the app component must be
     * ready before the class is first used.
     */
    public static GiftRepository sInstance = new GiftRepository();

    /**
     * Set by the inject call in the constructor; GiftRepository_MembersInjector writes it
     * directly, so it must stay visible to this package.
     */
    @Inject
    public RestServices restServices;

    public GiftRepository() {
        App.getAppComponent().inject(this);
    }

    public static String getTag() {
        return TAG;
    }

    public static GiftRepository getsInstance() {
        return sInstance;
    }

    /**
     * Any failure, transport or non-2xx, is reported with R.string.gift_error_activation, and the
     * failure log line does not include the Throwable.
     */
    public void activateGift(final BasePresenter presenter, final GiftActivationRequestData data) {
        restServices.activateGift(data, new RestCallback<GiftActivationResult>(presenter) {

            @Override
            public void onFailure(Call<GiftActivationResult> call, Throwable t) {
                Log.e(TAG, "Failed to activate gift");
                presenter.onErrorReceived(176, R.string.gift_error_activation);
            }

            @Override
            public void onResponse(Call<GiftActivationResult> call, Response<GiftActivationResult> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    presenter.onDataReceived(176, response.body());
                } else {
                    presenter.onErrorReceived(176, R.string.gift_error_activation);
                }
            }

        });
    }

    /**
     * Loads all gifts. Both failure paths pass -2 as the message argument, whereas activation
     * passes a string resource.
     */
    public void getGifts(final BasePresenter presenter) {
        restServices.getAllGifts(new RestCallback<List<Gift>>(presenter) {

            @Override
            public void onFailure(Call<List<Gift>> call, Throwable t) {
                Log.e(TAG, "Failed to load gifts");
                presenter.onErrorReceived(175, -2);
            }

            @Override
            public void onResponse(Call<List<Gift>> call, Response<List<Gift>> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    presenter.onDataReceived(175, response.body());
                } else {
                    presenter.onErrorReceived(175, -2);
                }
            }
        });
    }

}
