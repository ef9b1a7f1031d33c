/*
 * Carries an error code and message read by Gson from the "errorCode" and "message" keys;
 * subclasses reuse both fields.
 */
package bg.lorririo.mobile.data.rest.response.base;

import com.google.gson.annotations.SerializedName;

public class BaseErrorResponse {

    @SerializedName("errorCode")
    public int mErrorCode;

    @SerializedName("message")
    public String mMessage;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
