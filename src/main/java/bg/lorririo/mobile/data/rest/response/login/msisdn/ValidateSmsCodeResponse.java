/*
 * Parses the reply to an SMS code check: a status code string, a session id and a state id. Two
 * nested enums interpret status values, one from a textual status and one from numeric error
 * codes.
 */
package bg.lorririo.mobile.data.rest.response.login.msisdn;

import com.google.gson.annotations.SerializedName;

public class ValidateSmsCodeResponse {

    public enum StatusCode {
        ACTIVE,
        ACCEPT;

        /**
         * Case-insensitive: "active" in any letter case gives ACTIVE, and every other string,
         * including an empty one, gives ACCEPT. A null code throws NullPointerException from
         * toUpperCase.
         */
        public static StatusCode getStatusCode(String code) {
            StatusCode status;
            switch (code.toUpperCase()) {
                case "ACTIVE": status = ACTIVE; break;
                default: status = ACCEPT; break;
            }

            return status;
        }
    }

    public enum StatusCodeError {
        INVALID,
        SYSTEM_ERROR,
        SESSION_EXPIRED,
        SMS_MAX_ATTEMPTS;

        /**
         * Maps 3, 4 and 5 to three distinct errors. Any other number, including 0, is reported as
         * SYSTEM_ERROR.
         */
        public static StatusCodeError getErrorStatusCode(int statusCode) {
            StatusCodeError statusCodeError;
            switch (statusCode) {
                case 3: statusCodeError = INVALID; break;
                case 4: statusCodeError = SESSION_EXPIRED; break;
                case 5: statusCodeError = SMS_MAX_ATTEMPTS; break;
                default: statusCodeError = SYSTEM_ERROR; break;
            }

            return statusCodeError;
        }
    }

    @SerializedName("statusCode")
    public String mStatusCode;

    @SerializedName("sessionId")
    public String mSessionId;

    @SerializedName("stateId")
    public String mStateId;

    public String getSessionId() {
        return mSessionId;
    }

    public String getStateId() {
        return mStateId;
    }

    public String getStatusCode() {
        return mStatusCode;
    }
}
