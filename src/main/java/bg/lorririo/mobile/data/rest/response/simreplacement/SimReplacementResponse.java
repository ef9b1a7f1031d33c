/*
 * Holds the SIM replacement outcome, which Gson reads from "state" into the shared operation state
 * enum; getState returns it unchanged.
 */
package bg.lorririo.mobile.data.rest.response.simreplacement;

import bg.lorririo.mobile.data.rest.response.simoperation.SimOperationStateEnum;

import com.google.gson.annotations.SerializedName;

public class SimReplacementResponse {

    @SerializedName("state")
    public SimOperationStateEnum state;

    public SimOperationStateEnum getState() {
        return this.state;
    }
}
