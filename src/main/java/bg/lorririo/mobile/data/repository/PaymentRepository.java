/*
 * Starts four payment requests: a list of billing accounts, an advance payment, an overdue payment
 * and a roaming deposit. Each calls RestServices with its request data and a fixed redirect URL
 * for that flow. Each reply is wrapped in a RestCallback whose onResponse runs first, then reaches
 * the presenter under that flow's number (123, 124, 135, 182). HTTP errors and network failures
 * both report R.string.error_make_payment_failed. Only the roaming deposit flow also treats a
 * missing body as failure.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentRepository {

	/**
	 * Fixed redirect addresses, one per flow; each is passed only by its own method, so changing
	 * one affects only that request.
	 */
	public static final String PAYMENT_REDIRECT_URL = "https://localhost:8112/storefront/payment";
	public static final String ADVANCE_PAYMENT_REDIRECT_URL = "https://localhost:8112/storefront/advancePayment";
	public static final String OVERDUE_PAYMENT_REDIRECT_URL = "https://localhost:8112/storefront/overduePayment";
	public static final String ROAMING_DEPOSIT_PAYMENT_REDIRECT_URL = "https://localhost:8112/storefront/roamingDepositPayment";

	public static final String TAG = PaymentRepository.class.getSimpleName();

	public static PaymentRepository sInstance;

	static {
		// Instantiated when the class is first loaded; the constructor asks App's component to
		// inject restService.
		sInstance = new PaymentRepository();
	}

	@Inject
	public RestServices restService;

	public PaymentRepository() {
		App.getAppComponent().inject(this);
	}

	public static PaymentRepository getInstance() {
		return sInstance;
	}

	/**
	 * Any 2xx reply counts as success even with no body, in which case onDataReceived gets null.
	 */
	public void makePayment(BaseContract.Presenter presenter, List<BillingAccountPaymentRequestData> requestData) {
		Callback<PaymentResponse> makePaymentCallback = new RestCallback<PaymentResponse>(presenter) {
			@Override
			public void onFailure(Call<PaymentResponse> call, Throwable t) {
				// The presenter hears of a network failure before the failure is logged.
				presenter.onErrorReceived(123,
						R.string.error_make_payment_failed);

				Log.e(TAG, "Make payment failed", t);
			}

			@Override
			public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
				super.onResponse(call, response);

				if(response != null && response.isSuccessful()){
					presenter.onDataReceived(123, response.body());
				}else {
					presenter.onErrorReceived(123,
							R.string.error_make_payment_failed);
				}
			}
		};
		// The whole list goes in one request, so all listed accounts get a single callback
		// outcome.
		restService.makePayment(requestData, PAYMENT_REDIRECT_URL, makePaymentCallback);
	}

	/**
	 * Sends one billing account code with the advance redirect URL; the routing matches
	 * makePayment but under number 124.
	 */
	public void makeAdvancePayment(BaseContract.Presenter presenter, String billingAccountCode) {
		Callback<PaymentResponse> makeAdvancePaymentCallback = new RestCallback<PaymentResponse>(presenter) {
			@Override
			public void onFailure(Call<PaymentResponse> call, Throwable t) {
				presenter.onErrorReceived(124,
						R.string.error_make_payment_failed);

				Log.e(TAG, "Make advance payment failed", t);
			}

			@Override
			public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
				super.onResponse(call, response);

				if(response != null && response.isSuccessful()){
					presenter.onDataReceived(124, response.body());
				}else {
					presenter.onErrorReceived(124,
							R.string.error_make_payment_failed);
				}
			}
		};
		restService.makeAdvancePayment(billingAccountCode, ADVANCE_PAYMENT_REDIRECT_URL, makeAdvancePaymentCallback);
	}

	/**
	 * The parameter order here is customerCode first and presenter second, the reverse of
	 * makeAdvancePayment.
	 */
	public void makeOverduePayment(String customerCode, BaseContract.Presenter presenter) {
		// Same routing as makeAdvancePayment, under number 135 and with the overdue redirect URL.
		Callback<PaymentResponse> makeOverduePaymentCallback = new RestCallback<PaymentResponse>(presenter) {
			@Override
			public void onFailure(Call<PaymentResponse> call, Throwable t) {
				presenter.onErrorReceived(135,
						R.string.error_make_payment_failed);

				Log.e(TAG, "Make overdue payment failed", t);
			}

			@Override
			public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
				super.onResponse(call, response);

				if(response != null && response.isSuccessful()){
					presenter.onDataReceived(135, response.body());
				}else {
					presenter.onErrorReceived(135,
							R.string.error_make_payment_failed);
				}
			}
		};
		restService.makeOverduePayment(customerCode, OVERDUE_PAYMENT_REDIRECT_URL, makeOverduePaymentCallback);
	}

	public void makeRoamingDepositPayment(String msisdn, String basketId, String billingAccountCode,
										  final BaseContract.Presenter presenterRef) {
		Callback<PaymentResponse> makeRoamingDepositPaymentCallback = new RestCallback<PaymentResponse>(presenterRef) {
			@Override
			public void onFailure(Call<PaymentResponse> call, Throwable t) {
				presenterRef.onErrorReceived(182,
						R.string.error_make_payment_failed);

				Log.e(TAG, "Make roaming deposit payment failed", t);
			}

			@Override
			public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
				super.onResponse(call, response);

				// Stricter than the other three flows: a 2xx reply without a body is reported as
				// error 182 instead of passing null on.
				if(response != null && response.isSuccessful() && response.body() != null) {
					presenterRef.onDataReceived(182, response.body());
				}else {
					presenterRef.onErrorReceived(182,
							R.string.error_make_payment_failed);
				}
			}
		};
		// RestServices takes basketId before msisdn, the opposite of this method's
		// parameter order. Both are String, so swapping them still compiles.
		restService.makeRoamingDepositPayment(basketId, msisdn, billingAccountCode,
				ROAMING_DEPOSIT_PAYMENT_REDIRECT_URL, makeRoamingDepositPaymentCallback);
	}
}
