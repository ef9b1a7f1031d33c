/*
 * SMS sending outcomes, each carrying an external string; since no @SerializedName is present,
 * Gson matches constant names and not these strings.
 */
package bg.lorririo.mobile.data.rest.response.settings;

/**
 * Result of sending sms message
 */
public enum SendSmsResult {

    SENT_SETTINGS("SentSettings"),
    /**
     * The constant name and its external string differ, so code comparing against getExternalValue
     * must use "SentSMS".
     */
    SENT_SMS_NOT_SUPPORTED("SentSMS"),
    NO_ACTION("");

    public String value;

    SendSmsResult(String externalValue) {
        this.value = externalValue;
    }

    public String getExternalValue() {
        return value;
    }
}
