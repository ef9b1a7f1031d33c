/*
 * Declares the view and presenter pair for the email and phone-number step. The presenter checks
 * the email and then the number, and the view reacts to each result and to input changes that
 * toggle its continue button.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.input_email_msisdn_step;

import bg.lorririo.mobile.ui.base.BaseContract;

public class InputEmailMsisdnStepContract {

    public interface Presenter extends BaseContract.Presenter {
        void subscribe();

        void validateEmail(String email);

        void validateMsisdn(String msisdn);
    }

    public interface View extends BaseContract.View {
        void initVariables(android.view.View rootView);

        void listenToInputChanges();

        void onEmailValidationResult(boolean validated, String errorDescription);

        void onMsisdnValidationResult(boolean validated, String errorDescription);

        void refreshContinueButton();
    }
}
