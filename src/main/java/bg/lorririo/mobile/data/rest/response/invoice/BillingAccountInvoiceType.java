/*
 * Maps three invoice delivery types to string resource IDs, so each can be shown as text through
 * getValue(Context). A type can be looked up from its resource ID with fromValue, or from its
 * constant name sent as text with fromStringValue. Both lookups throw IllegalArgumentException for
 * any value outside the three.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import android.content.Context;

import bg.lorririo.mobile.R;

public enum BillingAccountInvoiceType {
    PAPER(R.string.invoice_type_paper_text),
    EINVOICE(R.string.invoice_type_einvoice_text),
    EINVOICEONEMAIL(R.string.invoice_type_invoiceonemail_text);

    /**
     * String resource ID for the display text; it is also the key that fromValue matches on.
     */
    public final int mType;

    BillingAccountInvoiceType(int type) {
        mType = type;
    }

    public int getType () {
        return mType;
    }

    public static BillingAccountInvoiceType fromValue (int type) {
        switch (type) {
            case R.string.invoice_type_paper_text:
                return PAPER;
            case R.string.invoice_type_einvoice_text:
                return EINVOICE;
            case R.string.invoice_type_invoiceonemail_text:
                return EINVOICEONEMAIL;
            default:
                throw new IllegalArgumentException("Undefined enum value " + type);
        }
    }

    /**
     * Matches the exact, case-sensitive constant names; a null argument makes the string switch
     * throw NullPointerException.
     */
    public static BillingAccountInvoiceType fromStringValue(String type) {
        switch (type) {
            case "PAPER":
                return PAPER;
            case "EINVOICE":
                return EINVOICE;
            case "EINVOICEONEMAIL":
                return EINVOICEONEMAIL;
            default:
                throw new IllegalArgumentException("Undefined enum value " + type);
        }
    }

    public String getValue(Context context) {
        return context.getString(mType);
    }
}
