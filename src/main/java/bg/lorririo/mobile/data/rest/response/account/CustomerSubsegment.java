/*
 * Lists customer subsegments as bare constants that carry no extra data.
 */
package bg.lorririo.mobile.data.rest.response.account;

public enum CustomerSubsegment {

    ACCOUNT_MANAGED,
    NOT_ACCOUNT_MANAGED,
    RESIDENTIAL,
    UNSPECIFIED,
    CORPORATE,
    ;

    CustomerSubsegment() {
    }
}
