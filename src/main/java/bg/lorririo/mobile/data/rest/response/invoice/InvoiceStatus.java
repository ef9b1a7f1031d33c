/*
 * Maps invoice status texts received from the server to constants. Each of the three payment
 * states has two accepted spellings, kept as separate constants. Any other text ends in
 * UNSUPPORTED.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

public enum InvoiceStatus {
    NOT_PAID("Not Paid"),
    NOT_PAID_BG("Неплатена"),
    FULLY_PAID("Fully Paid"),
    FULLY_PAID_BG("Изцяло платена"),
    PARTIALLY_PAID("Partially Paid"),
    PARTIALLY_PAID_BG("Частично платена"),
    UNSUPPORTED("Unsupported");  // fallback for unrecognized status values

    public String mValue;

    InvoiceStatus(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Exact, case-sensitive match; any other text, including "", gives UNSUPPORTED. Null throws
     * NullPointerException, which is why callers swap null for "".
     */
    public static InvoiceStatus fromValue (String value) {
        switch (value) {
            case "Not Paid":
                return NOT_PAID;
            case "Fully Paid":
                return FULLY_PAID;
            case "Partially Paid":
                return PARTIALLY_PAID;
            case "Неплатена":
                return NOT_PAID_BG;
            case "Изцяло платена":
                return FULLY_PAID_BG;
            case "Частично платена":
                return PARTIALLY_PAID_BG;
            default:
                return UNSUPPORTED;
        }
    }
}
