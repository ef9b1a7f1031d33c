/*
 * Builds the parameters of an invoice request from a BillingAccountData: account code, invoice
 * language and invoice code. Any null or empty source value is replaced by the empty string.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import android.text.TextUtils;

public class InvoiceRequestData {

    public String mAccountCode;
    public String mInvoiceLanguage;
    public String mInvoiceCode;


    public InvoiceRequestData(BillingAccountData billingAccountData, String invoiceCode) {
        mAccountCode = !TextUtils.isEmpty(billingAccountData.getAccountCode()) ? billingAccountData.getAccountCode() : "";
        // When no invoice code is given, the account's newest invoice number is used. For example,
        // a null code with newest number "X" gives "X", and if both are empty the result is "".
        if (TextUtils.isEmpty(invoiceCode)) {
            invoiceCode = !TextUtils.isEmpty(billingAccountData.getNewestInvoiceNumber()) ? billingAccountData
                    .getNewestInvoiceNumber() : "";
        }
        mInvoiceCode = invoiceCode;

        mInvoiceLanguage = !TextUtils.isEmpty(billingAccountData.getInvoiceLanguage()) ? billingAccountData.getInvoiceLanguage() : "";
    }

    public String getAccountCode() {
        return mAccountCode;
    }

    public String getInvoiceCode() {
        return mInvoiceCode;
    }

    public String getInvoiceLanguage() {
        return mInvoiceLanguage;
    }
}
