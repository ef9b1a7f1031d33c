/*
 * Sends the validation request to EidRepository with itself as the callback, then forwards the
 * answer to the view. The loader is shown before the call and hidden when a result or error
 * arrives.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.confirm_data;

import bg.lorririo.mobile.data.repository.EidRepository;
import bg.lorririo.mobile.data.rest.request.eidValidations.EidValidationRequest;
import bg.lorririo.mobile.data.rest.response.eid.EidValidationResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

public class ConfirmEidDataPresenter extends BasePresenter implements ConfirmEidDataContract.Presenter {

    public ConfirmEidDataPresenter(ConfirmEidDataContract.View view) {
        this.view = view;
    }

    @Override
    public void validateEidProfile(EidValidationRequest request) {
        view.setLoadingIndicator(true);
        EidRepository.getInstance().validateEidProfile(request, this);
    }

    @Override
    public void onDataReceived(int actionCode, Object objectData) {
        // A view that is no longer active gets nothing, and its loader is not hidden either.
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        switch (actionCode) {
            // Only action code 187 carrying an EidValidationResponse reaches the view, as its data
            // payload; other codes or types are dropped without notice.
            case 187:
                if (objectData instanceof EidValidationResponse) {
                    ((ConfirmEidDataContract.View) view).onValidateEidProfileSuccess(((EidValidationResponse) objectData).getData());
                }
        }
    }

    @Override
    public void onErrorReceived(int actionCode, int errorCode) {
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        view.showErrorMessage(errorCode);
    }
}
