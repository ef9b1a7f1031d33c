/*
 * Runs the two forgot-password REST calls, requesting a reset link and setting the new password,
 * and reports each to a presenter under code 161 or 162. On an HTTP error it reads the error body
 * with Gson to get a server error code and passes that to onErrorReceived. It falls back to a
 * fixed string resource when that code comes out as 0, and transport failures always use the fixed
 * resource.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.forgotpassword.ForgotPasswordChangePassRequest;
import bg.lorririo.mobile.data.rest.request.forgotpassword.ForgotPasswordEmailRequest;
import bg.lorririo.mobile.data.rest.response.forgotpassword.ForgotPasswordChangeResponse;
import bg.lorririo.mobile.data.rest.response.forgotpassword.ForgotPasswordEmailResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import com.google.gson.Gson;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordRepository {

    public final static String TAG = ForgotPasswordRepository.class.getSimpleName();
    /**
     * Built during class initialisation, so App.getAppComponent() must already return a usable
     * component when the class is first loaded.
     */
    public static ForgotPasswordRepository sInstance = new ForgotPasswordRepository();
    @Inject
    public RestServices restService;

    public ForgotPasswordRepository() {
        App.getAppComponent().inject(ForgotPasswordRepository.this);
    }

    public static String getTag() {
        return TAG;
    }

    public static ForgotPasswordRepository getInstance() {
        return sInstance;
    }

    /**
     * Any 2xx reply goes to onDataReceived under 162 without checking the body. A non-2xx or null
     * response goes through getErrorMsgCode.
     */
    public void changePassword(final BaseContract.Presenter presenter, ForgotPasswordChangePassRequest data) {
        restService.changePassword(data, new RestCallback<ForgotPasswordChangeResponse>(presenter) {
            @Override
            public void onFailure(Call<ForgotPasswordChangeResponse> call, Throwable t) {
                Log.e(TAG, "error changePassword()", t);
                presenter.onErrorReceived(162, R.string.forgot_password_reset_failed);
            }

            @Override
            public void onResponse(Call<ForgotPasswordChangeResponse> call, Response<ForgotPasswordChangeResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(162, response.body());
                } else {
                    // Example: a 400 reply whose status errorMsgCode is 0, or whose body cannot be
                    // parsed, yields 0 here and becomes R.string.forgot_password_reset_failed. A
                    // non-zero server code is passed on as-is, in the same argument slot as the
                    // resource id.
                    int errorCode = getErrorMsgCode(response, 162);
                    errorCode = errorCode == 0 ? R.string.forgot_password_reset_failed : errorCode;
                    presenter.onErrorReceived(162, errorCode);
                }

            }
        });
    }

    public void requestPasswordResetLink(final BaseContract.Presenter presenter, ForgotPasswordEmailRequest data) {
        restService.requestPasswordResetLink(data, new RestCallback<ForgotPasswordEmailResponse>(presenter) {
            @Override
            public void onFailure(Call<ForgotPasswordEmailResponse> call, Throwable t) {
                Log.e(TAG, "error requestPasswordResetLink()", t);
                presenter.onErrorReceived(161, R.string.forgot_password_email_sent_problem);
            }

            @Override
            public void onResponse(Call<ForgotPasswordEmailResponse> call, Response<ForgotPasswordEmailResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(161, response.body());
                } else {
                    // Same fallback as in changePassword, but the code is read from the top level
                    // of ForgotPasswordEmailResponse rather than from its status.
                    int errorCode = getErrorMsgCode(response, 161);
                    errorCode = errorCode == 0 ? R.string.forgot_password_email_sent_problem : errorCode;
                    presenter.onErrorReceived(161, errorCode);
                }
            }

        });
    }

    // Parses the error body for the given operation; 0 when nothing could be read
    private int getErrorMsgCode(Response errorResponse, int operationCode) {
        // Stays 0 for a null response, a missing error body, an operation code other than 161 or
        // 162, or any exception while reading or parsing.
        int errorMsgCode = 0;

        if (errorResponse != null && errorResponse.errorBody() != null) {
            try {
                // An OkHttp response body can be read only once, so the error body is consumed
                // here.
                final String errorResponseJson = errorResponse.errorBody().string();
                final Gson gson = new Gson();
                if (operationCode == 162) {
                    ForgotPasswordChangeResponse passwordChangeErrorResponse = gson.fromJson(errorResponseJson, ForgotPasswordChangeResponse.class);
                    // If the parsed status is null, this dereference throws, and the catch below
                    // turns that into a result of 0.
                    errorMsgCode = passwordChangeErrorResponse.getStatus().getErrorMsgCode();
                } else if (operationCode == 161) {
                    ForgotPasswordEmailResponse passwordEmailResponse = gson.fromJson(errorResponseJson, ForgotPasswordEmailResponse.class);
                    errorMsgCode = passwordEmailResponse.getErrorMsgCode();
                }

            } catch (Exception e) {
                Log.e(TAG, "Error handling errorResponse", e);
            }
        }
        return errorMsgCode;
    }

}
