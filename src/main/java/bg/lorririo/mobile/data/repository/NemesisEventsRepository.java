/*
 * Posts monitoring events through the injected RestServices: a batch of no-network records and a
 * single offer push-notification record. Both calls wrap their callbacks in RestCallback. Network
 * failures are only logged and never reach the presenter, and only the no-network batch signals
 * success, with onDataReceived(167, null).
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.nemesisevent.NoNetworkNemesisEvent;
import bg.lorririo.mobile.data.rest.request.nemesisevent.PushNotificationNemesisEvent;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NemesisEventsRepository {

	public static final String TAG = NemesisEventsRepository.class.getSimpleName();

	public static NemesisEventsRepository sInstance;

	static {
		// The constructor injects restService, so first loading this class needs App's component
		// to be ready.
		sInstance = new NemesisEventsRepository();
	}

	@Inject
	public RestServices restService;

	public NemesisEventsRepository() {
		App.getAppComponent().inject(this);
	}

	public static NemesisEventsRepository getInstance() {
		return sInstance;
	}

	public void sendNoNetworkConnectionData(List<NoNetworkNemesisEvent> data, BaseContract.Presenter presenter){
		Callback<ResponseBody> noNetworkConnection = new RestCallback<ResponseBody>
				(presenter){
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.e(TAG, "send no network connection failed");
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if(response != null && response.isSuccessful()){
					// Success carries no payload, so the presenter gets null; HTTP error replies
					// get no call from this override.
					presenter.onDataReceived(167, null);
				}
			}
		};

		restService.sendNoNetworkEvent(data, noNetworkConnection);
	}

	public void sendOfferPushNotificationEvent(PushNotificationNemesisEvent data,
											   BaseContract.Presenter presenter){
		// Only onFailure is overridden, so replies are handled solely by the onResponse inherited
		// from RestCallback.
		Callback<ResponseBody> offerPushNotification = new RestCallback<ResponseBody>
				(presenter){
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.e(TAG, "send offer notification connection failed");
			}
		};

		restService.sendOfferPushNotificationEvent(data, offerPushNotification);
	}
}
