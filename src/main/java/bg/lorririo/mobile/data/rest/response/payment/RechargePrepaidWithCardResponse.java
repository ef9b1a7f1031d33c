/*
 * Models the reply to a card top-up of a prepaid service and turns its numeric status into
 * user-facing errors. Gson fills mStatusCode as a string. Once that string is converted to an int,
 * RechargePrepaidStatus.fromErrorCode picks a constant. That constant's two string resource ids
 * give the main message and the status message.
 */
package bg.lorririo.mobile.data.rest.response.payment;

import bg.lorririo.mobile.R;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the rest response for recharging prepaid service with credit or debit card.
 * <br>
 * Model class.
 */
public class RechargePrepaidWithCardResponse {
    /**
     * Codes 0 to 7 serve as the first argument of each RechargePrepaidStatus constant and as the
     * cases of fromErrorCode.
     */
    public static final int DEFAULT_ERROR = 0;

    public static final int ACTIVE_ERROR = 1;

    public static final int SUSPENDED_ERROR = 2;

    public static final int DISABLED_ERROR = 3;

    public static final int EXPIRED_ERROR = 4;

    public static final int STOLEN_ERROR = 5;

    public static final int BLOCKED_ERROR = 6;

    public static final int NGIN_ERROR = 7;

    /**
     * All credit/debit card recharge errors are in this enumeration.
     */
    public enum RechargePrepaidStatus {
        /**
         * The third argument is the status message. SUSPENDED and DISABLED share one, STOLEN and
         * BLOCKED share one, and DEFAULT, ACTIVE_PREPAID_CARD and SERVER_ERROR share
         * error_prepaid_active.
         */
        DEFAULT(DEFAULT_ERROR, R.string.error_prepaid_recharging, R.string.error_prepaid_active),
        ACTIVE_PREPAID_CARD(ACTIVE_ERROR, R.string.error_prepaid_recharging_with_card_active, R.string.error_prepaid_active),
        SUSPENDED_PREPAID_CARD(SUSPENDED_ERROR, R.string.error_prepaid_recharging_with_card_suspended, R.string.error_prepaid_graced_or_disabled),
        DISABLED_PREPAID_CARD(DISABLED_ERROR, R.string.error_prepaid_recharging_with_card_disabled, R.string.error_prepaid_graced_or_disabled),
        EXPIRED_PREPAID_CARD(EXPIRED_ERROR, R.string.error_prepaid_recharging_with_card_exprired, R.string.error_prepaid_expired),
        STOLEN_PREPAID_CARD(STOLEN_ERROR, R.string.error_prepaid_recharging_with_card_stolen, R.string.error_prepaid_claim_missing_or_blocked),
        BLOCKED_PREPAID_CARD(BLOCKED_ERROR, R.string.error_prepaid_recharging_with_card_blocked, R.string.error_prepaid_claim_missing_or_blocked),
        SERVER_ERROR(NGIN_ERROR, R.string.error_no_prepaid_status, R.string.error_prepaid_active);

        public int mErrorCode;
        public int mMessageResourceCode;
        public int mStatusMessageResourceCode;

        RechargePrepaidStatus(int errorCode, int messageResourceCode, int mStatusMessageResourceCode) {
            mErrorCode = errorCode;
            mMessageResourceCode = messageResourceCode;
            this.mStatusMessageResourceCode = mStatusMessageResourceCode;
        }

        /**
         * Only codes 1 to 6 have their own case. Every other value, including DEFAULT_ERROR 0,
         * NGIN_ERROR 7 and negatives, falls through to SERVER_ERROR, so this method never returns
         * DEFAULT. For example, 3 gives DISABLED_PREPAID_CARD, while 9 gives SERVER_ERROR with its
         * error_no_prepaid_status message.
         */
        public static final RechargePrepaidStatus fromErrorCode(int anErrorCode) {
            switch (anErrorCode) {
                case ACTIVE_ERROR:
                    return ACTIVE_PREPAID_CARD;

                case SUSPENDED_ERROR:
                    return SUSPENDED_PREPAID_CARD;

                case DISABLED_ERROR:
                    return DISABLED_PREPAID_CARD;

                case EXPIRED_ERROR:
                    return EXPIRED_PREPAID_CARD;

                case STOLEN_ERROR:
                    return STOLEN_PREPAID_CARD;

                case BLOCKED_ERROR:
                    return BLOCKED_PREPAID_CARD;

                default:
                    break;
            }
            return SERVER_ERROR;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public int getMessageResourceCode() {
            return mMessageResourceCode;
        }

        public int getStatusMessageResourceCode() {
            return mStatusMessageResourceCode;
        }
    }

    /**
     * Kept as the raw string from "statusCode". It holds no parsed code, so it has to be converted
     * to an int before fromErrorCode can take it.
     */
    @SerializedName("statusCode")
    public String mStatusCode;

    public String getStatusCode() {
        return mStatusCode;
    }
}
