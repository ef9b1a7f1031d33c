/*
 * Pairs the change-username screen with its presenter: the presenter sends the username change and
 * the eID termination, and the view receives the success, duplicate-username and termination
 * callbacks.
 */
package bg.lorririo.mobile.ui.profile.changeusername;

import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface ChangeUsernameContract {
    interface View extends BaseContract.View {
        void onUsernameChangedSuccess();

        void showExistingUsernameError();

        void onTerminateEIDSuccess();
    }

    interface Presenter extends BaseContract.Presenter{
        void doChangeUsername(String username, String password);

        void terminateEID(TerminateEIDRequest terminateEIDRequest);
    }
}
