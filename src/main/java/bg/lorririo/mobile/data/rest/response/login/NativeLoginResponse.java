/*
 * Parses a username/password login reply into a nemesis token, a refresh token and a status value
 * from the nested enum.
 */
package bg.lorririo.mobile.data.rest.response.login;

import com.google.gson.annotations.SerializedName;

public class NativeLoginResponse {

    public enum LoginErrorStatus {
        DEFAULT,
        SUCCESS,
        WRONG_USERNAME_OR_PASSWORD,
        USER_INACTIVE,
        USER_NOT_FOUND,
        DISABLED,
        PENDING_MANUAL_AUTHENTICATION,
        PENDING_CONFIRMATION,
        VIRTUAL_USER_RESTRICTED,
        ACCOUNT_LOCKED
    }

    @SerializedName("xnemesisToken")
    public String mNemesisToken;

    @SerializedName("refreshToken")
    public String mRefreshToken;

    /**
     * Gson matches the status string to a constant name. A value that matches no constant leaves
     * this field null, so it is not always one of the listed constants.
     */
    @SerializedName("status")
    public LoginErrorStatus mStatus;

    public String getNemesisToken() {
        return mNemesisToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public LoginErrorStatus getStatus() {
        return mStatus;
    }

}
