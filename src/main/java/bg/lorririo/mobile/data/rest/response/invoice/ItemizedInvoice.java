/*
 * Maps the itemized-invoice setting to string resource IDs. A value can be resolved from such an
 * ID, or from the server codes YES, NO, NA and PARTIAL. Both lookups throw
 * IllegalArgumentException on anything else.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import bg.lorririo.mobile.R;

public enum ItemizedInvoice {
    YES(R.string.itemized_invoice_yes_text),
    NO(R.string.itemized_invoice_no_text),
    NOT_ANNOUNCED(R.string.itemized_invoice_na_text),
    PARTIAL(R.string.itemized_invoice_partial_text);

    public int mValue;

    ItemizedInvoice(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static ItemizedInvoice fromValue(int value) {
        switch (value) {
            case R.string.itemized_invoice_yes_text:
                return YES;
            case R.string.itemized_invoice_no_text:
                return NO;
            case R.string.itemized_invoice_na_text:
                return NOT_ANNOUNCED;
            case R.string.itemized_invoice_partial_text:
                return  PARTIAL;
            default:
                throw new IllegalArgumentException("Undefined enum value " + value);
        }
    }

    /**
     * The code NA, not the constant name, selects NOT_ANNOUNCED, so "NOT_ANNOUNCED" throws. A null
     * value throws NullPointerException.
     */
    public static ItemizedInvoice fromStringValue(String value) {
        switch (value) {
            case "YES":
                return YES;
            case "NO":
                return NO;
            case "NA":
                return NOT_ANNOUNCED;
            case "PARTIAL":
                return  PARTIAL;
            default:
                throw new IllegalArgumentException("Undefined enum value " + value);
        }
    }
}
