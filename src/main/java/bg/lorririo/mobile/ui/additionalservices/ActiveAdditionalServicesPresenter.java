/*
 * Drives the active additional-services screen: each request first shows the loading indicator,
 * then hands itself to the BoltOnRepository singleton as the callback. The repository's reply
 * comes back through onDataReceived or onErrorReceived, which hide the indicator and pass the
 * result to the contract view. Replies that arrive after the view reports inactive are dropped
 * without touching the UI.
 */
package bg.lorririo.mobile.ui.additionalservices;

import bg.lorririo.mobile.data.repository.BoltOnRepository;
import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class ActiveAdditionalServicesPresenter extends BasePresenter implements ActiveAdditionalServicesContract.Presenter {

    /**
     * The view field is inherited from BasePresenter; it must be set here because every callback
     * below dereferences it.
     */
    public ActiveAdditionalServicesPresenter(ActiveAdditionalServicesContract.View view){
        this.view = view;
    }

    @Override
    public void deactivateService(BoltOnRequestData request) {
        view.setLoadingIndicator(true);
        BoltOnRepository.getInstance().deactivateBoltOn(request, this);
    }

    @Override
    public void getActiveBoltOns(String phoneNumber) {
        view.setLoadingIndicator(true);
        BoltOnRepository.getInstance().getActiveBoltOns(phoneNumber, this);
    }

    @Override
    public void onDataReceived(int requestCode, Object data) {
        if (!view.isActive()) return;

        view.setLoadingIndicator(false);

        // Request code 132 goes to handleServiceDeactivation, and 177 passes the data as a raw
        // List to showActiveBoltOns; any other code only hides the indicator.
        switch (requestCode) {
            case 132:
                ((ActiveAdditionalServicesContract.View) view).handleServiceDeactivation();
                break;
            case 177:
                ((ActiveAdditionalServicesContract.View) view).showActiveBoltOns((List) data);
            break;
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int errorCode) {
        if (!view.isActive()) return;

        view.setLoadingIndicator(false);
        // Every failure, whatever its request code, shows the error text and then calls
        // handleFailedToLoad.
        view.showErrorMessage(errorCode);

        ((ActiveAdditionalServicesContract.View) view).handleFailedToLoad();
    }
}
