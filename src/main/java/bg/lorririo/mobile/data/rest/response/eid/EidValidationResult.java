/*
 * Holds an overall success flag and the list of per-step EidValidation entries, both parsed by
 * Gson. The flag and the list are separate fields, and nothing here derives one from the other.
 */
package bg.lorririo.mobile.data.rest.response.eid;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EidValidationResult {

    @SerializedName("success")
    public boolean success;
    /**
     * Null when the JSON has no "statuses" key.
     */
    @SerializedName("statuses")
    public List<EidValidation> statuses;

    public List<EidValidation> getStatuses() {
        return statuses;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setStatuses(List<EidValidation> statuses) {
        this.statuses = statuses;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "EidValidationResult{" +
                "success=" + success +
                ", statuses=" + statuses +
                '}';
    }
}
