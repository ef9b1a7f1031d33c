/*
 * Lists the states an EID profile can have. Each constant maps to a JSON text through
 * @SerializedName for Gson, and to a string resource for display. fromValue converts text back
 * into a constant when a profile is read from a Parcel, while getValue resolves the constant's
 * resource through the application context.
 */
package bg.lorririo.mobile.data.rest.response.eid;

import androidx.annotation.StringRes;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;

import com.google.gson.annotations.SerializedName;

public enum EIDStatus {

    @SerializedName("New")
    NEW(R.string.my_profile_label_eid_status_new),
    @SerializedName("Activated")
    ACTIVE(R.string.my_profile_label_eid_status_activated),
    @SerializedName("Expired")
    EXPIRED(R.string.my_profile_label_eid_status_expired),
    @SerializedName("Suspended")
    SUSPENDED(R.string.my_profile_label_eid_status_suspended),
    @SerializedName("Terminated")
    TERMINATED(R.string.my_profile_label_eid_status_terminated),
    @SerializedName("Rejected")
    REJECTED(R.string.my_profile_label_eid_status_rejected);

    /**
     * The string resource id of the constant's label. It is public and not final, so any code can
     * reassign it.
     */
    @StringRes
    public int resID;

    /**
     * None of the declared constants uses this constructor; a constant built through it would keep
     * resID at 0.
     */
    EIDStatus() {
    }

    EIDStatus(int stringID) {
        resID = stringID;
    }

    /**
     * Matches exact, case-sensitive text. "Suspended" has no case of its own and reaches SUSPENDED
     * through the default branch. A null argument throws NullPointerException, because switching
     * on a String calls hashCode.
     */
    public static EIDStatus fromValue(String value) {

        // Unknown values fall back to SUSPENDED
        switch (value) {
            case "New":
                return NEW;
            case "Activated":
                return ACTIVE;
            case "Expired":
                return EXPIRED;
            case "Terminated":
                return TERMINATED;
            case "Rejected":
                return REJECTED;
            default:
                return SUSPENDED;
        }
    }

    public int getStringID() {
        return resID;
    }

    public String getValue() {
        // Resolves resID against the application's resources, so the result is the resource text
        // for the current configuration and may differ from the @SerializedName text. It needs
        // App.getAppContext() to be available.
        return App.getAppContext().getResources().getString(resID);
    }

}
