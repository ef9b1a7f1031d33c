/*
 * Forwards the screen's two requests to SimReplacementRepository, turning the loading indicator on
 * first, and routes the repository callbacks back to the view by request code. Callbacks that
 * arrive after the view is no longer active are dropped before the indicator is touched. Each
 * error hides the indicator and shows a message, but only replacement errors also unlock the form
 * through onFailed.
 */
package bg.lorririo.mobile.ui.simreplacement;

import bg.lorririo.mobile.data.repository.SimReplacementRepository;
import bg.lorririo.mobile.data.rest.request.replacesim.SimReplacementRequest;
import bg.lorririo.mobile.data.rest.response.simreplacement.SimIccIdResponse;
import bg.lorririo.mobile.data.rest.response.simreplacement.SimReplacementResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

public class SimReplacementPresenter extends BasePresenter implements SimReplacementContract.Presenter {

    public SimReplacementPresenter(SimReplacementContract.View view) {
        this.view = view;
    }

    //*********************************************************************************************************************
    //  Overridden methods
    //*********************************************************************************************************************
    @Override
    public void getCurrentIccId(String phoneNumber) {
        // The argument is the service id the activity read from its intent.
        view.setLoadingIndicator(true);
        SimReplacementRepository.getsInstance().getSimIccIdNumber(this, phoneNumber);
    }

    @Override
    public void onDataReceived(int requestCode, Object object) {
        // An inactive view gets no updates at all, not even the indicator change.
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        // 173: current ICC ID request, 174: SIM replacement request
        switch (requestCode) {
            // The casts rely on the repository pairing each request code with its matching
            // response type.
            case 173:
                ((SimReplacementContract.View) view).handleIccIdResponse((SimIccIdResponse) object);
                break;
            case 174:
                ((SimReplacementContract.View) view).onSuccessReplace((SimReplacementResponse) object);
                break;
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int messageCode) {
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        view.showErrorMessage(messageCode);
        // Errors on the ICC ID request leave the form hidden, since handleIccIdResponse is not
        // called.
        if (requestCode == 174) {
            ((SimReplacementContract.View) view).onFailed();
        }
    }

    /**
     * Unauthorized answers get no handling in this presenter.
     */
    @Override
    public void onUnauthorizedError() {

    }

    @Override
    public void replaceSim(SimReplacementRequest simReplacementRequest) {
        view.setLoadingIndicator(true);
        SimReplacementRepository.getsInstance().replaceSimIccId(this, simReplacementRequest);
    }
}
