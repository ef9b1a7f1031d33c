/*
 * Request body for changing the login username, with the current password included.
 */
package bg.lorririo.mobile.data.rest.request;

import com.google.gson.annotations.SerializedName;

public class ChangeUsernameRequest {

    /**
     * The password goes out under the JSON key "credentials".
     */
    @SerializedName("credentials")
    public String mPassword;

    @SerializedName("newUsername")
    public String mUsername;

    /**
     * The username comes first and the password second, which is the reverse of the field
     * declaration order.
     */
    public ChangeUsernameRequest(String mUserName, String mPass) {
        mUsername = mUserName;
        mPassword = mPass;
    }
}
