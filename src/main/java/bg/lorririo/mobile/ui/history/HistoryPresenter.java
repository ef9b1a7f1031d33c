/*
 * Requests action history from the ActionHistoryRepository singleton and routes its callbacks to
 * the view. Callbacks are ignored once the view is no longer active.
 */
package bg.lorririo.mobile.ui.history;

import androidx.annotation.NonNull;

import bg.lorririo.mobile.data.repository.ActionHistoryRepository;
import bg.lorririo.mobile.data.rest.response.history.ActionHistory;
import bg.lorririo.mobile.data.rest.response.history.ActionHistoryType;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class HistoryPresenter extends BasePresenter implements HistoryContract.Presenter {

    public HistoryPresenter(HistoryContract.View view) {
        this.view = view;
    }

    @Override
    public void getActionHistory(@NonNull ActionHistoryType actionTypes) {
        view.setLoadingIndicator(true);
        // Passes itself as the callback, so results return through onDataReceived or
        // onErrorReceived.
        ActionHistoryRepository.getInstance().getActionHistory(this, actionTypes);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataReceived(int requestType, Object data) {
        // Returns before touching any indicator when the view is inactive.
        if (!view.isActive()) {
            return;
        }
        view.stopRefreshSpinner();
        view.setLoadingIndicator(false);
        // Only request type 128 reaches the view. Any other type just stops the spinner and
        // loading indicator.
        switch (requestType) {
            // action history request
            case 128:
                ((HistoryContract.View) view).showActionHistory((List<ActionHistory>) data);
                break;
        }
    }

    @Override
    public void onErrorReceived(int requestType, int errorCode) {
        // Errors follow the same active check and indicator reset as successful data before
        // choosing between the no-data view and an error message.
        if (!view.isActive()) {
            return;
        }

        view.stopRefreshSpinner();
        view.setLoadingIndicator(false);

        // -1 means no data found
        if (errorCode == -1) {
            view.setNoDataView(true);
        } else {
            view.showErrorMessage(errorCode);
        }
    }
}
