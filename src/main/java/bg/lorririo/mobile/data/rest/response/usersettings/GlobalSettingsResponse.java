/*
 * Wraps the settings call's reply: the "data" object becomes GlobalSettings, going through
 * GlobalSettingsDeserializer when that adapter is registered on the Gson in use, while "error" and
 * "message" stay as strings and any absent key leaves its field null.
 */
package bg.lorririo.mobile.data.rest.response.usersettings;

import com.google.gson.annotations.SerializedName;

public class GlobalSettingsResponse {

    @SerializedName("data")
    public GlobalSettings globalSettings;
    @SerializedName("error")
    public String error;
    @SerializedName("message")
    public String message;

    public String getError() {
        return error;
    }

    public GlobalSettings getGlobalSettings() {
        return globalSettings;
    }

    public String getMessage() {
        return message;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setGlobalSettings(GlobalSettings globalSettings) {
        this.globalSettings = globalSettings;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
