/*
 * Lists customer account statuses, each paired with an external string that getExternalValue
 * returns.
 */
package bg.lorririo.mobile.data.rest.response.account;

public enum CustomerStatusDefinition {

    ACTIVATION_PENDING("Activation Pending"),
    ACTIVE("Active"),
    INACTIVE("Inactive"),
    ACTIVE_IN_GENEVA("Active in Geneva"),
    PARKED("Parked"),
    PROSPECT("Prospect");

    public String externalValue;

    /**
     * No constant uses this constructor; if one did, its externalValue would stay null.
     */
    CustomerStatusDefinition() {
    }

    CustomerStatusDefinition(String externalValue) {
        this.externalValue = externalValue;
    }

    public String getExternalValue() {
        return externalValue;
    }
}
