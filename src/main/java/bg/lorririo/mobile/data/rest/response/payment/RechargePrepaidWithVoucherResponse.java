/*
 * Models the reply to a voucher top-up of a prepaid service: a raw status code, a hybrid flag, a
 * final expiry date and an amount, each filled by Gson from the JSON key named on its field. The
 * nested enum maps an int error code to a single string resource id for display. It works like the
 * card top-up response but carries one message per constant.
 */
package bg.lorririo.mobile.data.rest.response.payment;

import bg.lorririo.mobile.R;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the rest response for recharging prepaid service with voucher.
 * <br>
 * Model class.
 */
public class RechargePrepaidWithVoucherResponse {
    /**
     * The codes are not contiguous. Codes 1 to 3, 9 to 11 and 13 to 16 have no constant here and
     * so fall to DEFAULT in fromErrorCode.
     */
    public static final int DEFAULT_ERROR = 0;

    public static final int NUMBER_IS_NOT_PREPAID_ERROR = 4;

    public static final int ACCOUNT_NOT_FOUND_ERROR = 5;

    public static final int HIGHEST_LIMIT_VIOLATION_ERROR = 6;

    public static final int LOWEST_LIMIT_VIOLATION_ERROR = 7;

    public static final int DAILY_RECHARGE_THRESHOLD_VIOLATION_ERROR = 8;

    public static final int ACCOUNT_STATE_INAPPROPRIATE_ERROR = 12;

    public static final int VOUCHER_UNKNOWN_ERROR = 17;

    public static final int VOUCHER_EXPIRED_ERROR = 18;

    public static final int VOUCHER_ALREADY_USED_ERROR = 19;

    public static final int VOUCHER_LOST_ERROR = 20;

    /**
     * All voucher top-up recharge errors are in this enumeration.
     */
    public enum RechargePrepaidWithVoucherErrors {
        /**
         * Several constants share error_prepaid_recharging, so DEFAULT, ACCOUNT_NOT_FOUND and
         * INAPPROPRIATE_ACCOUNT show the same text.
         */
        DEFAULT(DEFAULT_ERROR, R.string.error_prepaid_recharging),
        NUMBER_IS_NOT_PREPAID(NUMBER_IS_NOT_PREPAID_ERROR, R.string.error_prepaid_recharging_not_prepaid),
        ACCOUNT_NOT_FOUND(ACCOUNT_NOT_FOUND_ERROR, R.string.error_prepaid_recharging),
        HIGHEST_LIMIT_VIOLATION(HIGHEST_LIMIT_VIOLATION_ERROR, R.string.error_prepaid_recharging_highest_limit_violation),
        LOWEST_LIMIT_VIOLATION(LOWEST_LIMIT_VIOLATION_ERROR, R.string.error_prepaid_recharging_lowest_limit_violation),
        DAILY_RECHARGE_THRESHOLD_VIOLATION(DAILY_RECHARGE_THRESHOLD_VIOLATION_ERROR, R.string.error_prepaid_recharging_daily_limit),
        VOUCHER_EXPIRED(VOUCHER_EXPIRED_ERROR, R.string.error_prepaid_recharging_voucher_expired),
        VOUCHER_ALREADY_USED(VOUCHER_ALREADY_USED_ERROR, R.string.error_prepaid_recharging_voucher_already_used),
        VOUCHER_LOST(VOUCHER_LOST_ERROR, R.string.error_prepaid_recharging_voucher_lost),
        VOUCHER_UNKNOWN(VOUCHER_UNKNOWN_ERROR, R.string.error_voucher_unknown),
        INAPPROPRIATE_ACCOUNT(ACCOUNT_STATE_INAPPROPRIATE_ERROR, R.string.error_prepaid_recharging);

        public int mErrorCode;
        public int mMessageResourceCode;

        RechargePrepaidWithVoucherErrors(int errorCode, int messageResourceCode) {
            mErrorCode = errorCode;
            mMessageResourceCode = messageResourceCode;
        }

        /**
         * Nine codes have their own case. ACCOUNT_STATE_INAPPROPRIATE_ERROR 12 has none, so it,
         * DEFAULT_ERROR 0 and any unknown value return DEFAULT. For example, 19 gives
         * VOUCHER_ALREADY_USED, and 12 gives DEFAULT, whose message is the same as that of
         * INAPPROPRIATE_ACCOUNT.
         */
        public static final RechargePrepaidWithVoucherErrors fromErrorCode(int anErrorCode) {
            switch (anErrorCode) {
                case NUMBER_IS_NOT_PREPAID_ERROR:
                    return NUMBER_IS_NOT_PREPAID;

                case ACCOUNT_NOT_FOUND_ERROR:
                    return ACCOUNT_NOT_FOUND;

                case HIGHEST_LIMIT_VIOLATION_ERROR:
                    return HIGHEST_LIMIT_VIOLATION;

                case LOWEST_LIMIT_VIOLATION_ERROR:
                    return LOWEST_LIMIT_VIOLATION;

                case DAILY_RECHARGE_THRESHOLD_VIOLATION_ERROR:
                    return DAILY_RECHARGE_THRESHOLD_VIOLATION;

                case VOUCHER_EXPIRED_ERROR:
                    return VOUCHER_EXPIRED;

                case VOUCHER_ALREADY_USED_ERROR:
                    return VOUCHER_ALREADY_USED;

                case VOUCHER_LOST_ERROR:
                    return VOUCHER_LOST;

                case VOUCHER_UNKNOWN_ERROR:
                    return VOUCHER_UNKNOWN;

                default:
                    break;
            }

            return DEFAULT;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public int getMessageResourceCode() {
            return mMessageResourceCode;
        }
    }

    /**
     * Raw string from "statusCode". It must be turned into an int before fromErrorCode can use it.
     */
    @SerializedName("statusCode")
    public String mStatusCode;

    /**
     * Primitive, so it reads false when the "hybrid" key is absent from the JSON.
     */
    @SerializedName("hybrid")
    public boolean isHybridAsset;

    /**
     * Payment final date
     */
    @SerializedName("finalExpiredDate")
    public String mFinalExpiredDate;

    /**
     * Payment amount
     */
    @SerializedName("amount")
    public double mAmount;

    /**
     * Returns 0.0 when "amount" was absent, since the primitive field keeps its default.
     */
    public double getAmount() {
        return mAmount;
    }

    /**
     * Returned exactly as received; no date parsing happens here.
     */
    public String getFinalExpiredDate() {
        return mFinalExpiredDate;
    }

    public String getStatusCode() {
        return mStatusCode;
    }

    public boolean isHybridAsset() {
        return isHybridAsset;
    }

}
