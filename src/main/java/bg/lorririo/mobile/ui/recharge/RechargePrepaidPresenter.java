/*
 * Starts prepaid recharge requests for a phone number and turns their replies into screen updates
 * and analytics events. Each request method shows the loading indicator and passes the call to the
 * RechargePrepaidRepository singleton, with this presenter as the receiver of the reply. The
 * status check and the voucher payment also open a "pre_paid_service_recharge" event in the
 * EventsManager singleton and fill it. The reply arrives in onDataReceived or onErrorReceived.
 * These switch on the request type, add outcome fields under the same event name, log the event
 * where that flow ends, and call the matching RechargePrepaidContract.View method.
 */
package bg.lorririo.mobile.ui.recharge;

import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.repository.RechargePrepaidRepository;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithVoucherResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

public class RechargePrepaidPresenter extends BasePresenter implements RechargePrepaidContract.Presenter {

    /**
     * Stores the view in the inherited view field. Every callback casts that field to
     * RechargePrepaidContract.View, so it must be that type.
     */
    public RechargePrepaidPresenter(RechargePrepaidContract.View view) {
        this.view = view;
    }

    @Override
    public void getMsisdnPrepaidStatus(String phoneNumber, int requestCode) {
        view.setLoadingIndicator(true);
        RechargePrepaidRepository.getInstance().getMsisdnPrepaidStatus(this, phoneNumber, requestCode);
        // The event is opened after the request is sent and tagged as a card payment with the
        // number. A successful status reply (type 126) logs nothing, while a failed one starts and
        // logs a new event.
        EventsManager eventsManager = EventsManager.getInstance();
        eventsManager.createEvent("pre_paid_service_recharge", view.getContext());
        eventsManager.addEventData("recharge_type", "bank_card_payment", "pre_paid_service_recharge");
        eventsManager.addEventData("msisdn", phoneNumber, "pre_paid_service_recharge");
    }

    @Override
    public void onDataReceived(int requestType, Object data) {
        // A reply that arrives after the view stops being active is dropped entirely: the
        // indicator stays as it is and no event data is added or logged.
        if (!view.isActive()) {
            return;
        }
        // The indicator is hidden before dispatch for every type, including types with no case
        // below.
        view.setLoadingIndicator(false);
        EventsManager eventsManager = EventsManager.getInstance();
        switch (requestType) {
            case 120:
                // The type 120 payload is a RechargePrepaidWithVoucherResponse. Its amount is
                // added and the event opened by rechargePrepaidWithVoucher is logged here, before
                // the success message is shown.
                RechargePrepaidWithVoucherResponse response = (RechargePrepaidWithVoucherResponse) data;
                eventsManager.addEventData("recharge_type", "voucher_payment", "pre_paid_service_recharge");
                eventsManager.addEventData("actionStatus", "successful", "pre_paid_service_recharge");
                eventsManager.addEventData("voucherAmount", response.getAmount(), "pre_paid_service_recharge");
                eventsManager.logEvent("pre_paid_service_recharge", view.getContext());
                ((RechargePrepaidContract.View) view).showRechargePrepaidSuccessMessage(response);
                break;
            // A type 121 reply adds no event data; its PaymentResponse is passed to the view's web
            // view.
            case 121:
                ((RechargePrepaidContract.View) view).openRechargeWebView((PaymentResponse) data);
                break;
            // The presenter reads no payload for types 126 and 162; they only move the view to its
            // next step.
            case 126:
                ((RechargePrepaidContract.View) view).showMsisdnStatus();
                break;
            case 162:
                ((RechargePrepaidContract.View) view).proceedRechargeWithVoucher();
                break;
        }
    }

    @Override
    public void onErrorReceived(int requestType, int errorMessage) {
        if (!view.isActive()) {
            return;
        }
        // This first switch only records analytics. The second switch picks the message, so a
        // failed 120 or 126 gets both.
        EventsManager eventsManager = EventsManager.getInstance();
        switch (requestType) {
            case 120:
                eventsManager.addEventData("recharge_type", "voucher_payment", "pre_paid_service_recharge");
                eventsManager.addEventData("actionStatus", "unsuccessful", "pre_paid_service_recharge");
                eventsManager.logEvent("pre_paid_service_recharge", view.getContext());
                break;
            case 126:
                // Type 126 starts a fresh event instead of reusing the one from
                // getMsisdnPrepaidStatus. It resolves the error resource id to text through the
                // view's Context before logging.
                eventsManager.createEvent("pre_paid_service_recharge", view.getContext());
                eventsManager.addEventData("recharge_type", "bank_card_payment", "pre_paid_service_recharge");
                eventsManager.addEventData("actionStatus", "unsuccessful", "pre_paid_service_recharge");
                eventsManager.addEventData("errorMessage", view.getContext().getString(errorMessage), "pre_paid_service_recharge");
                eventsManager.logEvent("pre_paid_service_recharge", view.getContext());
                break;
        }

        switch (requestType) {
            case 120:
                // A voucher error whose resource id equals the NUMBER_IS_NOT_PREPAID code is shown
                // as a phone number error. Any other type 120 error is shown as a voucher error.
                if (errorMessage == RechargePrepaidWithVoucherResponse.RechargePrepaidWithVoucherErrors.NUMBER_IS_NOT_PREPAID.getMessageResourceCode()) {
                    ((RechargePrepaidContract.View) view).showMsisdnError(errorMessage);
                    break;
                }
                ((RechargePrepaidContract.View) view).showVoucherError(errorMessage);
                break;
            case 126:
                ((RechargePrepaidContract.View) view).showMsisdnError(errorMessage);
                break;
            // Types with no case here, such as 121 and 162, fall back to the generic error
            // message.
            default:
                view.showErrorMessage(errorMessage);
                break;
        }

        // On the error path the indicator is hidden only after the message is shown.
        view.setLoadingIndicator(false);
    }

    @Override
    public void rechargePrepaidWithCard(String msisdn) {
        // Card recharge opens no analytics event, unlike the other two request methods.
        view.setLoadingIndicator(true);
        RechargePrepaidRepository.getInstance().rechargePrepaidWithCard(this, msisdn);
    }

    @Override
    public void rechargePrepaidWithVoucher(String phoneNumber, String voucherNumber) {
        view.setLoadingIndicator(true);
        RechargePrepaidRepository.getInstance().rechargePrepaidWithVoucher(this, phoneNumber, voucherNumber);
        // The voucher number is kept as voucherId. The type 120 branches in the callbacks later
        // add the status and log this event.
        EventsManager eventsManager = EventsManager.getInstance();
        eventsManager.createEvent("pre_paid_service_recharge", view.getContext());
        eventsManager.addEventData("recharge_type", "voucher_payment", "pre_paid_service_recharge");
        eventsManager.addEventData("msisdn", phoneNumber, "pre_paid_service_recharge");
        eventsManager.addEventData("voucherId", voucherNumber, "pre_paid_service_recharge");
    }
}
