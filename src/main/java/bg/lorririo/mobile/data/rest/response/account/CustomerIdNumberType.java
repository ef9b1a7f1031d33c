/*
 * Lists kinds of customer identity number, each paired with a readable string held in
 * externalValue.
 */
package bg.lorririo.mobile.data.rest.response.account;

public enum CustomerIdNumberType {

    EGN("EGN"),
    PERSONAL_NUMBER_OF_FOREIGNER("Personal Number of Foreigner"),
    PASSPORT("Passport"),
    BULSTAT("BULSTAT");

    public String externalValue;

    CustomerIdNumberType(String externalValue) {
        this.externalValue = externalValue;
    }
}
