/*
 * Pairs the change-number screen with its presenter. The presenter updates the phone contact and,
 * when asked, terminates the eID profile, reporting each result through the view callbacks.
 */
package bg.lorririo.mobile.ui.profile.changemobilenumber;

import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface ChangeMobileNumberContract {

    interface View extends BaseContract.View {
        void onMobileNumberChangedSuccess();

        void showExistingMobileNumberError();

        void showErrorMessage(int errorCode);

        /**
         * Called after terminateEID succeeds; the screen finishes in response.
         */
        void onTerminateEIDSuccess();

    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * phone is the raw input; the presenter converts it to an MSISDN.
         */
        void doChangeMobileNumber(String email, String phone);

        void terminateEID(TerminateEIDRequest terminateEIDRequest);
    }
}
