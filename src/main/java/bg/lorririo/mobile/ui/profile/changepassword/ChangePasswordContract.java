/*
 * Defines the two sides of the change-password screen: the presenter's checks and request, and the
 * view callbacks that report their results. The field and state enums let one view method describe
 * any field's check outcome.
 */
package bg.lorririo.mobile.ui.profile.changepassword;

import bg.lorririo.mobile.ui.base.BaseContract;

/**
 * Change password screen contract (V)IEW <=> (P)RESENTER
 */
public interface ChangePasswordContract {

    enum PasswordField {OLD_PASSWORD, NEW_PASSWORD, CONFIRM_NEW_PASSWORD}

    /**
     * Outcome of one field check, produced by the presenter's validatePassword.
     */
    enum PasswordState {EMPTY_FIELD, INVALID_PASSWORD, CORRECT_PASSWORD}

    interface View extends BaseContract.View {

        void showSuccessChangedPasswordView();

        void showFailedChangedPasswordView(int msgId);

        void showWrongCurrentPasswordView();

        void updateConfirmNewPasswordField(boolean matches);

        void updatePasswordFiledByState(PasswordField passwordField, PasswordState passwordState);

    }

    interface Presenter extends BaseContract.Presenter {

        void changePassword(String oldPass, String newPass);

        void validateNewConfirmPasswords(String newPass, String confirmedPass);

        void validatePassword(PasswordField passwordField, String pass);
    }

}
