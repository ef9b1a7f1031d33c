/*
 * Pairs a view and a presenter for screens that upload queued no-network events.
 */
package bg.lorririo.mobile.ui.base.network;

import bg.lorririo.mobile.data.rest.request.nemesisevent.NoNetworkNemesisEvent;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface BaseNetworkContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * Hands the stored event list to the repository, with this presenter as the callback for
         * the reply.
         */
        void sendNoNetworkNemesisEvent(List<NoNetworkNemesisEvent> events);
    }
}
