/*
 * Holds the server's reply to a forgot-password change request as Gson reads it. The reply is the
 * username plus a status constant, and each status carries the Android string resource id of the
 * message to show.
 */
package bg.lorririo.mobile.data.rest.response.forgotpassword;

import bg.lorririo.mobile.R;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordChangeResponse {

    @SerializedName("username")
    public String mUsername;

    /**
     * error status code
     */
    @SerializedName("status")
    public ForgotPasswordErrorEnum mStatus;

    public ForgotPasswordErrorEnum getStatus() {
        return mStatus;
    }

    public String getUsername() {
        return mUsername;
    }

    /**
     * Gson matches the JSON "status" text against these constant names, not against the resource
     * ids. A name that matches no constant leaves mStatus null.
     */
    public enum ForgotPasswordErrorEnum {
        PASSWORD_RESET_SUCCESS(R.string.forgot_password_reset_success),
        TOKEN_INVALIDATED(R.string.forgot_password_reset_token_invalid),
        UPDATE_PASSWORD_ERROR(R.string.forgot_password_reset_failed);

        public int mErrorMsgCode;

        ForgotPasswordErrorEnum(int error) {
            mErrorMsgCode = error;
        }

        public int getErrorMsgCode() {
            return mErrorMsgCode;
        }
    }
}
