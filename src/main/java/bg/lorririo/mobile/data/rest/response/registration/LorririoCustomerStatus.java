/*
 * Lists customer statuses, each carrying a display text in value. With no @SerializedName on the
 * constants, Gson matches them by constant name rather than by value.
 */
package bg.lorririo.mobile.data.rest.response.registration;

/**
 * This enum represents the possible customer statuses.
 */
public enum LorririoCustomerStatus {
    PENDING_MANUAL_AUTH("Pending Manual Authentication"),

    PENDING_EMAIL_CONFIRMATION("Pending Email Confirmation"),

    PENDING_EMAIL_CONFIRMATION_MANUAL("Pending Email Confirmation Manual"),

    ACTIVE("Active"),

    CANCELLED("CANCELLED"),

    INACTIVE("Inactive");

    public String value;

    /**
     * No constant uses this constructor; a constant that did would have a null value.
     */
    LorririoCustomerStatus() {

    }

    LorririoCustomerStatus(String value) {

        this.value = value;

    }
}
