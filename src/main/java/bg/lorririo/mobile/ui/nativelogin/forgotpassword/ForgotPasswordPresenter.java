/*
 * Sends forgot-password requests to the repository singleton with itself as the callback, showing
 * the loading indicator while they run. onDataReceived maps successes to the view's success
 * methods by type code. onErrorReceived does the same for errors, which arrive as a string
 * resource id that is resolved through the view's context before the view shows it.
 */
package bg.lorririo.mobile.ui.nativelogin.forgotpassword;

import bg.lorririo.mobile.data.repository.ForgotPasswordRepository;
import bg.lorririo.mobile.data.rest.request.forgotpassword.ForgotPasswordChangePassRequest;
import bg.lorririo.mobile.data.rest.request.forgotpassword.ForgotPasswordEmailRequest;
import bg.lorririo.mobile.data.rest.response.forgotpassword.ForgotPasswordChangeResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

/**
 * Forgot Password Presenter.
 */

public class ForgotPasswordPresenter extends BasePresenter implements ForgotPasswordContract.Presenter {

    public ForgotPasswordPresenter(ForgotPasswordContract.View view) {
        super.view = view;
    }

    @Override
    public void onDataReceived(int dataType, Object data) {
        // Cleared for every type, including unlisted ones that reach no view method.
        view.setLoadingIndicator(false);
        // 161: reset link e-mail requested, 162: password changed
        switch (dataType){

            case 161:
                ((ForgotPasswordContract.View) view).onRequestEmailSuccess();
                break;
            case 162:
                ForgotPasswordChangeResponse response = (ForgotPasswordChangeResponse)data;
                ((ForgotPasswordContract.View)view).onPasswordResetSuccess(response);
                break;
        }

    }

    @Override
    public void onErrorReceived(int dataType, int mErrorCode) {

        view.setLoadingIndicator(false);

        // The error code is used as a string resource id; any other data type only clears the
        // indicator.
        switch (dataType) {

            case 161:
                ((ForgotPasswordContract.View)view).showRequestEmailErrorMsg(view.getContext().getString(mErrorCode));
                break;
            case 162:
                ((ForgotPasswordContract.View)view).showPasswordResetErrorMsg(view.getContext().getString(mErrorCode));
                break;
        }
    }

    @Override
    public void doRequestPasswordEmail(String email) {
        view.setLoadingIndicator(true);
        ForgotPasswordEmailRequest request = new ForgotPasswordEmailRequest(email);
        ForgotPasswordRepository.getInstance().requestPasswordResetLink(ForgotPasswordPresenter.this, request);
    }

    @Override
    public void doPasswordReset(String token, String password) {
        view.setLoadingIndicator(true);
        // The constructor takes the password first and the token second, the reverse of this
        // method's parameter order.
        ForgotPasswordChangePassRequest requestData = new ForgotPasswordChangePassRequest(password, token);
        ForgotPasswordRepository.getInstance().changePassword(ForgotPasswordPresenter.this, requestData);
    }

}
