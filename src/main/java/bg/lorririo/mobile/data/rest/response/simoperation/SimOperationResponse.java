/*
 * Holds the operation state that Gson reads from a response's "state" key, and getState returns it
 * unchanged.
 */
package bg.lorririo.mobile.data.rest.response.simoperation;

import com.google.gson.annotations.SerializedName;

public class SimOperationResponse {
    @SerializedName("state")
    public SimOperationStateEnum mState;

    public SimOperationStateEnum getState() {
        return mState;
    }
}
