/*
 * Gson-mapped response for the phone registration step, combining a "status" code that names the
 * next step with an optional "form" object.
 */
package bg.lorririo.mobile.data.rest.response.registration.phone;

import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;

import com.google.gson.annotations.SerializedName;

public class RegisterPhone {

    @SerializedName("form")
    public RegisterForm mForm;

    @SerializedName("status")
    public RegisterPhoneStatus mStatus;

    public RegisterForm getForm() {
        return mForm;
    }

    public RegisterPhoneStatus getStatus() {
        return mStatus;
    }
}
