/*
 * Binds the eID confirm screen to its presenter: the screen asks the presenter to validate, and
 * the presenter answers through onValidateEidProfileSuccess or the base view's error path.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.confirm_data;

import bg.lorririo.mobile.data.rest.request.eidValidations.EidValidationRequest;
import bg.lorririo.mobile.data.rest.response.eid.EidValidationResult;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface ConfirmEidDataContract {

    interface View extends BaseContract.View {
        void onValidateEidProfileSuccess(EidValidationResult eidValidationResponse);
    }

    interface Presenter extends BaseContract.Presenter {
        void validateEidProfile(EidValidationRequest request);
    }
}
