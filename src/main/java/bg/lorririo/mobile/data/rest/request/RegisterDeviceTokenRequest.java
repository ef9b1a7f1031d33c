/*
 * Request body that registers a push-notification device token with its token type.
 */
package bg.lorririo.mobile.data.rest.request;

import com.google.gson.annotations.SerializedName;

public class RegisterDeviceTokenRequest {

    public static final String FIREBASE_TOKEN_TYPE = "firebase";
    /**
     * Declared here, but the setter below never uses it.
     */
    public static final String HUAWEI_TOKEN_TYPE = "hms";
    @SerializedName("deviceToken")
    public String mPushToken;

    @SerializedName("tokenType")
    public String mTokenType;

    /**
     * Always tags the token as the Firebase type, whatever the token's source.
     */
    public void setRegisterTokenRequest(String firebaseToken) {
        mPushToken = firebaseToken;
        mTokenType = FIREBASE_TOKEN_TYPE;
    }
}
