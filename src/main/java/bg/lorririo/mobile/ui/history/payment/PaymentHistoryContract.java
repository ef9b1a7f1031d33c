/*
 * Pairs a presenter that starts loading payment history with a view that receives the merged list
 * to display, both built on the shared base contract.
 */
package bg.lorririo.mobile.ui.history.payment;

import bg.lorririo.mobile.data.rest.response.history.payments.CommonPaymentsHistory;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface PaymentHistoryContract {

    interface Presenter extends BaseContract.Presenter {

        void getPaymentsHistory();
    }

    interface View extends BaseContract.View {

        void showPaymentsHistory(List<CommonPaymentsHistory> paymentsHistoryList);
    }
}
