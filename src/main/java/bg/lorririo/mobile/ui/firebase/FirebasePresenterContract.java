/*
 * Pairs the view and presenter interfaces for the push-notification flow, each adding to its base
 * contract: the presenter fetches a customer status and logs offer events, and the view receives
 * that status or closes itself.
 */
package bg.lorririo.mobile.ui.firebase;

import androidx.annotation.NonNull;

import bg.lorririo.mobile.data.rest.request.nemesisevent.PushNotificationNemesisEvent;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

public class FirebasePresenterContract {

    public interface View extends BaseContract.View {
        void handleCustomerStatus(final CustomerStatusResponse status);
        /**
         * Called on a customer-status error, before the error message is shown.
         */
        void closeActivity();
    }

    public interface Presenter extends BaseContract.Presenter {
        void getCustomerStatus(final String id);
        void sendOfferPushNotificationLogAction(@NonNull final PushNotificationNemesisEvent pushNotificationNemesisEvent);
    }
}
