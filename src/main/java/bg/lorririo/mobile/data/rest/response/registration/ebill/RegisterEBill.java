/*
 * Gson-mapped e-bill registration response carrying only a "status" value, which is read through
 * getStatus.
 */
package bg.lorririo.mobile.data.rest.response.registration.ebill;

import com.google.gson.annotations.SerializedName;

public class RegisterEBill {

    @SerializedName("status")
    public RegisterEBillEnum mStatus;

    public RegisterEBillEnum getStatus() {
        return mStatus;
    }
}
