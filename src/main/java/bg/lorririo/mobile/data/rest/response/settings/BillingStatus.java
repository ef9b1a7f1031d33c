/*
 * Billing status values, each pairing a constant with a capitalised string that getValue returns.
 */
package bg.lorririo.mobile.data.rest.response.settings;

/**
 * Type of billing status
 */
public enum BillingStatus {

    NORMAL("Normal"),
    OVERDUE("Overdue");

    public String value;

    BillingStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
