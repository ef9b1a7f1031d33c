/*
 * Checks an email and a phone number by asking RestServices for an eID profile with each one, then
 * passes a verdict back to the view. Any successful response counts as valid, and the profile body
 * is never read. A non-successful status reports a fixed message, and a transport or conversion
 * failure reports the Throwable's message.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.input_email_msisdn_step;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfileResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputEmailMsisdnStepPresenter extends BasePresenter implements InputEmailMsisdnStepContract.Presenter {

    @Inject public RestServices restService;

    public final InputEmailMsisdnStepContract.View mView;

    public InputEmailMsisdnStepPresenter(InputEmailMsisdnStepContract.View view) {
        // Injection happens inside the constructor, so callers pass only the view.
        App.getAppComponent().inject(this);
        this.mView = view;
    }

    @Override
    public void onDataReceived(int requestCode, Object data) {

    }

    @Override
    public void onErrorReceived(int requestCode, int errorCode) {

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void onUnauthorizedError() {

    }

    @Override
    public void validateEmail(String email) {
        restService.getEidProfileByEmail(email, new Callback<EIDProfileResponse>() {
            @Override
            public void onResponse(Call<EIDProfileResponse> call, Response<EIDProfileResponse> response) {
                // isSuccessful is true for HTTP codes 200 to 299. For example, a 404 for an
                // unknown email reports false with the fixed message.
                if (response.isSuccessful()) {
                    mView.onEmailValidationResult(true, null);
                } else {
                    mView.onEmailValidationResult(false, "Unknown email error occurred");
                }
            }

            @Override
            public void onFailure(Call<EIDProfileResponse> call, Throwable t) {
                // getMessage may return null, and the view then sets no error on the email field.
                mView.onEmailValidationResult(false, t.getMessage());
            }
        });
    }

    @Override
    public void validateMsisdn(String msisdn) {
        restService.getEidProfileByMsisdn(msisdn, new Callback<EIDProfileResponse>() {
            @Override
            public void onResponse(Call<EIDProfileResponse> call, Response<EIDProfileResponse> response) {
                if (response.isSuccessful()) {
                    mView.onMsisdnValidationResult(true, null);
                } else {
                    mView.onMsisdnValidationResult(false, "Unknown msisdn error occurred");
                }
            }

            @Override
            public void onFailure(Call<EIDProfileResponse> call, Throwable t) {
                // As with the email, a null message here leaves the phone field without an error.
                mView.onMsisdnValidationResult(false, t.getMessage());
            }
        });
    }
}
