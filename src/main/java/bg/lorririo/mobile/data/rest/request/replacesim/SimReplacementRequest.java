/*
 * Carries the current ICC ID, service ID and new ICC ID for a SIM replacement request, serialized
 * by Gson under the key in each field's @SerializedName annotation.
 */
package bg.lorririo.mobile.data.rest.request.replacesim;

import com.google.gson.annotations.SerializedName;

public class SimReplacementRequest {

    @SerializedName("currentIccId")
    public String mCurrentIccId;

    @SerializedName("serviceId")
    public String mServiceId;

    @SerializedName("newIccId")
    public String mNewIccId;

    public SimReplacementRequest(String currentIccId, String serviceId, String newIccId) {
        this.mCurrentIccId = currentIccId;
        this.mServiceId = serviceId;
        this.mNewIccId = newIccId;
    }
}
