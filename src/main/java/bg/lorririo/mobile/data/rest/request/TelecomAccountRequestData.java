/*
 * Request body for changing the email address and the phone number of a telecom account.
 */
package bg.lorririo.mobile.data.rest.request;

import com.google.gson.annotations.SerializedName;

public class TelecomAccountRequestData {

    @SerializedName("newEmail")
    public String mNewEmail;

    @SerializedName("newPhoneNumber")
    public String mNewPhoneNumber;

    public TelecomAccountRequestData(String newEmail, String newPhoneNumber) {
        this.mNewEmail = newEmail;
        this.mNewPhoneNumber = newPhoneNumber;
    }

}
