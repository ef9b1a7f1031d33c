/*
 * Turns the numeric error code of a BaseErrorResponse into an UpdateUsernameErrors constant that
 * carries the string resource to show.
 */
package bg.lorririo.mobile.data.rest.response.changecredentials;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.base.BaseErrorResponse;

public class UpdateUsernameErrorResponse extends BaseErrorResponse {

    public static final int DEFAULT_ERROR_CODE = 0;
    public static final int WRONG_CREDENTIALS_CODE = 1;
    public static final int EXISTING_USERNAME_CODE = 2;

    public UpdateUsernameErrors getCurrentError() {
        // getErrorCode comes from BaseErrorResponse, and unknown codes fall back to DEFAULT_ERROR.
        return UpdateUsernameErrors.fromErrorCode(getErrorCode());
    }

    public enum UpdateUsernameErrors {

        DEFAULT_ERROR(DEFAULT_ERROR_CODE, R.string.error_update_data_failed),
        /**
         * Uses the same generic message as DEFAULT_ERROR; only EXISTING_USERNAME has its own text.
         */
        WRONG_CREDENTIALS(WRONG_CREDENTIALS_CODE, R.string.error_update_data_failed),
        EXISTING_USERNAME(EXISTING_USERNAME_CODE, R.string.error_username_already_exists);

        public int mErrorCode;
        /**
         * A string resource id from R, not an error code.
         */
        public int mMessageCode;

        UpdateUsernameErrors(int errorCode, int messageCode) {
            mErrorCode = errorCode;
            mMessageCode = messageCode;
        }

        public int getMessageCode() {
            return mMessageCode;
        }

        /**
         * Maps 0, 1 and 2 to their constants, and any other value, for example 7 or -1, falls
         * through to DEFAULT_ERROR, so this never returns null.
         */
        public static UpdateUsernameErrors fromErrorCode(int errorCode) {
            switch (errorCode) {
                case DEFAULT_ERROR_CODE:
                    return DEFAULT_ERROR;
                case WRONG_CREDENTIALS_CODE:
                    return WRONG_CREDENTIALS;
                case EXISTING_USERNAME_CODE:
                    return EXISTING_USERNAME;
                default: {
                    return DEFAULT_ERROR;
                }
            }
        }
    }
}
