/*
 * Lets credit notes and invoices be told apart through getCurrentType() by the types that
 * implement it.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

public interface CommonInvoices {
    enum InvoiceType {
        CREDIT_NOTE,
        INVOICE
    }

    CommonInvoices.InvoiceType getCurrentType();
}
