/*
 * Declares the two roles of the service settings screen. The Presenter methods start requests for
 * settings data, roaming status, prepaid status, an SMS with settings and a roaming deposit
 * basket. The View callbacks receive each outcome, either as data or as one of several fixed
 * messages. Loading, no-data and generic error handling come from the base view contract that View
 * extends.
 */
package bg.lorririo.mobile.ui.settings;

import bg.lorririo.mobile.data.rest.response.bolton.RoamingStatusResponse;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithCardResponse;
import bg.lorririo.mobile.data.rest.response.settings.SendSmsResult;
import bg.lorririo.mobile.data.rest.response.settings.ServiceSettingsData;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface ServiceSettingsContract {

    interface View extends BaseContract.View {
        void showServiceSettingsData(ServiceSettingsData serviceSettingsData);

        void showSendSmsSettingsInfo(SendSmsResult sendSmsResult);

        /**
         * Receives the basket result as text; the presenter passes data.toString() for request
         * code 181.
         */
        void onRoamingPaymentDataResponse(String basketRoamingDepositResponse);

        void handlePrepaidStatus(RechargePrepaidWithCardResponse.RechargePrepaidStatus status);

        void onRoamingStatusSuccess(RoamingStatusResponse roamingStatusResponse);

        void onRoamingStatusError();

        void showCreditNotApprovedMessage();

        void showOpenBasketOrderMessage();

        void showOpenBasketServiceOrderMessage();

        void showUnknownSubscriberMessage();

        void showUnexpectedErrorMessage();
    }

    interface Presenter extends BaseContract.Presenter {
        void getMsisdnPrepaidStatus(String mobileNumber);

        void getServiceSettingsData(String msisdn);

        void getRoamingStatus(String msisdn, String customerCode);

        void sendSmsSettings(String msisdn);

        void sendRoamingDepositCreateBasketRequest(String msisdn);

        /**
         * Unlike the other Presenter methods, this one returns its result directly instead of
         * reporting through a View callback.
         */
        List<UnpaidBillingAccount> getUnpaidBillsForCurrentAccount(String billingAccountCode, List<UnpaidBillingAccount> allUnpaidBills);
    }
}
