/*
 * Sends the new phone contact through TelecomAccountRepository and eID termination through
 * EidRepository, with itself as the callback for both. Results are told apart by request code.
 * When the mobile_number analytics event started by the activity exists, it is completed with the
 * outcome and logged.
 */
package bg.lorririo.mobile.ui.profile.changemobilenumber;

import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.repository.EidRepository;
import bg.lorririo.mobile.data.repository.TelecomAccountRepository;
import bg.lorririo.mobile.data.rest.request.TelecomAccountRequestData;
import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;
import bg.lorririo.mobile.ui.base.BasePresenter;
import bg.lorririo.mobile.util.ValidatorUtils;

import okhttp3.ResponseBody;

public class ChangeMobileNumberPresenter extends BasePresenter implements ChangeMobileNumberContract.Presenter {

    public ChangeMobileNumberPresenter(ChangeMobileNumberContract.View view) {
        this.view = view;
    }

    @Override
    public void doChangeMobileNumber(String email, String phone) {
        view.setLoadingIndicator(true);
        // The raw input is converted here so that the request carries an MSISDN.
        String phoneContact = ValidatorUtils.extractMsisdnFromPhoneNumber(phone);
        TelecomAccountRequestData data = new TelecomAccountRequestData(email, phoneContact);
        TelecomAccountRepository.getInstance().updateTelecomAccountData(data, this);
    }

    @Override
    public void onDataReceived(int request_code, Object data) {
        switch (request_code) {
            case 116:
                EventsManager eventsManager = EventsManager.getInstance();
                // The event is extended and logged only if the activity created it; a response
                // without a prior createEvent logs nothing.
                if (eventsManager.getEvent("mobile_number") != null) {
                    eventsManager.addEventData("actionStatus", "successful",
                            "mobile_number");
                    eventsManager.logEvent("mobile_number", view.getContext());
                }
                // enableViews must run before the success callback, because it saves the number
                // from the field into the stored account and then clears the field.
                view.enableViews(request_code);
                ((ChangeMobileNumberContract.View) view).onMobileNumberChangedSuccess();
                break;
            case 181:
                // Termination counts as successful only when the payload is a ResponseBody; any
                // other payload is ignored.
                if (data instanceof ResponseBody) {
                    view.enableViews(request_code);
                    ((ChangeMobileNumberContract.View) view).onTerminateEIDSuccess();
                }
                break;

                default:
                break;
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int errorCode) {
        if (!view.isActive()) {
            return;
        }
        EventsManager eventsManager = EventsManager.getInstance();
        if (eventsManager.getEvent("mobile_number") != null) {
            eventsManager.addEventData("actionStatus", "unsuccessful",
                    "mobile_number");
            eventsManager.addEventData("errorMessage",
                    view.getContext().getString(errorCode),
                    "mobile_number");
            eventsManager.logEvent("mobile_number", view.getContext());
        }
        view.setLoadingIndicator(false);
        view.showErrorMessage(errorCode);
    }

    @Override
    public void terminateEID(TerminateEIDRequest terminateEIDRequest) {
        // No loading indicator is shown for termination. enableViews already turned it off after
        // the number update.
        EidRepository.getInstance().terminateEID(this, terminateEIDRequest);
    }
}
