/*
 * Request body for setting a new password through the forgot-password flow, sent by Gson with the
 * new password under pwd and the token under token.
 */
package bg.lorririo.mobile.data.rest.request.forgotpassword;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordChangePassRequest {

    @SerializedName("pwd")
    public String mNewPassword;

    @SerializedName("token")
    public String mNemesisToken;

    public ForgotPasswordChangePassRequest(String newPassword, String nemesisToken) {
        mNewPassword = newPassword;
        mNemesisToken = nemesisToken;
    }
}
