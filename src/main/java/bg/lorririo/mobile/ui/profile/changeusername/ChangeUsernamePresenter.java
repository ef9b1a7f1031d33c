/*
 * Sends username-change and eID-termination requests through singleton repositories, passing
 * itself as the callback, and routes each result to the view by request code. Success for 118 or
 * 181 calls the matching view method and then enableViews. Errors record change-username
 * analytics, show either the duplicate-username error or a generic message, and also end with
 * enableViews.
 */
package bg.lorririo.mobile.ui.profile.changeusername;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.repository.ChangeUsernameRepository;
import bg.lorririo.mobile.data.repository.EidRepository;
import bg.lorririo.mobile.data.rest.request.ChangeUsernameRequest;
import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;
import bg.lorririo.mobile.data.rest.response.changecredentials.UpdateUsernameErrorResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

public class ChangeUsernamePresenter extends BasePresenter implements ChangeUsernameContract.Presenter {

    public ChangeUsernamePresenter(ChangeUsernameContract.View view) {
        this.view = view;
    }

    @Override
    public void doChangeUsername(String newUsername, String password) {
        ChangeUsernameRequest changeUsernameRequest = new ChangeUsernameRequest(newUsername, password);
        ChangeUsernameRepository.getInstance().changeUsername(this, changeUsernameRequest);
    }

    @Override
    public void onDataReceived(final int requestCode, final Object data) {
        // Unknown codes return before enableViews, so only the two handled requests reset the
        // view.
        switch (requestCode) {
            // change username request
            case 118:
                // Adds the outcome to the change_username event that the activity created before
                // sending the request.
                EventsManager.getInstance().addEventData("actionStatus", "successful", "change_username");
                ((ChangeUsernameContract.View) view).onUsernameChangedSuccess();
                break;
            // terminate eID request
            case 181:
                ((ChangeUsernameContract.View) view).onTerminateEIDSuccess();
                break;
            default:
                return;
        }
        view.enableViews(requestCode);
    }

    @Override
    public void onErrorReceived(final int requestCode,final  int errCode) {
        EventsManager eventsManager = EventsManager.getInstance();
        // Computed once because it gates every analytics call below; errors for other requests add
        // no event data.
        final boolean changeUsernameRequest = requestCode == 118;
        if (changeUsernameRequest) {
            eventsManager.addEventData("actionStatus", "unsuccessful", "change_username");
        }
        // errCode is matched against the EXISTING_USERNAME ordinal; any other value is passed to
        // getString and showErrorMessage as a string resource id.
        if (errCode == UpdateUsernameErrorResponse.UpdateUsernameErrors.EXISTING_USERNAME.ordinal()) {
            if (changeUsernameRequest) {
                eventsManager.addEventData("errorMessage", view.getContext().getString(R.string.error_username_already_exists), "change_username");
            }
            ((ChangeUsernameActivity) view).showExistingUsernameError();
        } else {
            if (changeUsernameRequest) {
                eventsManager.addEventData("errorMessage", view.getContext().getString(errCode), "change_username");
            }
            view.showErrorMessage(errCode);
        }
        // Only change username errors add their status and message under the
        // change_username event.
        view.enableViews(requestCode);
        // The event is sent only after its status and error message were added above.
        if (changeUsernameRequest) {
            eventsManager.logEvent("change_username", view.getContext());
        }
    }

    @Override
    public void terminateEID(TerminateEIDRequest terminateEIDRequest) {
        EidRepository.getInstance().terminateEID(this, terminateEIDRequest);
    }
}
