/*
 * Models the prepaid-status reply for a phone number as Gson reads it, pairing a status enum with
 * the number string taken from the JSON key "b".
 */
package bg.lorririo.mobile.data.rest.response.payment;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the rest response with the prepaid status of an msisdn.
 * <br>
 * Model class.
 */
public class MsisdnPrepaidStatusResponse {
    public enum MsisdnStatus {
        @SerializedName("0") STATUS_OK(0),
        @SerializedName("1") STATUS_DEFAULT_ERROR(1);

        public int mValue;

        MsisdnStatus(int _value) {
            mValue = _value;
        }

        public int getValue() {
            return mValue;
        }
    }

    @SerializedName("statusCode")
    public MsisdnStatus status;

    @SerializedName("b")
    public String msisdn;

    public String getMsisdn() {
        return msisdn;
    }

    public MsisdnStatus getStatus() {
        return status;
    }

    /**
     * Stores its argument as the number string, the same field that getMsisdn returns.
     */
    public void setMsisdn(String msisdnStatus) {
        msisdn = msisdnStatus;
    }
}
