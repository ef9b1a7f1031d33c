/*
 * Adds electronic ID requests to the profile presenter, each sent through the shared EidRepository
 * with this presenter as callback. Successful results are handled by the inherited onDataReceived
 * switch, so the view passed in must implement MyProfileEIDContract.View for those casts to
 * succeed.
 */
package bg.lorririo.mobile.ui.profile;

import bg.lorririo.mobile.data.repository.EidRepository;
import bg.lorririo.mobile.data.rest.request.eidEligibility.EidEligibilityRequest;
import bg.lorririo.mobile.data.rest.request.resendMail.ResendEmailRequest;
import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;

public class MyProfileEIDPresenter extends MyProfilePresenter implements MyProfileEIDContract.Presenter {

    public MyProfileEIDPresenter(MyProfileContract.View view) {
        super(view);
    }

    @Override
    public void getEidProfileDataByEmail(String email) {
        view.setLoadingIndicator(true);
        EidRepository.getInstance().getEidProfileByEmail(this, email);
    }

    @Override
    public void getEidProfileByEGN(String IdentificationNumber) {
        view.setLoadingIndicator(true);
        EidRepository.getInstance().getEidProfileByEGN(this, IdentificationNumber);
    }

    @Override
    public void terminateEID(TerminateEIDRequest terminateEIDRequest) {
        // Unlike the lookups, termination and mail resend do not show the loading indicator, yet
        // the result callbacks still hide it.
        EidRepository.getInstance().terminateEID(this, terminateEIDRequest);
    }

    @Override
    public void resendEIDConfirmationMail(ResendEmailRequest resendEmailRequest) {
        EidRepository.getInstance().resendEIDConfirmationMail(this, resendEmailRequest);
    }

    @Override
    public void getCustomerEidEligibility(EidEligibilityRequest eidEligibilityRequest) {
        view.setLoadingIndicator(true);
        EidRepository.getInstance().getCustomerEidEligibility(eidEligibilityRequest, this);
    }

    @Override
    public void onErrorReceived(int task, int errorMessageId) {
        // Replaces the parent handling: there is no active-view check, no analytics and no
        // enableBoltOns call, and an id of -1 additionally switches the view to its no-data state.
        view.setLoadingIndicator(false);
        view.showErrorMessage(errorMessageId);
        if (errorMessageId == -1) {
            ((MyProfileEIDContract.View) view).showNoData();
        }
    }

}
