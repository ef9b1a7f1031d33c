/*
 * Request body that carries a single email address, serialized by Gson under the key email.
 */
package bg.lorririo.mobile.data.rest.request.forgotpassword;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordEmailRequest {

    @SerializedName("email")
    public String mEmail;

    public ForgotPasswordEmailRequest(String email) {
        mEmail = email;
    }
}
