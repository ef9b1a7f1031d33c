/*
 * Delegates the sorting of billing-account data into CommonInvoices to the
 * BillingAccountRepository singleton, which InvoicesFragment uses before filling its adapter.
 */
package bg.lorririo.mobile.ui.invoices;

import bg.lorririo.mobile.data.repository.BillingAccountRepository;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.CommonInvoices;

import java.util.List;

public class InvoicesPresenter implements InvoicesContract.Presenter {

    @Override
    public List<CommonInvoices> sortCommonInvoices(List<BillingAccountData> billingAccountData) {
        return BillingAccountRepository.getInstance().findSortedCommonInvoices(billingAccountData);
    }
}
