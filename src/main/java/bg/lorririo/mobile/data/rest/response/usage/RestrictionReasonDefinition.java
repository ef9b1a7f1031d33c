/*
 * Maps restriction reason strings from a response to constants. EMPTY is the fallback for any text
 * that matches no other constant's value.
 */
package bg.lorririo.mobile.data.rest.response.usage;

public enum RestrictionReasonDefinition {

    EMPTY(""),
    CUSTOMER_REQUEST("Customer Request"),
    FRAUD("Fraud"),
    OVERDUE("Overdue"),
    CREDIT_LIMIT_BY_SIM("Credit Limit By SIM"),
    CREDIT_LIMIT("Credit Limit"),
    COLLECTIONS("Collections"),
    OTHER("Other"),
    GENEVA("Geneva"),
    SIEBEL("Siebel");

    public String mValue;

    RestrictionReasonDefinition(String value) {
        mValue = value;
    }

    /**
     * Matching is exact and case-sensitive, so "fraud" yields EMPTY, not FRAUD. A null argument
     * throws NullPointerException from the String switch. Each new constant needs its own case
     * here.
     */
    public static RestrictionReasonDefinition fromValue(String value) {
        switch (value) {
            case "Customer Request":
                return CUSTOMER_REQUEST;
            case "Fraud":
                return FRAUD;
            case "Overdue":
                return OVERDUE;
            case "Credit Limit By SIM":
                return CREDIT_LIMIT_BY_SIM;
            case "Credit Limit":
                return CREDIT_LIMIT;
            case "Collections":
                return COLLECTIONS;
            case "Other":
                return OTHER;
            case "Geneva":
                return GENEVA;
            case "Siebel":
                return SIEBEL;
            default:
                return EMPTY;
        }
    }

    public String getValue() {
        return mValue;
    }
}
