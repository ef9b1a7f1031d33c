/*
 * Extends the shared error response with a mapping from server error codes to the string resource
 * shown when a bolt-on activation fails.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.base.BaseErrorResponse;

public class BoltOnActivationResponse extends BaseErrorResponse {

    public static final int DEFAULT_ERROR_CODE = 1;
    public static final int PRECONDITION_FAILED_CODE = 3;

    public enum BoltOnActivationErrors {
        DEFAULT_ERROR(DEFAULT_ERROR_CODE, R.string.error_roaming_update_failed),
        PRECONDITION_FAILED(PRECONDITION_FAILED_CODE, R.string.error_roaming_update_in_progress);

        public int mErrorCode;
        /**
         * Android string resource id of the message shown for this error.
         */
        public int mMessageCode;

        BoltOnActivationErrors(int errorCode, int messageCode) {
            mErrorCode = errorCode;
            mMessageCode = messageCode;
        }

        /**
         * Code 3 maps to PRECONDITION_FAILED; every other code, including 1, 0 or a negative
         * number, falls to DEFAULT_ERROR.
         */
        public static BoltOnActivationErrors fromErrorCode(int code) {
            switch (code) {
                case PRECONDITION_FAILED_CODE: {
                    return PRECONDITION_FAILED;
                }
                default: {
                    return DEFAULT_ERROR;
                }
            }
        }

        public int getMessageCode() {
            return mMessageCode;
        }
    }

}
