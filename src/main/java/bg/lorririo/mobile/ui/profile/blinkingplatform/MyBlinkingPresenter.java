/*
 * Forwards the session request to EidRepository with itself as the callback, then routes the
 * answer back to the view. Callbacks are skipped once the view is inactive.
 */
package bg.lorririo.mobile.ui.profile.blinkingplatform;

import bg.lorririo.mobile.data.repository.EidRepository;
import bg.lorririo.mobile.data.rest.request.eidSession.EidSessionRequest;
import bg.lorririo.mobile.data.rest.response.eid.EidSessionResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

public class MyBlinkingPresenter extends BasePresenter implements MyBlinkingContract.Presenter {
    public MyBlinkingPresenter(MyBlinkingContract.View view) {
        this.view = view;
    }

    @Override
    public void getSessionIdAndUrl(EidSessionRequest mRequest) {
        view.setLoadingIndicator(true);
        EidRepository.getInstance().addNewClient(mRequest, this);
    }

    @Override
    public void onDataReceived(int request_code, Object data) {
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        switch (request_code) {
            // Only code 188 is forwarded: its data is cast to EidSessionResponse and passed on.
            // Other codes just clear the loading indicator.
            case 188:
                ((MyBlinkingContract.View) this.view).onEidSessionProfileSuccess((EidSessionResponse) data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int errorCode) {
        if (!view.isActive()) {
            return;
        }
        // Every error shows a message and then calls openMainScreen, so a failed session request
        // closes this screen.
        view.setLoadingIndicator(false);
        view.showErrorMessage(errorCode);
        ((MyBlinkingContract.View) this.view).openMainScreen();
    }
}
