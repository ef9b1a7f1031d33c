/*
 * Request body that wraps a refresh token under the refreshToken key. The token is set once in the
 * constructor and read back through the getter.
 */
package bg.lorririo.mobile.data.rest.request.login;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenData {
    @SerializedName("refreshToken")
    public String mRefreshToken;

    public RefreshTokenData(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }
}
