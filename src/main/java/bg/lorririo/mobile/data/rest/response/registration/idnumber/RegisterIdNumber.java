/*
 * Gson-mapped response to the ID-number registration step, holding a "status" outcome plus a
 * "form" object; either field stays null when its key is absent from the JSON.
 */
package bg.lorririo.mobile.data.rest.response.registration.idnumber;

import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;

import com.google.gson.annotations.SerializedName;

public class RegisterIdNumber {

    @SerializedName("form")
    public RegisterForm mForm;

    @SerializedName("status")
    public RegisterIdNumberEnum mStatus;

    public RegisterForm getForm() {
        return mForm;
    }

    public RegisterIdNumberEnum getStatus() {
        return mStatus;
    }
}
