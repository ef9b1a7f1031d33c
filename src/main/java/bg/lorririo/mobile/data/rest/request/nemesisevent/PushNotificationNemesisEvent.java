/*
 * Event payload filled by setters with msisdn, notificationAction and offerId. Any field that is
 * never set stays null.
 */
package bg.lorririo.mobile.data.rest.request.nemesisevent;

import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit constructor, so the inherited timestamp is taken when the object is
 * created, before any setter runs.
 */
public class PushNotificationNemesisEvent extends NemesisEvent {
    @SerializedName("msisdn")
    public String mMsisdn;

    @SerializedName("notificationAction")
    public String mNotificationAction;

    @SerializedName("offerId")
    public String mOfferId;

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public void setNotificationAction(String notificationAction) {
        mNotificationAction = notificationAction;
    }

    public void setOfferId(String offerId) {
        mOfferId = offerId;
    }
}
