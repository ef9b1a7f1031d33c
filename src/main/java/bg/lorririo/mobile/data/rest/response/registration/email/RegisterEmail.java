/*
 * Gson-mapped response to the email registration step, pairing a "status" outcome with a "form"
 * object; both fields are public and are also exposed through getters.
 */
package bg.lorririo.mobile.data.rest.response.registration.email;

import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;

import com.google.gson.annotations.SerializedName;

public class RegisterEmail {

    @SerializedName("form")
    public RegisterForm mForm;

    @SerializedName("status")
    public RegisterEmailEnum mStatus;

    public RegisterForm getForm() {
        return mForm;
    }

    public RegisterEmailEnum getStatus() {
        return mStatus;
    }
}
