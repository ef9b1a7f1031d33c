/*
 * Event payload carrying a user name, an email or phone contact, and a customer code. The
 * constructor sets the initial values and each setter can replace one later. The timestamp still
 * reflects when the object was built, not when a setter was last called.
 */
package bg.lorririo.mobile.data.rest.request.nemesisevent;

import com.google.gson.annotations.SerializedName;

public class NoNetworkNemesisEvent extends NemesisEvent {
    @SerializedName("userName")
    public String mUserName;

    @SerializedName("emailMSISDN")
    public String mEmailMSISDN;

    @SerializedName("customerCode")
    public String mCustomerCode;

    public NoNetworkNemesisEvent(String userName, String emailMsisdn, String customerCode) {
        mUserName = userName;
        mEmailMSISDN = emailMsisdn;
        mCustomerCode = customerCode;
    }


    public void setCustomerCode(String customerCode) {
        mCustomerCode = customerCode;
    }

    public void setEmailMSISDN(String emailMSISDN) {
        mEmailMSISDN = emailMSISDN;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
