/*
 * Base class for event payloads: each instance records its creation time in epoch milliseconds
 * under timestamp.
 */
package bg.lorririo.mobile.data.rest.request.nemesisevent;

import com.google.gson.annotations.SerializedName;

public abstract class NemesisEvent {
    @SerializedName("timestamp")
    public long mTimestamp;

    protected NemesisEvent() {
        mTimestamp = System.currentTimeMillis();
    }
}
