/*
 * Extends the profile contract with electronic ID operations, so an implementing presenter and
 * view also carry every profile method; lookups, termination, mail resend and eligibility each
 * report back through the matching view callback.
 */
package bg.lorririo.mobile.ui.profile;

import bg.lorririo.mobile.data.rest.request.eidEligibility.EidEligibilityRequest;
import bg.lorririo.mobile.data.rest.request.resendMail.ResendEmailRequest;
import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.data.rest.response.eid.EidEligibility;

public interface MyProfileEIDContract {

    interface Presenter extends MyProfileContract.Presenter {

        void getEidProfileDataByEmail(String email);

        void getEidProfileByEGN(String IdentificationNumber);

        void terminateEID(TerminateEIDRequest terminateEIDRequest);

        void resendEIDConfirmationMail(ResendEmailRequest resendEmailRequest);

        void getCustomerEidEligibility(EidEligibilityRequest eidEligibilityRequest);

    }

    interface View extends MyProfileContract.View {

        void showEidProfileData(EIDProfile eidProfile);

        /**
         * Shown by the presenter when an error arrives with message id -1, after the error message
         * itself.
         */
        void showNoData();

        void onTerminateEIDSuccess();

        void onResendEIDConfirmationMailSuccess();

        void onCustomerEidEligibilitySuccess(EidEligibility eidEligibility);
    }
}
