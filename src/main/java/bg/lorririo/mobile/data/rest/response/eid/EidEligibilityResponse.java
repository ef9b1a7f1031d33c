package bg.lorririo.mobile.data.rest.response.eid;

import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper of the customer eID eligibility answer, shaped like EIDProfileResponse. data is
 * null when the JSON has no "data" key.
 */
public class EidEligibilityResponse {

    @SerializedName("data")
    public EidEligibility data;

    public EidEligibility getData() {
        return data;
    }
}
