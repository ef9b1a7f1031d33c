/*
 * Pairs a payment screen with its presenter: the presenter starts one of four payment requests and
 * the view receives the resulting PaymentResponse to open in a web view.
 */
package bg.lorririo.mobile.ui.payment;

import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface PaymentContract {


    interface View extends BaseContract.View {

        /**
         * Called only on success; errors reach the view through the base showErrorMessage.
         */
        void openPaymentWebView(PaymentResponse paymentResponse);

    }

    interface Presenter extends BaseContract.Presenter {
        void makePayment(List<BillingAccountPaymentRequestData> billingAccountPayment);

        void makeOverduePayment(String customerCode);


        void makeAdvancePayment(String billingAccount);

        void makeRoamingDepositPayment(String msisdn, String basketId, String billingAccountCode);

    }
}
