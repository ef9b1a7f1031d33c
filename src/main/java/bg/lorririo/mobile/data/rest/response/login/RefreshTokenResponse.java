/*
 * Holds the new nemesis token and refresh token returned when a session is refreshed, read from
 * the same JSON keys as the native login reply.
 */
package bg.lorririo.mobile.data.rest.response.login;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenResponse {

    @SerializedName("xnemesisToken")
    public String mNemesisToken;

    @SerializedName("refreshToken")
    public String mRefreshToken;

    public String getNemesisToken() {
        return mNemesisToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }
}
