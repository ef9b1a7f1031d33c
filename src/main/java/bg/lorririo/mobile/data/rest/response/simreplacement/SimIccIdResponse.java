/*
 * Carries the ICC ID string that Gson reads from the "iccId" key; getIccId returns it as is.
 */
package bg.lorririo.mobile.data.rest.response.simreplacement;

import com.google.gson.annotations.SerializedName;

public class SimIccIdResponse {
    @SerializedName("iccId")
    public String iccId;

    public String getIccId() {
        return this.iccId;
    }
}
