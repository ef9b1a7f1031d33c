/*
 * Pairs the blinking-platform screen with its presenter. The presenter requests a session and
 * answers either with onEidSessionProfileSuccess or by sending the view to openMainScreen.
 */
package bg.lorririo.mobile.ui.profile.blinkingplatform;

import bg.lorririo.mobile.data.rest.request.eidSession.EidSessionRequest;
import bg.lorririo.mobile.data.rest.response.eid.EidSessionResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface MyBlinkingContract {
    interface View extends BaseContract.View {
        void onEidSessionProfileSuccess(EidSessionResponse response);

        void openMainScreen();
    }

    interface Presenter extends BaseContract.Presenter {
        void getSessionIdAndUrl(EidSessionRequest mRequest);
    }
}
