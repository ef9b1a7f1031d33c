/*
 * Declares both sides of the registration screen's presenter/view pair. Presenter methods let the
 * screen check input or send one step of the RegisterForm, and View callbacks deliver each step's
 * result. The send and update methods are asynchronous: in RegistrationPresenter each one passes
 * the form to RegistrationRepository, and the matching View receive method runs later from
 * onDataReceived. The is-valid checks answer at once.
 */
package bg.lorririo.mobile.ui.registration;

import bg.lorririo.mobile.data.rest.response.eid.EIDProfileResponse;
import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;
import bg.lorririo.mobile.data.rest.response.registration.billingaccount.RegisterBillingAccount;
import bg.lorririo.mobile.data.rest.response.registration.ebill.RegisterEBill;
import bg.lorririo.mobile.data.rest.response.registration.email.RegisterEmail;
import bg.lorririo.mobile.data.rest.response.registration.idnumber.RegisterIdNumber;
import bg.lorririo.mobile.data.rest.response.registration.phone.RegisterPhone;
import bg.lorririo.mobile.data.rest.response.registration.sms.RegisterSms;
import bg.lorririo.mobile.data.rest.response.registration.virtual.RegisterVirtualUserMobile;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface RegistrationContract {

    /**
     * Each receive method gets the reply payload already cast to its parameter type.
     * receivePasswordStep gets no payload. Failures for every step arrive through the inherited
     * showErrorMessage, not through a method here.
     */
    interface View extends BaseContract.View {
        void receiveRegisterId(RegisterIdNumber registerIdNumber);

        void receiveRegisterPhone(RegisterPhone registerPhone);

        void receiveRegisterSmsCode(RegisterSms registerSms);

        void receiveGeneratedCode(RegisterForm registerForm);

        void receiveRegisterEmail(RegisterEmail registerEmail);

        void receivePasswordStep();

        void receiveEBillStep(RegisterEBill registerEBill);

        void receiveFormFromConfirmationStep(RegisterForm registerForm);

        void receiveRegisterBillingAccount(RegisterBillingAccount registerBillingAccount);

        void receiveUpdateBillingAccountStep(RegisterForm registerForm);

        void receiveUpdatedIdStep(RegisterForm registerForm);

        void receiveVirtualUserPasswordStep(RegisterVirtualUserMobile registerVirtualUserMobile);

        void receiveUpdateVirtualUserPassword(RegisterForm registerForm);

        void receiveManualAuthenticationUpdate(RegisterForm registerForm);

        /**
         * This is the only callback that takes an EIDProfileResponse rather than a registration
         * response type.
         */
        void receiveEGNResult(EIDProfileResponse eidProfileResponse);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * Takes only the raw id string and has no loading flag; the shown presenter always turns
         * the indicator on for it.
         */
        void validateRegisterIdNumber(String idNumber);

        /**
         * The loading flag goes straight to the view's loading indicator when the step is sent.
         * The indicator is turned off when the reply or error arrives, whatever the flag was.
         */
        void sendRegisterIdNumber(RegisterForm registerForm, boolean loading);

        void sendRegisterPhoneNumber(RegisterForm registerForm, boolean loading);

        void sendManualAuthentication(RegisterForm registerForm, boolean loading);

        /**
         * Has no loading flag, and the shown presenter does not touch the indicator when starting
         * it.
         */
        void generateSmsCode(RegisterForm registerForm);

        void sendSmsCode(RegisterForm registerForm, boolean loading);

        void sendRegisterEmail(RegisterForm registerForm, boolean loading);

        void sendRegisterPassword(RegisterForm registerForm, boolean loading);

        void sendEBill(RegisterForm registerForm, boolean loading);

        void sendConfirmationEmail(RegisterForm registerForm, boolean loading);

        void sendRegisterBillingAccount(RegisterForm registerForm, boolean loading);

        void sendVirtualUserPasswordStep(RegisterForm registerForm, boolean loading);

        /**
         * The update methods resend an earlier step with the edited form. They go to repository
         * calls separate from the send methods.
         */
        void updateRegisterPhoneStep(RegisterForm registerForm, boolean loading);

        void updateRegisterSmsStep(RegisterForm registerForm, boolean loading);

        void updateRegisterIdStep(RegisterForm registerForm, boolean loading);

        void updatePasswordStep(RegisterForm registerForm, boolean loading);

        void updateEBillStep(RegisterForm registerForm, boolean loading);

        void updateBillingAccountStep(RegisterForm registerForm, boolean loading);

        void updateVirtualUserPasswordStep(RegisterForm registerForm, boolean loading);


        /**
         * These checks are synchronous and send no request. All except isPasswordMatch defer to
         * ValidatorUtils.
         */
        boolean isPasswordMatch(String password, String repeatPassword);

        boolean isValidEmail(String email);

        boolean isValidPassword(String password);

        boolean isValidPhone(String phone);

        boolean isValidEGN(String egn);

        boolean isValidBulstat(String bulstat);
    }
}
