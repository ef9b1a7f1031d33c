/*
 * Maps each outcome of a forgot-password email request to the Android string resource id of its
 * message, which getErrorMsgCode returns.
 */
package bg.lorririo.mobile.data.rest.response.forgotpassword;

import bg.lorririo.mobile.R;

public enum ForgotPasswordEmailResponse {
    RESET_EMAIL_SENT(R.string.forgot_password_email_sent),

    ACCOUNT_NOT_FOUND(R.string.forgot_password_email_not_found),

    UNABLE_TO_SEND_EMAIL(R.string.forgot_password_email_sent_problem);

    public int mErrorMsgCode;

    ForgotPasswordEmailResponse(int error) {
        mErrorMsgCode = error;
    }

    public int getErrorMsgCode() {
        return mErrorMsgCode;
    }
}
