/*
 * Holds an app version's name and its change description, filled by Gson from the "version" and
 * "description" JSON keys.
 */
package bg.lorririo.mobile.data.rest.response.application;

import com.google.gson.annotations.SerializedName;

public class AppVersionResponse {

    @SerializedName("version")
    public String mVersionName;
    @SerializedName("description")
    public String mVersionChanges;

    public String getVersionChanges() {
        return mVersionChanges;
    }

    public String getVersionName() {
        return mVersionName;
    }
}
