/*
 * Declares the forgot-password view callbacks, with one success and one error method per request,
 * and the two presenter requests: asking for a reset-link e-mail and submitting a new password
 * with its token.
 */
package bg.lorririo.mobile.ui.nativelogin.forgotpassword;

import bg.lorririo.mobile.data.rest.response.forgotpassword.ForgotPasswordChangeResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

/**
 * Contract between View and Presenter.
 */
public interface ForgotPasswordContract {

    interface View extends BaseContract.View {

        void onRequestEmailSuccess();

        void onPasswordResetSuccess(ForgotPasswordChangeResponse forgotPasswordChangeResponse);

        void showRequestEmailErrorMsg(String errorMsg);

        void showPasswordResetErrorMsg(String errorMsg);

    }

    interface Presenter extends BaseContract.Presenter{

        void doRequestPasswordEmail(String email);

        /**
         * The token is taken from the reset deep link.
         */
        void doPasswordReset(String token, String password);

    }
}
