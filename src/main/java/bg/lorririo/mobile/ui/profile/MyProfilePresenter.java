/*
 * Drives the profile screen: it asks the shared TelecomAccountRepository for account data, updates
 * and customer status, and receives every result through the request-code callbacks.
 * onDataReceived dispatches on the code to the matching view method, including electronic ID
 * results whose requests are issued by the MyProfileEIDPresenter subclass. Both callbacks also
 * complete the phone-number and email change analytics events, but only those already registered
 * under their names are logged.
 */
package bg.lorririo.mobile.ui.profile;

import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.firebase.events.LogEvent;
import bg.lorririo.mobile.data.repository.TelecomAccountRepository;
import bg.lorririo.mobile.data.rest.request.TelecomAccountRequestData;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfileResponse;
import bg.lorririo.mobile.data.rest.response.eid.EidEligibilityResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;
import bg.lorririo.mobile.util.ValidatorUtils;

import okhttp3.ResponseBody;

public class MyProfilePresenter extends BasePresenter implements MyProfileContract.Presenter {

    public MyProfilePresenter(MyProfileContract.View view) {
        // The view is stored in the inherited field, which every callback below reads.
        this.view = view;
    }

    @Override
    public void getTeleAccountData() {
        view.setLoadingIndicator(true);
        TelecomAccountRepository.getInstance().getTelecomAccountData(this);
    }

    @Override
    public void updateProfileData(TelecomAccountRequestData profileData) {
        view.setLoadingIndicator(true);
        TelecomAccountRepository.getInstance().updateTelecomAccountData(profileData, this);
    }

    @Override
    public boolean validatePhone(String phoneNumber) {
        return ValidatorUtils.isValidPhone(phoneNumber);
    }

    @Override
    public boolean validateEmail(String email) {
        return ValidatorUtils.isValidEmail(email);
    }

    @Override
    public void getCustomerStatus(String customerCode) {
        view.setLoadingIndicator(true);
        TelecomAccountRepository.getInstance().getCustomerStatus(customerCode, this);
    }

    @Override
    public void onDataReceived(int requestType, Object data) {
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);

        switch (requestType) {
            // profile data loaded or updated
            case 114:
            // Codes 114 and 116 both carry a TelecomAccount, which is cast without a check.
            case 116:
                ((MyProfileContract.View) view).showTeleAccountData((TelecomAccount) data);
                EventsManager eventsManager = EventsManager.getInstance();
                // An event is found only if it was registered under that name beforehand; each one
                // found gets a successful status and is logged.
                LogEvent phoneEvent = eventsManager.getEvent("change_telephone_number");
                LogEvent changeEmailEvent = eventsManager.getEvent("change_email");
                if (phoneEvent != null) {
                    eventsManager.addEventData("actionStatus", "successful", "change_telephone_number");
                    eventsManager.logEvent("change_telephone_number", view.getContext());
                }
                if (changeEmailEvent != null) {
                    eventsManager.addEventData("actionStatus", "successful", "change_email");
                    EventsManager.getInstance().logEvent("change_email", view.getContext());
                }
                break;
            // The remaining cases check the data type before casting, and the electronic ID ones
            // also need the view to implement MyProfileEIDContract.View.
            case 186:
                if (data instanceof EidEligibilityResponse) {
                    ((MyProfileEIDContract.View) view).onCustomerEidEligibilitySuccess(((EidEligibilityResponse)data).getData());
                }
                break;
            case 134:
                if (data instanceof CustomerStatusResponse) {
                    ((MyProfileContract.View) view).showCustomerStatus((CustomerStatusResponse) data);
                }
                break;
            case 183:
                if (data instanceof EIDProfileResponse) {
                    ((MyProfileEIDContract.View) view).showEidProfileData(((EIDProfileResponse) data).getEIDProfile());
                }
                break;
            case 184:
                // Resend and termination count as successful whenever the data is a raw
                // ResponseBody; its contents are not read.
                if(data instanceof ResponseBody){
                    ((MyProfileEIDContract.View) view).onResendEIDConfirmationMailSuccess();
                }
                break;
            case 181:
                if(data instanceof ResponseBody){
                    ((MyProfileEIDContract.View) view).onTerminateEIDSuccess();
                }
                break;
        }
    }

    @Override
    public void onErrorReceived(int task, int errorMessageId) {
        if (!view.isActive()) {
            return;
        }
        // On failure each registered change event is marked unsuccessful with the resolved error
        // text, so errorMessageId must be a valid string resource here.
        EventsManager eventsManager = EventsManager.getInstance();
        LogEvent phoneEvent = eventsManager.getEvent("change_telephone_number");
        LogEvent emailEvent = eventsManager.getEvent("change_email");
        if (phoneEvent != null) {
            eventsManager.addEventData("actionStatus", "unsuccessful", "change_telephone_number");
            eventsManager.addEventData("errorMessage", view.getContext().getString(errorMessageId), "change_telephone_number");
            eventsManager.logEvent("change_telephone_number", view.getContext());
        }
        if (emailEvent != null) {
            eventsManager.addEventData("actionStatus", "unsuccessful", "change_email");
            eventsManager.addEventData("errorMessage", view.getContext().getString(errorMessageId), "change_email");
            eventsManager.logEvent("change_email", view.getContext());
        }
        // Every error that reaches an active view ends by hiding the indicator, showing the
        // message and re-enabling bolt-ons.
        view.setLoadingIndicator(false);
        view.showErrorMessage(errorMessageId);
        ((MyProfileContract.View) view).enableBoltOns();
    }

}
