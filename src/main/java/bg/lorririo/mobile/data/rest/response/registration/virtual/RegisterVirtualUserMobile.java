/*
 * Gson-mapped response to virtual-user registration, exposing only a password or terms check
 * result as "status".
 */
package bg.lorririo.mobile.data.rest.response.registration.virtual;

import com.google.gson.annotations.SerializedName;

public class RegisterVirtualUserMobile {

    @SerializedName("status")
    public RegisterVirtualUserEnum mStatus;

    public RegisterVirtualUserEnum getStatus() {
        return mStatus;
    }

    /**
     * Nested so that the status values stay scoped to this response; Gson still maps them by
     * constant name.
     */
    public enum RegisterVirtualUserEnum {

        VALID_PASSWORD,
        INVALID_PASSWORD,
        TERMS_AND_CONDITIONS_ERROR
    }
}
