/*
 * Validates the change-password inputs and sends the change request. Field checks call the view
 * directly; the request result arrives through onDataReceived or onErrorReceived. Results hide the
 * loading indicator and call the matching view method; outcomes of code 112 also add data to the
 * change_password analytics event and log it.
 */
package bg.lorririo.mobile.ui.profile.changepassword;

import android.text.TextUtils;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.repository.ChangePasswordRepository;
import bg.lorririo.mobile.data.rest.response.changecredentials.UpdatePasswordOutcome;
import bg.lorririo.mobile.ui.base.BasePresenter;
import bg.lorririo.mobile.util.ValidatorUtils;

/**
 * Change password screen presenter
 */
public class ChangePasswordPresenter extends BasePresenter implements ChangePasswordContract.Presenter {

    private final ChangePasswordContract.View mView;

    /**
     * Keeps the view both in the inherited view field and in mView, the typed reference this class
     * uses.
     */
    public ChangePasswordPresenter(ChangePasswordContract.View view) {
        this.view = mView = view;
    }

    @Override
    public void onDataReceived(int code, Object data) {
        // Results arriving after the view is no longer active are dropped, so nothing touches a
        // closed screen.
        if (!mView.isActive()) return;

        // 112: response code of the password update request
        if (code == 112 && data instanceof UpdatePasswordOutcome) {
            mView.setLoadingIndicator(false);
            EventsManager manager = EventsManager.getInstance();
            // Each outcome adds actionStatus to the event the activity created before the request,
            // and failures also add errorMessage text; the event is logged once after the switch.
            switch ((UpdatePasswordOutcome) data) {
                case SUCCESS:
                    manager.addEventData("actionStatus",
                            "successful",
                            "change_password");
                    mView.showSuccessChangedPasswordView();
                    break;
                case WRONG_CREDENTIALS:
                    manager.addEventData("actionStatus",
                            "unsuccessful",
                            "change_password");
                    manager.addEventData("errorMessage",
                            mView.getContext().getString(R.string.error_change_user_password_wrong_credentials),
                            "change_password");
                    mView.showWrongCurrentPasswordView();
                    break;
                case UPDATE_FAIL:
                    manager.addEventData("actionStatus",
                            "unsuccessful",
                            "change_password");
                    manager.addEventData("errorMessage",
                            mView.getContext().getString(R.string.error_update_data_failed),
                            "change_password");
                    mView.showFailedChangedPasswordView(R.string.error_update_data_failed);
                    break;
            }
            manager.logEvent("change_password", mView.getContext());
        }
    }

    @Override
    public void onErrorReceived(int code, int msgId) {
        // Request errors end on screen like UPDATE_FAIL but add no event data and log no event.
        if (!mView.isActive()) return;
        mView.setLoadingIndicator(false);
        mView.showFailedChangedPasswordView(msgId);
    }

    @Override
    public void validateNewConfirmPasswords(String newPass, String confirmedPass) {
        // Fails on a null or empty value as well as on any difference; for example, new abc123
        // against confirm abc124 gives false. Only equal, non-empty strings give true.
        if ((newPass == null || TextUtils.isEmpty(newPass) || confirmedPass == null
                || TextUtils.isEmpty(confirmedPass)) || !newPass.equals(confirmedPass)) {
            mView.updateConfirmNewPasswordField(false);
        } else {
            mView.updateConfirmNewPasswordField(true);
        }
    }

    @Override
    public void validatePassword(ChangePasswordContract.PasswordField passwordField, String password) {
        // Only the new and confirm fields are checked with ValidatorUtils.isValidPassword; any
        // non-empty old password is reported as correct.
        if (TextUtils.isEmpty(password)) {
            mView.updatePasswordFiledByState(passwordField, ChangePasswordContract.PasswordState.EMPTY_FIELD);
        } else if (passwordField != ChangePasswordContract.PasswordField.OLD_PASSWORD && !ValidatorUtils.isValidPassword(password)) {
            mView.updatePasswordFiledByState(passwordField, ChangePasswordContract.PasswordState.INVALID_PASSWORD);
        } else {
            mView.updatePasswordFiledByState(passwordField, ChangePasswordContract.PasswordState.CORRECT_PASSWORD);
        }
    }

    @Override
    public void changePassword(String oldPass, String newPass) {
        // The indicator is turned off again in onDataReceived for code 112 or in onErrorReceived.
        mView.setLoadingIndicator(true);
        ChangePasswordRepository.getInstance().updateUserPassword(this, oldPass, newPass);
    }

}
