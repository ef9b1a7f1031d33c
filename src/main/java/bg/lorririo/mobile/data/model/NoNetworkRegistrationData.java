/*
 * Holds a RegisterForm, a step number and three flags, all set once in the constructor and read
 * back through getters. No setters exist, but the fields are public, so other code can still
 * change them directly.
 */
package bg.lorririo.mobile.data.model;

import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;

public class NoNetworkRegistrationData {

    public RegisterForm mForm;

    /**
     * Stored as given; the constructor does not check its range against the form.
     */
    public int mCurrentStep;

    public boolean mIsVirtual;

    public boolean mIsNoService;

    public boolean mIsManualAuthorization;

    public NoNetworkRegistrationData(RegisterForm form, int currentStep, boolean isVirtual, boolean isNoService, boolean isManualAuthorization){
        mForm = form;
        mCurrentStep = currentStep;
        mIsVirtual = isVirtual;
        mIsNoService = isNoService;
        mIsManualAuthorization = isManualAuthorization;
    }

    public int getCurrentStep() {
        return mCurrentStep;
    }

    public RegisterForm getForm() {
        return mForm;
    }

    public boolean isManualAuthorization() {
        return mIsManualAuthorization;
    }

    public boolean isNoService() {
        return mIsNoService;
    }

    public boolean isVirtual() {
        return mIsVirtual;
    }
}
