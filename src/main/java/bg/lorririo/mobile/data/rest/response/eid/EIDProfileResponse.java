/*
 * Wraps a response holding an error text, a message and a list of EID profiles, all parsed by
 * Gson, and chooses one profile from that list for callers.
 */
package bg.lorririo.mobile.data.rest.response.eid;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EIDProfileResponse {

    @SerializedName("error")
    public String error;

    @SerializedName("data")
    public List<EIDProfile> data;

    @SerializedName("message")
    public String message;

    public List<EIDProfile> getData() {
        return data;
    }

    /**
     * Returns null when the list is null or empty. Otherwise it scans the list in order and
     * returns the first profile whose status is ACTIVE or NEW, skipping entries whose status is
     * null. If none matches, it returns the first element. Example: [EXPIRED, NEW, ACTIVE] gives
     * the NEW entry, and [SUSPENDED, EXPIRED] gives the SUSPENDED entry.
     */
    public EIDProfile getEIDProfile() {
        if (data == null || data.isEmpty()) {
            return null;
        }

        for (EIDProfile profile : data) {
            if (profile.getStatus() != null && (profile.getStatus().equals(EIDStatus.ACTIVE) || profile.getStatus().equals(EIDStatus.NEW))) {
                return profile;
            }
        }
        return data.get(0);
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public void setData(List<EIDProfile> data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
