/*
 * Starts payment requests through the shared PaymentRepository, passing itself as the callback,
 * and routes each result back to the view. Every request first shows the loading indicator, and
 * the callbacks hide it again only while the view is active. Results for the invoice request code
 * also finish an analytics event, and successful payment results are handed to the view to open in
 * a web view.
 */
package bg.lorririo.mobile.ui.payment;

import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.repository.PaymentRepository;
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class PaymentPresenter extends BasePresenter implements PaymentContract.Presenter {

    public PaymentPresenter(PaymentContract.View view) {
        this.view = view;
    }

    @Override
    public void makeAdvancePayment(String billingAccount) {
        view.setLoadingIndicator(true);
        // The advance-payment analytics event is created and logged as soon as the request is
        // sent, before any result, so it records the attempt rather than its outcome.
        PaymentRepository.getInstance().makeAdvancePayment(this, billingAccount);
        EventsManager.getInstance().createEvent("advanced_payment", view.getContext());
        EventsManager.getInstance().addEventData("billingAccount", billingAccount, "advanced_payment");
        EventsManager.getInstance().logEvent("advanced_payment", view.getContext());
    }

    @Override
    public void makeOverduePayment(String customerCode) {
        view.setLoadingIndicator(true);
        PaymentRepository.getInstance().makeOverduePayment(customerCode, this);
    }

    @Override
    public void makePayment(List<BillingAccountPaymentRequestData> billingAccounts) {
        view.setLoadingIndicator(true);
        PaymentRepository.getInstance().makePayment(this, billingAccounts);
    }

    @Override
    public void makeRoamingDepositPayment(String msisdn, String basketId, String billingAccountCode) {
        view.setLoadingIndicator(true);
        PaymentRepository.getInstance().makeRoamingDepositPayment(msisdn, basketId, billingAccountCode, this);
    }


    @Override
    public void onDataReceived(int task, Object data) {
        // Returns before hiding the loading indicator, so an inactive view is left untouched.
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        // Request 123 is reported to analytics as an invoice payment action
        if(task == 123){
            EventsManager.getInstance().addEventData("actionStatus", "successful", "invoice_details_payment_action");
            EventsManager.getInstance().logEvent("invoice_details_payment_action", view.getContext());
        }
        // Codes 123, 124 and 135 are cast to PaymentResponse without a check, while 182 is
        // forwarded only when the data really is one; any other code is ignored once the indicator
        // is hidden.
        if (task == 123 ||
                task == 124 ||
                task == 135 ||
                (task == 182 && data instanceof PaymentResponse)) {
            ((PaymentContract.View) view).openPaymentWebView((PaymentResponse) data);
        }
    }

    @Override
    public void onErrorReceived(int task, int errorMessageId) {
        if (!view.isActive()) {
            return;
        }
        if(task == 123){
            EventsManager.getInstance().addEventData("actionStatus", "unsuccessful", "invoice_details_payment_action");
            // errorMessageId must be a valid string resource, since it is resolved here before the
            // message is shown.
            EventsManager.getInstance().addEventData("errorMessage", view.getContext().getString(errorMessageId), "invoice_details_payment_action");
            EventsManager.getInstance().logEvent("invoice_details_payment_action", view.getContext());
        }
        view.setLoadingIndicator(false);
        view.showErrorMessage(errorMessageId);
    }
}
