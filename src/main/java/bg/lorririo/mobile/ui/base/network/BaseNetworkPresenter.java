/*
 * Sends queued no-network events through the events repository and clears the stored queue once
 * the repository reports success for that request. Error and unauthorized callbacks do nothing, so
 * the queue stays in place after a failed upload.
 */
package bg.lorririo.mobile.ui.base.network;

import bg.lorririo.mobile.data.repository.NemesisEventsRepository;
import bg.lorririo.mobile.data.rest.request.nemesisevent.NoNetworkNemesisEvent;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.BasePresenter;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.util.List;

public class BaseNetworkPresenter extends BasePresenter implements BaseNetworkContract.Presenter {

    public BaseNetworkPresenter(BaseNetworkContract.View view) {
        this.view = view;
    }

    @Override
    public void onDataReceived(int responseId, Object data) {
        // Without a view there is no context for the preference store, so the result is dropped
        // and the queue is kept.
        if (view == null) {
            return;
        }
        // 167: response of the no-network events request
        if (responseId == 167) {
            // Clearing happens only here, after a successful reply, so events are not lost if the
            // upload fails.
            SharedPreferenceManager.getInstance(((BaseContract.View) view).getContext()).clearNoNetworkNemesisEvents();
        }
    }

    @Override
    public void onErrorReceived(int responseId, int code) {

    }

    @Override
    public void onUnauthorizedError() {

    }

    @Override
    public void sendNoNetworkNemesisEvent(List<NoNetworkNemesisEvent> events) {
        NemesisEventsRepository.getInstance().sendNoNetworkConnectionData(events, this);
    }
}
