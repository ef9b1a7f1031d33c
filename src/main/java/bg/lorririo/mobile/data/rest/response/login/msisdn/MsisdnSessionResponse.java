/*
 * Parses the reply to starting a phone-number login session: a status code string, the SMS code
 * lifetime and the customer code. The nested enum maps numeric status codes to outcome categories.
 * mStatusCode itself is kept as the raw string.
 */
package bg.lorririo.mobile.data.rest.response.login.msisdn;

import bg.lorririo.mobile.util.FormatUtils;

import com.google.gson.annotations.SerializedName;

public class MsisdnSessionResponse {

    public enum MsisdnErrorResponseEnum {
        OK,
        INVALID_MSISDN,
        ERROR,
        INVALID_TARIFF,
        MSISDN_NOT_CORRECT_STATUS,
        ACCOUNT_IS_BANNED;

        /**
         * Several codes collapse into one value: 3, 4 and 7 all give INVALID_MSISDN. Any unlisted
         * code, such as 1, 2 or -1, falls to ERROR, so 0 is the only code that yields OK.
         */
        public static MsisdnErrorResponseEnum getStatusCodeFromInt(int intValue) {
            MsisdnErrorResponseEnum errorResponseEnum;
            switch (intValue) {
                case 0:
                    errorResponseEnum = OK;
                    break;
                case 3:
                case 4:
                case 7:
                    errorResponseEnum = INVALID_MSISDN;
                    break;
                case 6:
                    errorResponseEnum = INVALID_TARIFF;
                    break;
                case 5:
                    errorResponseEnum = MSISDN_NOT_CORRECT_STATUS;
                    break;
                case 8:
                    errorResponseEnum = ACCOUNT_IS_BANNED;
                    break;
                default:
                    errorResponseEnum = ERROR;
                    break;
            }

            return errorResponseEnum;
        }
    }

    @SerializedName("statusCode")
    public String mStatusCode;

    /**
     * Kept in the server's unit. Read it through getSmsCodeDuration when milliseconds are needed.
     */
    @SerializedName("smsCodeDuration")
    public int mSmsCodeDuration;

    @SerializedName("customerCode")
    public String mCustomerCode;

    public String getCustomerCode() {
        return mCustomerCode;
    }

    public int getSmsCodeDuration() {
        // response is in seconds, but we wait for milliseconds.
        return FormatUtils.getMillisecondsFromSeconds(mSmsCodeDuration);
    }

    public String getStatusCode() {
        return mStatusCode;
    }

}
