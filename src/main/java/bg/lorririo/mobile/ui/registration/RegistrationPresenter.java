/*
 * Drives the registration screen. Each step method sets the loading indicator as its caller asks,
 * then passes the RegisterForm (or a bare id) to the RegistrationRepository singleton, with this
 * presenter as the receiver of the reply. onDataReceived maps each reply's request type to one
 * View receive method and casts the payload to that method's type. onErrorReceived shows the error
 * message whatever the type. Both callbacks do nothing once the view is no longer active, and the
 * validation methods answer synchronously without touching the repository.
 */
package bg.lorririo.mobile.ui.registration;

import bg.lorririo.mobile.data.repository.RegistrationRepository;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfileResponse;
import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;
import bg.lorririo.mobile.data.rest.response.registration.billingaccount.RegisterBillingAccount;
import bg.lorririo.mobile.data.rest.response.registration.ebill.RegisterEBill;
import bg.lorririo.mobile.data.rest.response.registration.email.RegisterEmail;
import bg.lorririo.mobile.data.rest.response.registration.idnumber.RegisterIdNumber;
import bg.lorririo.mobile.data.rest.response.registration.phone.RegisterPhone;
import bg.lorririo.mobile.data.rest.response.registration.sms.RegisterSms;
import bg.lorririo.mobile.data.rest.response.registration.virtual.RegisterVirtualUserMobile;
import bg.lorririo.mobile.ui.base.BasePresenter;
import bg.lorririo.mobile.util.ValidatorUtils;

public class RegistrationPresenter extends BasePresenter implements RegistrationContract.Presenter {

    public RegistrationPresenter(RegistrationContract.View view) {
        // Stores the view in the inherited view field. Every callback casts it to
        // RegistrationContract.View, so it must be that type.
        this.view = view;
    }

    @Override
    public void generateSmsCode(RegisterForm registerForm) {
        // Unlike the other requests, this one leaves the loading indicator unchanged. Whatever the
        // caller last set stays until the reply or error turns it off.
        RegistrationRepository.getInstance().generateSmsCode(this, registerForm);
    }

    @Override
    public boolean isPasswordMatch(String password, String repeatPassword) {
        // The comparison is exact and case-sensitive. A null repeatPassword gives false, while a
        // null password throws NullPointerException.
        return password.equals(repeatPassword);
    }

    @Override
    public boolean isValidBulstat(String bulstat) {
        // Each is-valid method only forwards to ValidatorUtils, so the rules for every field live
        // there.
        return ValidatorUtils.isValidBulstat(bulstat);
    }

    @Override
    public boolean isValidEGN(String egn) {
        return ValidatorUtils.isValidEGN(egn);
    }

    @Override
    public boolean isValidEmail(String email) {
        return ValidatorUtils.isValidEmail(email);
    }

    @Override
    public boolean isValidPassword(String password) {
        return ValidatorUtils.isValidPassword(password);
    }

    @Override
    public boolean isValidPhone(String phone) {
        return ValidatorUtils.isValidPhone(phone);
    }

    @Override
    public void onDataReceived(int requestType, Object data) {
        // A reply for an inactive view is ignored, and the indicator is left as it was.
        if (!view.isActive()) {
            return;
        }
        // The indicator is turned off before dispatch for every type, including types with no case
        // below.
        view.setLoadingIndicator(false);
        // Each cast must match the payload the repository sends for that type; a different object
        // throws ClassCastException here.
        switch (requestType) {
            case 145:
                ((RegistrationContract.View) view).receiveRegisterId((RegisterIdNumber) data);
                break;
            case 147:
                ((RegistrationContract.View) view).receiveRegisterPhone((RegisterPhone) data);
                break;
            case 151:
                ((RegistrationContract.View) view).receiveRegisterSmsCode((RegisterSms) data);
                break;
            // Types 150, 154, 159, 146, 156 and 158 reply with a RegisterForm rather than a
            // step-specific response type.
            case 150:
                ((RegistrationContract.View) view).receiveGeneratedCode((RegisterForm) data);
                break;
            case 143:
                ((RegistrationContract.View) view).receiveRegisterEmail((RegisterEmail) data);
                break;
            case 144:
                ((RegistrationContract.View) view).receivePasswordStep();
                break;
            case 153:
                ((RegistrationContract.View) view).receiveEBillStep((RegisterEBill) data);
                break;
            case 154:
                ((RegistrationContract.View) view).receiveFormFromConfirmationStep((RegisterForm) data);
                break;
            case 155:
                ((RegistrationContract.View) view).receiveRegisterBillingAccount((RegisterBillingAccount) data);
                break;
            case 159:
                ((RegistrationContract.View) view).receiveUpdateBillingAccountStep((RegisterForm) data);
                break;
            case 146:
                ((RegistrationContract.View) view).receiveUpdatedIdStep((RegisterForm) data);
                break;
            case 157:
                ((RegistrationContract.View) view).receiveVirtualUserPasswordStep((RegisterVirtualUserMobile) data);
                break;
            case 156:
                ((RegistrationContract.View) view).receiveUpdateVirtualUserPassword((RegisterForm) data);
                break;
            case 158:
                ((RegistrationContract.View) view).receiveManualAuthenticationUpdate((RegisterForm) data);
                break;
            // Type 164 is the only one carrying an EIDProfileResponse. Unlisted types leave the
            // switch with only the indicator turned off.
            case 164:
                ((RegistrationContract.View) view).receiveEGNResult((EIDProfileResponse) data);
                break;
        }
    }

    @Override
    public void onErrorReceived(int requestType, int errorMessage) {
        if (!view.isActive()) {
            return;
        }
        // Errors get no handling per step: every type turns off the indicator and shows the
        // resource id through showErrorMessage.
        view.setLoadingIndicator(false);
        view.showErrorMessage(errorMessage);
    }

    @Override
    public void sendConfirmationEmail(RegisterForm registerForm, boolean loading) {
        // The caller's flag goes straight to setLoadingIndicator, so passing false sends the
        // request with the indicator off.
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().sendConfirmationEmail(this, registerForm);
    }

    @Override
    public void sendEBill(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().sendEBill(this, registerForm);
    }

    @Override
    public void sendManualAuthentication(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        // This forwards to the repository's updateManualAuthentication; the names differ, which
        // matters when tracing the call.
        RegistrationRepository.getInstance().updateManualAuthentication(this, registerForm);
    }

    @Override
    public void sendRegisterBillingAccount(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().sendRegisterBillingAccount(this, registerForm);
    }

    @Override
    public void sendRegisterEmail(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().sendRegisterEmail(this, registerForm);
    }

    @Override
    public void sendRegisterIdNumber(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().sendRegisterIdNumber(this, registerForm);
    }

    @Override
    public void sendRegisterPassword(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().sendRegisterPassword(this, registerForm);
    }

    @Override
    public void sendRegisterPhoneNumber(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().sendRegisterPhoneNumber(this, registerForm);
    }

    @Override
    public void sendSmsCode(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().sendSmsCode(this, registerForm);
    }

    @Override
    public void sendVirtualUserPasswordStep(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        // This forwards to sendRegisterVirtualUserPassword in the repository.
        RegistrationRepository.getInstance().sendRegisterVirtualUserPassword(this, registerForm);
    }

    @Override
    public void updateBillingAccountStep(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        // The update methods reuse the same form object and differ from the send methods only in
        // the repository call.
        RegistrationRepository.getInstance().updateBillingAccountStep(this, registerForm);
    }

    @Override
    public void updateEBillStep(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().updateEBillStep(this, registerForm);
    }

    @Override
    public void updatePasswordStep(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().updatePasswordStep(this, registerForm);
    }

    @Override
    public void updateRegisterIdStep(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().updateRegisterIdStep(this, registerForm);
    }

    @Override
    public void updateRegisterPhoneStep(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        RegistrationRepository.getInstance().updateRegisterPhoneStep(this, registerForm);
    }

    @Override
    public void updateRegisterSmsStep(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        // This forwards to the repository's updateSmsStep, not to a method named after the phone
        // or id steps.
        RegistrationRepository.getInstance().updateSmsStep(this, registerForm);
    }

    @Override
    public void updateVirtualUserPasswordStep(RegisterForm registerForm, boolean loading) {
        view.setLoadingIndicator(loading);
        // This forwards to updateRegisterVirtualUserPasswordStep in the repository.
        RegistrationRepository.getInstance().updateRegisterVirtualUserPasswordStep(this, registerForm);
    }

    @Override
    public void validateRegisterIdNumber(String idNumber) {
        // The id check always turns the indicator on and sends the bare id string rather than a
        // form.
        view.setLoadingIndicator(true);
        RegistrationRepository.getInstance().validateRegisterIdNumber(this, idNumber);
    }
}
