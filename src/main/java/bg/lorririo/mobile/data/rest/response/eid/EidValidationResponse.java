/*
 * Wraps one EidValidationResult under the "data" key, together with a "message" text. Gson fills
 * both fields when parsing, and the two-argument constructor builds a response directly from code.
 */
package bg.lorririo.mobile.data.rest.response.eid;

import com.google.gson.annotations.SerializedName;

public class EidValidationResponse {

    @SerializedName("data")
    public EidValidationResult data;
    @SerializedName("message")
    public String message;

    /**
     * Stores both arguments as given, with no null check on either.
     */
    public EidValidationResponse(EidValidationResult data, String message) {
        this.data = data;
        this.message = message;
    }

    public EidValidationResult getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(EidValidationResult data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "EidValidationResponse{" +
                "data=" + data +
                ", message='" + message + '\'' +
                '}';
    }
}
