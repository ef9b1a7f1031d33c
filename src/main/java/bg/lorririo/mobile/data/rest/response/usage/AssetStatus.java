/*
 * Maps asset status strings to constants, each of which keeps its display string, and fromValue
 * parses such strings back into constants.
 */
package bg.lorririo.mobile.data.rest.response.usage;

public enum AssetStatus {
    SUSPENDED("Suspended"),
    SUSPENSION_PENDING("Suspension Pending"),
    ACTIVE("Active"),
    REACTIVATION_PENDING("Reactivation Pending"),
    REINSTALLATION_IN_PROGRESS("Reinstallation In Progress"),
    /**
     * The string ends with a single ellipsis character rather than three dots, and fromValue needs
     * that same character to match.
     */
    RESETTING_PIN("Resetting PIN\u2026"),
    TERMINATED("Terminated");

    public String mValue;

    AssetStatus(String value) {
        mValue = value;
    }

    public static AssetStatus fromValue(String value) {
        // Matching is exact and case-sensitive, and any unknown string falls back to ACTIVE; a
        // null value throws because a switch on a String dereferences it.
        switch (value) {
            case "Suspended":
                return SUSPENDED;
            case "Suspension Pending":
                return SUSPENSION_PENDING;
            case "Reactivation Pending":
                return REACTIVATION_PENDING;
            case "Reinstallation In Progress":
                return REINSTALLATION_IN_PROGRESS;
            case "Resetting PIN\u2026":
                return RESETTING_PIN;
            case "Terminated":
                return TERMINATED;
            case "Active":
            default:
                return ACTIVE;
        }
    }

    public String getValue() {
        return mValue;
    }
}
