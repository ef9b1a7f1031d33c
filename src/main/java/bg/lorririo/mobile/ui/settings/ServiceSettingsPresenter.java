/*
 * Drives the service settings screen by forwarding each request to a singleton repository, passing
 * itself as the callback. The repository later calls onDataReceived or onErrorReceived with a
 * numeric request code. Those handlers clear the loading indicator and choose the matching view
 * method. Callbacks that arrive after the view stops being active are dropped. The inherited view
 * must implement the service settings View, or the casts fail.
 */
package bg.lorririo.mobile.ui.settings;

import bg.lorririo.mobile.data.repository.BillingAccountRepository;
import bg.lorririo.mobile.data.repository.RechargePrepaidRepository;
import bg.lorririo.mobile.data.repository.ServiceSettingsRepository;
import bg.lorririo.mobile.data.rest.response.bolton.RoamingStatusResponse;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithCardResponse;
import bg.lorririo.mobile.data.rest.response.settings.SendSmsResult;
import bg.lorririo.mobile.data.rest.response.settings.ServiceSettingsData;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class ServiceSettingsPresenter extends BasePresenter implements ServiceSettingsContract.Presenter {

    public ServiceSettingsPresenter(ServiceSettingsContract.View view) {
        this.view = view;
    }

    @Override
    public void getMsisdnPrepaidStatus(String mobileNumber) {
        view.setLoadingIndicator(true);
        RechargePrepaidRepository.getInstance().getMsisdnPrepaidStatus(this, mobileNumber);
    }

    @Override
    public void getServiceSettingsData(String msisdn) {
        // Hides any earlier no-data state before a new load, so it does not stay visible over
        // fresh results.
        view.setNoDataView(false);
        view.setLoadingIndicator(true);
        ServiceSettingsRepository.getInstance().getServiceSettingsData(msisdn, this);
    }

    @Override
    public void getRoamingStatus(String msisdn, String customerCode) {
        view.setNoDataView(false);
        view.setLoadingIndicator(true);
        ServiceSettingsRepository.getInstance().getRoamingStatus(msisdn, customerCode, this);
    }

    @Override
    public void sendSmsSettings(String msisdn) {
        view.setLoadingIndicator(true);
        ServiceSettingsRepository.getInstance().sendSmsSettings(msisdn, this);
    }

    @Override
    public void sendRoamingDepositCreateBasketRequest(String msisdn) {
        view.setLoadingIndicator(true);
        ServiceSettingsRepository.getInstance().sendRoamingDepositCreateBasketRequest(msisdn, this);
    }

    @Override
    public List<UnpaidBillingAccount> getUnpaidBillsForCurrentAccount(String billingAccountCode, List<UnpaidBillingAccount> allUnpaidBills) {
        // Filters synchronously through the billing account repository; no loading indicator or
        // callback is involved.
        return BillingAccountRepository.getInstance().getUnpaidBillsForCurrentAccount(billingAccountCode, allUnpaidBills);
    }

    @Override
    public void onDataReceived(int requestCode, Object data) {
        // Skips updating a screen that is no longer active, for example one closed while a request
        // was in flight; the loading indicator is left untouched in that case.
        if (!view.isActive()) {
            return;
        }

        switch (requestCode) {
            // service settings data
            case 108: {
                view.setLoadingIndicator(false);
                // A payload of any other type only clears the indicator, and the view gets no
                // callback.
                if (data instanceof ServiceSettingsData) {
                    ((ServiceSettingsContract.View) view).showServiceSettingsData((ServiceSettingsData) data);
                }
                break;
            }
            // send sms settings
            case 109: {
                view.setLoadingIndicator(false);
                if (data instanceof SendSmsResult) {
                    ((ServiceSettingsContract.View) view).showSendSmsSettingsInfo((SendSmsResult) data);
                }
                break;
            }
            // roaming deposit basket payment data
            case 181: {
                view.setLoadingIndicator(false);
                ((ServiceSettingsContract.View) view).onRoamingPaymentDataResponse(data.toString());
                break;
            }
            // msisdn prepaid status
            case 163: {
                view.setLoadingIndicator(false);
                // Unlike the other cases, this cast is unchecked, so code 163 must carry a
                // RechargePrepaidStatus or a ClassCastException follows.
                final RechargePrepaidWithCardResponse.RechargePrepaidStatus status = (RechargePrepaidWithCardResponse.RechargePrepaidStatus) data;
                ((ServiceSettingsContract.View) view).handlePrepaidStatus(status);
                break;
            }
            // roaming status
            case 130: {
                view.setLoadingIndicator(false);
                if (data instanceof RoamingStatusResponse) {
                    ((ServiceSettingsContract.View) view).onRoamingStatusSuccess((RoamingStatusResponse) data);
                }
                break;
            }
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int error) {
        if (!view.isActive()) {
            return;
        }
        switch (requestCode) {
            case 108: {
                // when getting the service settings data is unsuccessful we want to
                // show just the info text
                ((ServiceSettingsContract.View) view).showServiceSettingsData(null);
                // After this break, control reaches the error switch below. With error 1 or 10–13
                // nothing more happens and the indicator stays on. Any other error clears it and
                // shows the generic message.
                break;
            }
            // Both codes report a roaming status failure. Because this case breaks rather than
            // returns, the error switch below still runs; for example, error 5 also shows the
            // generic error message.
            case 130:
            case 134:
                view.setLoadingIndicator(false);
                ((ServiceSettingsContract.View) view).onRoamingStatusError();
                break;
            case 163: {
                view.setLoadingIndicator(false);
                // Maps the error code to a prepaid status, so the view handles success and failure
                // through one callback.
                final RechargePrepaidWithCardResponse.RechargePrepaidStatus prepaidStatus = RechargePrepaidWithCardResponse.RechargePrepaidStatus.fromErrorCode(error);
                ((ServiceSettingsContract.View) view).handlePrepaidStatus(prepaidStatus);
                // Returns instead of breaking, so the error switch below is skipped for prepaid
                // status requests.
                return;
            }
        }
        // Specific messages apply only to their request code: error 1 for the SMS request (109),
        // errors 10–13 for the roaming deposit basket (181). For example, 181 with error 11 shows
        // the open basket order message, while 109 with error 11 does nothing here.
        switch (error) {
            case 1: {
                if (requestCode == 109) {
                    view.setLoadingIndicator(false);
                    ((ServiceSettingsContract.View) view).showUnknownSubscriberMessage();
                }
                break;
            }
            case 10: {
                if (requestCode == 181) {
                    view.setLoadingIndicator(false);
                    ((ServiceSettingsContract.View) view).showUnexpectedErrorMessage();
                }
                break;
            }
            case 11: {
                if (requestCode == 181) {
                    view.setLoadingIndicator(false);
                    ((ServiceSettingsContract.View) view).showOpenBasketOrderMessage();
                }
                break;
            }
            case 12: {
                if (requestCode == 181) {
                    view.setLoadingIndicator(false);
                    ((ServiceSettingsContract.View) view).showOpenBasketServiceOrderMessage();
                }
                break;
            }
            case 13: {
                if (requestCode == 181) {
                    view.setLoadingIndicator(false);
                    ((ServiceSettingsContract.View) view).showCreditNotApprovedMessage();
                }
                break;
            }
            default: {
                view.setLoadingIndicator(false);
                view.showErrorMessage(error);
            }
        }
    }
}
