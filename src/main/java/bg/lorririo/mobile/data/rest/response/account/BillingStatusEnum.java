/*
 * Maps billing status strings from the server to enum constants, with UNDEFINED for anything it
 * does not recognize.
 */
package bg.lorririo.mobile.data.rest.response.account;

public enum  BillingStatusEnum {
    NORMAL("Normal"),
    OVERDUE("Overdue"),
    UNDEFINED("Undefined");

    public String value;

    BillingStatusEnum(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive, so "normal" gives UNDEFINED; a null argument throws
     * NullPointerException from the String switch.
     */
    public static BillingStatusEnum fromValue(String value) {
        switch (value){
            case "Normal":
                return NORMAL;
            case "Overdue":
                return OVERDUE;
        }
        return UNDEFINED;
    }

    public String getExternalValue() {
        return value;
    }
}
