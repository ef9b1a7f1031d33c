/*
 * Holds what the server returns after a phone number is authenticated: the number, auth token,
 * session id, customer code and a disabled flag, each mapped by Gson from its JSON key. The
 * network state event is the only field the class offers a setter for after parsing.
 */
package bg.lorririo.mobile.data.rest.response.login;

import bg.lorririo.mobile.data.rest.request.nemesisevent.CurrentNetworkStateEvent;

import com.google.gson.annotations.SerializedName;

public class MsisdnAuthData {

    @SerializedName("msisdn")
    public String mMsisdn;

    @SerializedName("token")
    public String mAuthToken;

    @SerializedName("sessionId")
    public String mSessionId;

    @SerializedName("custcode")
    public String mCustomerCode;

    /**
     * Filled from the key disabled. If the key is absent from the JSON, the field stays false.
     */
    @SerializedName("disabled")
    public boolean mIsDisable;

    @SerializedName("currentNetworkStateEvent")
    public CurrentNetworkStateEvent mCurrentNetworkStateEvent;

    public String getAuthToken() {
        return mAuthToken;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getCustomerCode() {
        return mCustomerCode;
    }

    public boolean isDisable() {
        return mIsDisable;
    }

    public void setCurrentNetworkStateEvent(CurrentNetworkStateEvent currentNetworkStateEvent) {
        this.mCurrentNetworkStateEvent = currentNetworkStateEvent;
    }
}
