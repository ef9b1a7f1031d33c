/*
 * Represents one named validation step in an EID result: a status text, a status message and a
 * success flag, all parsed by Gson. The public constants list step names as plain strings, and no
 * code in this class compares them with status.
 */
package bg.lorririo.mobile.data.rest.response.eid;

import com.google.gson.annotations.SerializedName;

public class EidValidation {
    public static final String CHECK_SET_UP_CONSENT = "SETTING_UP_EID_CONSENT";
    public static final String CHECK_CREATE_EID = "CREATE_EID";
    public static final String CHECK_CREATE_CONTRACT = "CREATE_CONTRACT_FOR_EID";
    public static final String CHECK_UPLOAD_CONTRACT = "UPLOAD_CONTRACT_TO_IDOCS";
    public static final String CHECK_IDENTITY_VALIDATION = "GCP_LORRIRIO_IDENTIY_VALIDATION";
    public static final String CHECK_FRAUD_CHECK_VALIDATION = "FRAUD_CHECK_VALIDATION";
    @SerializedName("statusMessage")
    public String statusMessage;
    /**
     * The JSON key "success" fills this field despite its different Java name. A missing key
     * leaves it false.
     */
    @SerializedName("success")
    public boolean isSuccessful;
    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        // Returns an empty string instead of null, so callers can display or concatenate the
        // message without a null check.
        return statusMessage == null ? "" : statusMessage;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }

    @Override
    public String toString() {
        // The label "Statuses" printed here differs from the class name.
        return "Statuses{" +
                "statusMessage='" + statusMessage + '\'' +
                ", success=" + isSuccessful +
                ", status='" + status + '\'' +
                '}';
    }
}
