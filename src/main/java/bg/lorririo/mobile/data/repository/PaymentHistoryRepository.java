/*
 * Requests payment history through the injected RestServices and passes the PaymentHistoryResponse
 * to the presenter under number 127, or reports error 127 when anything fails.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.history.payments.PaymentHistoryResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentHistoryRepository {

	public static final String TAG = PaymentHistoryRepository.class.getSimpleName();

	public static PaymentHistoryRepository sInstance;

	static {
		sInstance = new PaymentHistoryRepository();
	}

	@Inject
	public RestServices restService;

	public PaymentHistoryRepository() {
		App.getAppComponent().inject(this);
	}

	public static PaymentHistoryRepository getInstance() {
		return sInstance;
	}

	public void getPaymentsHistory(final BaseContract.Presenter presenter) {

		// This callback overrides onResponse without calling super, so RestCallback's response
		// handling does not run for this request.
		Callback<PaymentHistoryResponse> getPaymentHistoryCallback = new RestCallback<PaymentHistoryResponse>(presenter) {
			@Override
			public void onFailure(Call<PaymentHistoryResponse> call, Throwable t) {
				// The second argument is -1 rather than an R.string id, both here and for HTTP
				// errors or empty bodies below.
				presenter.onErrorReceived(127, -1);
				Log.e(TAG, "Error getting payment history", t);
			}

			@Override
			public void onResponse(Call<PaymentHistoryResponse> call, Response<PaymentHistoryResponse> response) {

				// A 2xx reply with a null body is sent to the error branch, not passed on as null.
				if(response != null && response.isSuccessful() && response.body() != null) {
					if (response.body() != null){
						presenter.onDataReceived(127, response.body());
					}
				}else {
					presenter.onErrorReceived(127, -1);
				}
			}
		};

		restService.getPaymentHistory(getPaymentHistoryCallback);
	}
}
