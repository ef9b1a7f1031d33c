/*
 * Registers the device's push token through the injected RestServices without waiting for the
 * result; no presenter or caller is told the outcome, which only reaches the log.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.RegisterDeviceTokenRequest;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushServiceRepository {

	public final static String TAG = PushServiceRepository.class.getName();

	public static PushServiceRepository sInstance;

	static {
		sInstance = new PushServiceRepository();
	}

	@Inject
	public RestServices restService;

	public PushServiceRepository() {
		App.getAppComponent().inject(this);
	}

	public static PushServiceRepository getInstance() {
		return sInstance;
	}

	public void sendPushToken(RegisterDeviceTokenRequest request) {
		// A plain Retrofit Callback with no presenter, so nothing in this request goes through
		// RestCallback.
		Callback<ResponseBody> registerToken = new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if(response != null && response.isSuccessful()) {
					// Both outcomes log at error level, so success messages show up among failures
					// in logs filtered to errors.
					Log.e(TAG, "SUCCESSFUL sending FIREBASE_TOKEN");
				} else {
					Log.e(TAG, "ERROR SENDING FIREBASE_TOKEN");
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.e(TAG, "ERROR SENDING FIREBASE_TOKEN");
			}
		};

		restService.registerDeviceToken(request, registerToken);
	}
}
