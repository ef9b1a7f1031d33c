/*
 * Links the archive view to InvoicesArchiveRepository. getInvoicesArchive clears the no-data
 * state, shows the loader and hands the request to the repository singleton, with this presenter
 * as the callback. The repository's answer comes back through onDataReceived or onErrorReceived.
 * Both do nothing once the view is no longer active.
 */
package bg.lorririo.mobile.ui.invoices.archive;

import bg.lorririo.mobile.data.repository.InvoicesArchiveRepository;
import bg.lorririo.mobile.data.rest.response.invoice.InvoicesArchiveData;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class InvoicesArchivePresenter extends BasePresenter implements InvoicesArchiveContract.Presenter {

    public InvoicesArchivePresenter(InvoicesArchiveContract.View view) {
        // This sets the view field inherited from BasePresenter, which both callbacks read.
        this.view = view;
    }

    @Override
    public void getInvoicesArchive(String accountCode) {
        view.setNoDataView(false);
        view.setLoadingIndicator(true);
        InvoicesArchiveRepository.getInstance().getInvoicesArchive(accountCode, this);
    }

    @Override
    public void onDataReceived(int requestCode, Object data) {
        if (view.isActive()) {
            switch (requestCode) {
                // Only request code 105 is handled; any other code leaves the loader showing.
                case 105:
                    if (data instanceof List) {
                        List<?> resultList = (List<?>) data;
                        // An empty list, or one whose first element is not InvoicesArchiveData, is
                        // not shown, but the loader is still hidden below.
                        if (!resultList.isEmpty() && resultList.get(0) instanceof InvoicesArchiveData) {
                            ((InvoicesArchiveContract.View) view).showInvoicesArchive((List<InvoicesArchiveData>) data);
                        }
                    }
                    view.setLoadingIndicator(false);
                    view.updateConfigTextViewsByTags();
                    break;
            }
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int errorCode) {
        if (view.isActive()) {
            view.setLoadingIndicator(false);
            // An error code of -1 switches to the no-data view instead of showing an error
            // message.
            if (errorCode == -1) {
                view.setNoDataView(true);
            } else {
                view.showErrorMessage(errorCode);
            }
        }
    }

}
