/*
 * Asks the repository singleton for payment history, passing itself as the callback, and forwards
 * the outcome to the view. Both callbacks return early when the view is inactive; otherwise they
 * stop the refresh spinner and the loading indicator. A result is shown only for request code 127
 * with PaymentHistoryResponse data, after conversion to one list of common entries. Error code -1
 * switches the view to its no-data state, and any other code is shown as an error message.
 */
package bg.lorririo.mobile.ui.history.payment;

import bg.lorririo.mobile.data.repository.PaymentHistoryRepository;
import bg.lorririo.mobile.data.rest.response.history.payments.CommonPaymentsHistory;
import bg.lorririo.mobile.data.rest.response.history.payments.PaymentHistoryResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class PaymentHistoryPresenter extends BasePresenter implements PaymentHistoryContract.Presenter {

    public PaymentHistoryPresenter(PaymentHistoryContract.View view) {
        this.view = view;
    }

    @Override
    public void getPaymentsHistory() {
        view.setLoadingIndicator(true);
        PaymentHistoryRepository.getInstance().getPaymentsHistory(this);
    }

    @Override
    public void onDataReceived(int requestCode, Object data) {
        // Callbacks can arrive after the view is no longer active, and this guard keeps them from
        // touching it.
        if (!view.isActive()) {
            return;
        }

        view.stopRefreshSpinner();
        view.setLoadingIndicator(false);

        // Any other request code, null data or data of another type ends here, with the indicators
        // already stopped.
        if (requestCode == 127) {
            if (data != null) {
                if (data instanceof PaymentHistoryResponse) {
                    // The response is merged into one list of common entries. The view is cast
                    // because the base field has the base view type.
                    List<CommonPaymentsHistory> paymentsHistoryList = PaymentHistoryResponse.getCommonPaymentsList((PaymentHistoryResponse) data);
                    ((PaymentHistoryContract.View) view).showPaymentsHistory(paymentsHistoryList);
                }
            }
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int errorCode) {
        if (!view.isActive()) {
            return;
        }

        view.stopRefreshSpinner();
        view.setLoadingIndicator(false);

        // Error code -1 is handled apart from all other codes, showing the no-data view instead of
        // a message.
        if (errorCode == -1) {
            view.setNoDataView(true);
        } else {
            view.showErrorMessage(errorCode);
        }
    }
}
