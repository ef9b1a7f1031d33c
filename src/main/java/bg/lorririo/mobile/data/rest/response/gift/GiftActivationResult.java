/*
 * Carries the outcome of a gift activation as one GiftResultState. fromExternalValue and
 * getExternalValue convert between those states and their readable text.
 */
package bg.lorririo.mobile.data.rest.response.gift;

import com.google.gson.annotations.SerializedName;

public class GiftActivationResult {

    @SerializedName("giftResult")
    public GiftResultState mGiftResultState;

    public GiftResultState getGiftResultState() {
        return mGiftResultState;
    }

    /**
     * Gson fills mGiftResultState by matching constant names such as SUCCESS. The mResult text is
     * what the two conversion methods work with.
     */
    public enum GiftResultState {
        INCORRECT_FORMAT("Incorrect format"), INACTIVE_NUMBER("Inactive number"), INCOMPATIBLE_GIFT("Incompatible gift"), NO_BALANCE("No balance"),
        SUCCESS("Success"), UNDEFINED("Undefined"), OPEN_ORDER("Open Order");

        @SerializedName("result")
        public String mResult;

        GiftResultState(String status) {
            mResult = status;
        }

        /**
         * Matches exact, case-sensitive text: "Success" gives SUCCESS, while "success" or
         * "Undefined" falls to UNDEFINED. A null argument makes the String switch throw
         * NullPointerException.
         */
        public static GiftResultState fromExternalValue(String result) {
            switch (result) {
                case "Incorrect format":
                    return INCORRECT_FORMAT;
                case "Inactive number":
                    return INACTIVE_NUMBER;
                case "Incompatible gift":
                    return INCOMPATIBLE_GIFT;
                case "No balance":
                    return NO_BALANCE;
                case "Success":
                    return SUCCESS;
                case "Open Order":
                    return OPEN_ORDER;
                default:
                    return UNDEFINED;
            }
        }

        public String getExternalValue() {
            return mResult;
        }
    }
}
