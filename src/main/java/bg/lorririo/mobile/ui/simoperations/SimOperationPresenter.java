/*
 * Sends SIM activate and suspend requests through the repository singleton, turning the loading
 * indicator on and passing itself as the callback. Responses for codes 171 and 172 go to
 * onSuccessOperation. Every error shows its message and then calls onFailedOperation. Both
 * handlers drop callbacks that arrive after the view becomes inactive.
 */
package bg.lorririo.mobile.ui.simoperations;

import bg.lorririo.mobile.data.repository.SimOperationRepository;
import bg.lorririo.mobile.data.rest.response.simoperation.SimOperationResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

public class SimOperationPresenter extends BasePresenter implements SimOperationContract.Presenter {

    public SimOperationPresenter(SimOperationContract.View view) {
        this.view = view;
    }

    @Override
    public void activateSimCard(String serviceId) {
        view.setLoadingIndicator(true);
        SimOperationRepository.getInstance().activateSimCard(this, serviceId);
    }

    @Override
    public void suspendSimCard(String serviceId) {
        view.setLoadingIndicator(true);
        SimOperationRepository.getInstance().suspendSimCard(this, serviceId);
    }

    @Override
    public void onDataReceived(int requestCode, Object data) {
        if (!view.isActive()) {
            return;
        }
        // The indicator is cleared for any request code, including codes ignored below.
        view.setLoadingIndicator(false);
        // request codes of the activate / suspend sim card requests
        if (requestCode == 171
                || requestCode == 172) {

            SimOperationResponse simOperationResponse = (SimOperationResponse) data;
            ((SimOperationContract.View) view).onSuccessOperation(simOperationResponse);
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int error) {
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        view.showErrorMessage(error);
        ((SimOperationContract.View) view).onFailedOperation();
    }
}
