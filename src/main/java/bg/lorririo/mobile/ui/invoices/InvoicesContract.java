/*
 * Declares the invoices screen's view/presenter contract: an empty View extending the base view,
 * and a Presenter that turns billing accounts into one displayable CommonInvoices list.
 */
package bg.lorririo.mobile.ui.invoices;

import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.CommonInvoices;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface InvoicesContract {

    interface View extends BaseContract.View {


    }

    interface Presenter {


        List<CommonInvoices> sortCommonInvoices(List<BillingAccountData> billingAccountList);
    }

}
