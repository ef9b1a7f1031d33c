/*
 * Builds the JSON body for resending an email. The constructor supplies only permanentEid, while
 * the four other fields start with fixed defaults that setters can overwrite before Gson
 * serializes the object.
 */
package bg.lorririo.mobile.data.rest.request.resendMail;

import com.google.gson.annotations.SerializedName;

public class ResendEmailRequest {

    /**
     * Prints every field for logging, and quotes permanentEid even though it is an int.
     */
    @Override
    public String toString() {
        return "ResendEmailRequest{" +
                "requestedSystem='" + requestedSystem + '\'' +
                ", actionType='" + actionType + '\'' +
                ", creator='" + creator + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", permanentEid='" + permanentEid + '\'' +
                '}';
    }

    @SerializedName("requestedSystem")
    public String requestedSystem = "Mobile APP";

    @SerializedName("actionType")
    public String actionType = "Automatic";

    @SerializedName("creator")
    public String creator = "Creator ID";

    @SerializedName("notificationType")
    public String notificationType = "Email";

    /**
     * The JSON key is permanentEId with a capital I, so the annotation and not the field name
     * decides what the server receives.
     */
    @SerializedName("permanentEId")
    public int permanentEid;

    /**
     * Sets only the id; requestedSystem, actionType, creator and notificationType keep their
     * initializer values.
     */
    public ResendEmailRequest(int permanentEid) {
        this.permanentEid = permanentEid;
    }

    public String getActionType() {
        return actionType;
    }

    public String getCreator() {
        return creator;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public int getPermanentEid() {
        return permanentEid;
    }

    public String getRequestedSystem() {
        return requestedSystem;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setPermanentEid(int permanentEid) {
        this.permanentEid = permanentEid;
    }

    public void setRequestedSystem(String requestedSystem) {
        this.requestedSystem = requestedSystem;
    }
}
