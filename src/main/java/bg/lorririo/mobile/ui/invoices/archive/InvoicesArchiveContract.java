/*
 * Pairs the archive screen, which receives the invoice list, with a presenter that fetches that
 * list by account code.
 */
package bg.lorririo.mobile.ui.invoices.archive;

import bg.lorririo.mobile.data.rest.response.invoice.InvoicesArchiveData;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface InvoicesArchiveContract {

    interface View extends BaseContract.View {

        void showInvoicesArchive(List<InvoicesArchiveData> data);
    }

    interface Presenter extends BaseContract.Presenter {
        void getInvoicesArchive(String accountCode);

    }
}
