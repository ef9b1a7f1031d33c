/*
 * Sends prepaid-number requests through the injected RestServices and turns each Retrofit outcome
 * into a presenter call: onDataReceived with a parsed body or status, or onErrorReceived with a
 * status error code or a string resource. One eagerly built instance is shared through
 * getInstance, and its constructor fills restService from the app component. Failed HTTP responses
 * go through two private helpers that read the JSON error body into a numeric status code and map
 * it through RechargePrepaidStatus. The voucher path parses its own error body and maps it through
 * RechargePrepaidWithVoucherErrors. Every public method returns at once, and results arrive later
 * through the callbacks.
 */
package bg.lorririo.mobile.data.repository;

import android.text.TextUtils;
import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithCardResponse;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithVoucherResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargePrepaidRepository {

  public static final String TAG = RechargePrepaidRepository.class.getSimpleName();

  public static final String RECHARGE_PAYMENT_REDIRECT_URL =
      "https://localhost:8112/storefront/rechargePayment";

  /**
   * Built when the class is initialised, so App.getAppComponent() must already be usable the first
   * time this class is touched, because the constructor injects through it.
   */
  public static RechargePrepaidRepository sInstance = new RechargePrepaidRepository();

  @Inject
  public RestServices restService;

  public RechargePrepaidRepository() {
    App.getAppComponent().inject(this);
  }

  public static RechargePrepaidRepository getInstance() {
    return sInstance;
  }

  /**
   * Parses the error response body and returns the matching error message resource
   */
  private int getErrorMessageResourceCode(Response response) {
    // Stays 0 when the error body is missing, cannot be read, is unparsable or has an empty status
    // code, so all those cases end in fromErrorCode(0).
    int statusCode = 0;

    try {
      Gson gson = new Gson();
      if (response != null && response.errorBody() != null) {
        // errorBody().string() consumes the OkHttp body, so only one helper can parse the error
        // body of a given response.
        RechargePrepaidWithCardResponse responseFromJson = gson.fromJson(response.errorBody()
            .string(), RechargePrepaidWithCardResponse.class);
        if (responseFromJson != null && !TextUtils.isEmpty(responseFromJson.getStatusCode())) {
          statusCode = Integer.parseInt(responseFromJson.getStatusCode());
        }

        // status code 7: the number is not a prepaid one
        if(statusCode == RechargePrepaidWithCardResponse.NGIN_ERROR) {
          return R.string.error_prepaid_recharging_not_prepaid;
        }

      }
    } catch (IOException | JsonParseException exception) {
      Log.e(TAG, "rechargePrepaidWithCard()", exception);
    }
    // Example: status 7 has already returned above; any other code, including the default 0, is
    // looked up by fromErrorCode and turned into its message resource.
    return RechargePrepaidWithCardResponse.RechargePrepaidStatus.fromErrorCode(statusCode)
        .getMessageResourceCode();
  }

  /**
   * Parses the error response body and returns the matching RechargePrepaidStatus
   */
  private RechargePrepaidWithCardResponse.RechargePrepaidStatus getPrepaidStatus(Response response) {
    // Mirrors getErrorMessageResourceCode but returns the status itself, and maps NGIN_ERROR to
    // SERVER_ERROR instead of the not-prepaid message.
    int statusCode = 0;
    try {
      Gson gson = new Gson();
      if (response != null && response.errorBody() != null) {
        RechargePrepaidWithCardResponse responseFromJson = gson.fromJson(response.errorBody()
            .string(), RechargePrepaidWithCardResponse.class);
        if (responseFromJson != null && !TextUtils.isEmpty(responseFromJson.getStatusCode())) {
          statusCode = Integer.parseInt(responseFromJson.getStatusCode());
        }

        if(statusCode == RechargePrepaidWithCardResponse.NGIN_ERROR) {
          return RechargePrepaidWithCardResponse.RechargePrepaidStatus.SERVER_ERROR;
        }
      }
    } catch (IOException | JsonParseException exception) {
      Log.e(TAG, "rechargePrepaidWithCard()", exception);
    }
    return RechargePrepaidWithCardResponse.RechargePrepaidStatus.fromErrorCode(statusCode);
  }

  /**
   * Reports every outcome under request code 163, either a prepaid status as data or a
   * RechargePrepaidStatus error code as an error.
   */
  public void getMsisdnPrepaidStatus(BaseContract.Presenter presenter, String msisdn) {
    restService.getMsisdnPrepaidStatus(msisdn, new Callback<RechargePrepaidWithCardResponse>() {
      @Override
      public void onResponse(Call<RechargePrepaidWithCardResponse> call,
                             Response<RechargePrepaidWithCardResponse> response) {
        if(response.isSuccessful() && response.body() != null) {
          RechargePrepaidWithCardResponse apiResponse = response.body();
          if(apiResponse != null && !TextUtils.isEmpty(apiResponse.getStatusCode())) {
            RechargePrepaidWithCardResponse.RechargePrepaidStatus prepaidStatus =
                RechargePrepaidWithCardResponse.RechargePrepaidStatus
                    .fromErrorCode(Integer.valueOf(apiResponse.getStatusCode()));
            presenter.onDataReceived(163,
                prepaidStatus);
          } else {
            presenter.onErrorReceived(163,
                RechargePrepaidWithCardResponse.RechargePrepaidStatus.SERVER_ERROR.getErrorCode());
          }
        } else {
          // An HTTP failure can still carry ACTIVE_PREPAID_CARD in its error body, and that case
          // is delivered as data. Every other parsed status is delivered as an error, including
          // fromErrorCode(0) when parsing yields nothing.
          RechargePrepaidWithCardResponse.RechargePrepaidStatus prepaidStatus = getPrepaidStatus(response);
          if(prepaidStatus
              == RechargePrepaidWithCardResponse.RechargePrepaidStatus.ACTIVE_PREPAID_CARD) {
            presenter.onDataReceived(163,
                prepaidStatus);
            return;
          }
          presenter.onErrorReceived(163,
              prepaidStatus.getErrorCode());
        }
      }

      @Override
      public void onFailure(Call<RechargePrepaidWithCardResponse> call, Throwable t) {
        Log.e(TAG, "Error getting msisdn status", t);
        presenter.onErrorReceived(163,
            RechargePrepaidWithCardResponse.RechargePrepaidStatus.SERVER_ERROR.getErrorCode());
      }
    });
  }

  /**
   * Unlike the overload above, success goes out under the caller's requestCode with the whole
   * response body. Errors use 126 and carry a string resource instead of an error code.
   */
  public void getMsisdnPrepaidStatus(BaseContract.Presenter presenter, String msisdn, int requestCode) {
    restService.getMsisdnPrepaidStatus(msisdn, new Callback<RechargePrepaidWithCardResponse>() {

      @Override
      public void onResponse(Call<RechargePrepaidWithCardResponse> call,
                             Response<RechargePrepaidWithCardResponse> response) {
        if(!response.isSuccessful() || response.body() == null) {
          int messageRes = getErrorMessageResourceCode(response);
          // An error whose message resource equals ACTIVE_PREPAID_CARD's falls through to
          // onDataReceived, where response.body() is null for an unsuccessful Retrofit response.
          if(messageRes != RechargePrepaidWithCardResponse.RechargePrepaidStatus.ACTIVE_PREPAID_CARD
              .getMessageResourceCode()) {
            presenter.onErrorReceived(126,
                messageRes);
            return;
          }
        }
        presenter.onDataReceived(requestCode, response.body());
      }

      @Override
      public void onFailure(Call<RechargePrepaidWithCardResponse> call, Throwable t) {
        Log.e(TAG, "Error getting msisdn status", t);
        // Network or conversion failures get the generic recharge message, because there is no
        // status to parse.
        presenter.onErrorReceived(126,
            R.string.error_prepaid_recharging);
      }
    });
  }

  /**
   * Starts a card payment for the number with RECHARGE_PAYMENT_REDIRECT_URL and reports the
   * PaymentResponse, or a mapped error message, under request code 121.
   */
  public void rechargePrepaidWithCard(BaseContract.Presenter presenter, String msisdn) {
    restService.rechargePrepaidWithCard(msisdn, RECHARGE_PAYMENT_REDIRECT_URL,
        new RestCallback<PaymentResponse>(presenter) {
          @Override
          public void onResponse(Call<PaymentResponse> call,
              Response<PaymentResponse> response) {
            // The base RestCallback handling runs first, before this override sends the result to
            // the presenter.
            super.onResponse(call, response);
            if (response != null && response.isSuccessful()) {
              presenter.onDataReceived(121,
                  response.body());
            } else {
              // Card payment errors reuse the prepaid status mapping, so status 7 here also yields
              // the not-prepaid message.
              int errorMessage = getErrorMessageResourceCode(response);
              presenter.onErrorReceived(121,
                  errorMessage);
            }
          }

          @Override
          public void onFailure(Call<PaymentResponse> call, Throwable t) {
            presenter.onErrorReceived(121,
                R.string.error_prepaid_recharging);
            Log.e(TAG, "Recharging prepaid card with voucher failed", t);
          }
        });
  }

  public void rechargePrepaidWithVoucher(BaseContract.Presenter presenter, String msisdn,
      String scratchCode) {
    restService.rechargePrepaidWithVoucher(msisdn, scratchCode,
        new RestCallback<RechargePrepaidWithVoucherResponse>(presenter) {
          @Override
          public void onResponse(Call<RechargePrepaidWithVoucherResponse> call,
              Response<RechargePrepaidWithVoucherResponse> response) {
            super.onResponse(call, response);
            if (response != null && response.isSuccessful()) {
              presenter.onDataReceived(120,
                  response.body());
            } else {
              // Uses the same defaulting as the helpers: with no readable status the code stays 0
              // and is mapped by RechargePrepaidWithVoucherErrors.fromErrorCode(0).
              int statusCode = 0;
              try {
                Gson gson = new Gson();
                if (response != null) {
                  RechargePrepaidWithVoucherResponse responseFromJson = gson.fromJson(response.errorBody()
                      .string(), RechargePrepaidWithVoucherResponse.class);
                  if (responseFromJson != null && !TextUtils.isEmpty(responseFromJson.getStatusCode())) {
                    statusCode = Integer.parseInt(responseFromJson.getStatusCode());
                  }
                }
              } catch (IOException | JsonParseException exception) {
                Log.e(TAG, "rechargePrepaidWithVoucher()", exception);
              }
              int voucherRechargeErrorCode = RechargePrepaidWithVoucherResponse
                  .RechargePrepaidWithVoucherErrors.fromErrorCode(statusCode).getMessageResourceCode();
              presenter.onErrorReceived(120,
                  voucherRechargeErrorCode);
            }
          }

          @Override
          public void onFailure(Call<RechargePrepaidWithVoucherResponse> call, Throwable t) {
            // Transport failures fall back to the generic voucher error message under request code
            // 120.
            presenter.onErrorReceived(120,
                R.string.error_recharge_prepaid_with_voucher_message);
            Log.e(TAG, "Recharging prepaid card with voucher failed", t);
          }
        });
  }
}
