/*
 * Gson-mapped reply to a send-SMS request, holding an "error" object and a "result" enum; either
 * stays null when its key is absent.
 */
package bg.lorririo.mobile.data.rest.response.settings;

import bg.lorririo.mobile.data.rest.response.base.BaseErrorResponse;

import com.google.gson.annotations.SerializedName;

public class SendSmsResponse {


    public static final int UNKNOWN_SUBSCRIBER_STATUS_CODE = 1;


    @SerializedName("error")
    public BaseErrorResponse mErrorResponse;

    @SerializedName("result")
    public SendSmsResult mSendSmsResult;


    public BaseErrorResponse getErrorResponse() {
        return mErrorResponse;
    }

    public SendSmsResult getSendSmsResult() {
        return mSendSmsResult;
    }
}
