/*
 * Login request for email and password, filled in through setters and serialized by Gson as
 * credentials, username and currentNetworkStateEvent.
 */
package bg.lorririo.mobile.data.rest.request.login;

import androidx.annotation.Nullable;

import bg.lorririo.mobile.data.rest.request.nemesisevent.CurrentNetworkStateEvent;

import com.google.gson.annotations.SerializedName;

public class EmailLoginRequest {
    /**
     * The password goes out under the JSON key credentials, not password.
     */
    @SerializedName("credentials")
    public String mPassword;

    /**
     * May stay null, so code that reads getUsername must handle a missing username.
     */
    @Nullable
    @SerializedName("username")
    public String mUsername;

    @SerializedName("currentNetworkStateEvent")
    public CurrentNetworkStateEvent mCurrentNetworkStateEvent;

    @Nullable
    public String getUsername() {
        return mUsername;
    }

    public void setCurrentNetworkStateEvent(CurrentNetworkStateEvent currentNetworkStateEvent) {
        mCurrentNetworkStateEvent = currentNetworkStateEvent;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setUsername(@Nullable String username) {
        mUsername = username;
    }
}
