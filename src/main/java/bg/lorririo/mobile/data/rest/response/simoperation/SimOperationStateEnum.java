/*
 * Lists the outcomes a SIM operation can report; each constant stores a string identical to its
 * own name, and getExternalValue returns that string.
 */
package bg.lorririo.mobile.data.rest.response.simoperation;

public enum SimOperationStateEnum {
    OK("OK"),
    REQUEST_IS_RUNNING("REQUEST_IS_RUNNING"),
    INVALID_ICC_ID("INVALID_ICC_ID"),
    UNDEFINED("UNDEFINED"),
    TECHNICAL_ISSUE("TECHNICAL_ISSUE");

    public String value;

    SimOperationStateEnum(final String value) {
        this.value = value;
    }

    public String getExternalValue() {
        return value;
    }
}
