/*
 * Request body for phone-number login, filled entirely by the constructor and serialized with the
 * keys msisdn, sessionId, custcode and currentNetworkStateEvent.
 */
package bg.lorririo.mobile.data.rest.request.login.msisdn;

import bg.lorririo.mobile.data.rest.request.nemesisevent.CurrentNetworkStateEvent;

import com.google.gson.annotations.SerializedName;

public class MsidnLoginRequestData {
    @SerializedName("msisdn")
    public String mMsidn;

    @SerializedName("sessionId")
    public String mSessionId;

    /**
     * The customer code is sent under custcode here, while MsisdnLoginSmsRequestData sends it
     * under customerCode.
     */
    @SerializedName("custcode")
    public String mCustomerCode;

    @SerializedName("currentNetworkStateEvent")
    public CurrentNetworkStateEvent mCurrentNetworkStateEvent;

    public String getSessionId() {
        return mSessionId;
    }

    public MsidnLoginRequestData(String msidn, String sessionId, String customerCode, CurrentNetworkStateEvent currentNetworkStateEvent) {
        mMsidn = msidn;
        mSessionId = sessionId;
        mCustomerCode = customerCode;
        mCurrentNetworkStateEvent = currentNetworkStateEvent;
    }
}
