/*
 * Sends billing account configuration and name updates through the shared BillingAccountRepository
 * and turns its callbacks into view updates. Each update call shows the loading indicator and
 * passes this presenter as the callback. onDataReceived or onErrorReceived then hides the
 * indicator, shows a success or error message and logs analytics events through EventsManager.
 * Callbacks that arrive after the view reports itself inactive are dropped.
 */
package bg.lorririo.mobile.ui.invoices.settings;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.firebase.events.LogEvent;
import bg.lorririo.mobile.data.repository.BillingAccountRepository;
import bg.lorririo.mobile.data.rest.request.BillingAccountConfigurationRequestData;
import bg.lorririo.mobile.data.rest.request.BillingAccountNameRequestData;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class BillingAccountSettingsPresenter extends BasePresenter implements BillingAccountSettingsContract.Presenter {

    public BillingAccountSettingsPresenter(BillingAccountSettingsContract.View view) {
        // Stored in the inherited view field; the contract-specific methods are reached by casting
        // it to BillingAccountSettingsContract.View.
        this.view = view;
    }

    @Override
    public void onDataReceived(int what, Object data) {
        // A result can arrive after the screen is gone, so nothing on the view is touched then,
        // not even the loading indicator.
        if (!view.isActive()) {
            return;
        }
        // Hidden before the switch so the indicator is cleared for every result code, including
        // codes this screen does not handle.
        view.setLoadingIndicator(false);
        switch (what) {
            // billing account configuration and name update commands
            case 111:
            // Both codes share the same success message and logging; any other code only hides the
            // indicator.
            case 115:
                ((BillingAccountSettingsContract.View) view).showMessage(R.string.invoice_saving_changes_success_msg, true);
                logFirebaseEvent(true, 0);
                break;
        }
    }

    @Override
    public void onErrorReceived(int what, int errorMsgRes) {
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        // With an errorMsgRes of 0 the events are still logged, but they carry no status or
        // message data.
        logFirebaseEvent(false, errorMsgRes);
        ((BillingAccountSettingsContract.View) view).showMessage(errorMsgRes, false);
    }

    /**
     * Builds the same four event entries whichever update finished, and skips any that the manager
     * returns as null. Success adds actionStatus successful to each entry. A failure with a
     * positive resource adds unsuccessful plus the resolved message text. A failure with resource
     * 0 adds nothing before the entry is logged.
     */
    private void logFirebaseEvent(boolean success, int errorMsgRes) {
        EventsManager eventsManager = EventsManager.getInstance();
        List<LogEvent> events = new ArrayList<>();
        events.add(eventsManager.getEvent("change_ba_naming"));
        events.add(eventsManager.getEvent("change_invoice_receiver_email"));
        events.add(eventsManager.getEvent("change_invoice_type"));
        events.add(eventsManager.getEvent("change_itemized_bill"));
        for (LogEvent event : events) {
            if (event != null) {
                if (success) {
                    eventsManager.addEventData("actionStatus", "successful", event.getEventName());
                } else if (!success && errorMsgRes > 0) {
                    eventsManager.addEventData("actionStatus", "unsuccessful", event.getEventName());
                    // The string resource is resolved to its text through the view's context, so
                    // the logged message matches what the user sees.
                    eventsManager.addEventData("errorMessage", view.getContext().getString(errorMsgRes), event.getEventName());
                }
                eventsManager.logEvent(event.getEventName(), view.getContext());
            }
        }
    }

    @Override
    public void updateBillingAccConfiguration(BillingAccountConfigurationRequestData updateConfigurationRequestData) {
        // The indicator stays on until the repository calls onDataReceived or onErrorReceived on
        // this presenter.
        view.setLoadingIndicator(true);
        BillingAccountRepository.getInstance().updateBillingAccountConfiguration(updateConfigurationRequestData, this);
    }

    @Override
    public void updateBillingAccountName(BillingAccountNameRequestData nameRequestData) {
        // Same flow as the configuration update: the indicator is shown, and this presenter is the
        // repository callback.
        view.setLoadingIndicator(true);
        BillingAccountRepository.getInstance().updateBillingAccountName(nameRequestData, this);
    }
}
