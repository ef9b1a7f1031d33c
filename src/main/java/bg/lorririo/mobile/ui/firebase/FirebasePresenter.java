package bg.lorririo.mobile.ui.firebase;

import androidx.annotation.NonNull;

import bg.lorririo.mobile.data.repository.NemesisEventsRepository;
import bg.lorririo.mobile.data.repository.TelecomAccountRepository;
import bg.lorririo.mobile.data.rest.request.nemesisevent.PushNotificationNemesisEvent;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

/**
 * Backs push-notification handling: it asks TelecomAccountRepository for a customer status with
 * itself as the callback and passes a matching response to the view, and it sends offer log events
 * through NemesisEventsRepository using the same callbacks. Each callback returns early once the
 * view is inactive.
 */
public class FirebasePresenter extends BasePresenter implements FirebasePresenterContract.Presenter {

    public FirebasePresenter(@NonNull final FirebasePresenterContract.View view) {
        this.view = view;
    }

    @Override
    public void getCustomerStatus(final String id) {
        view.setLoadingIndicator(true);
        TelecomAccountRepository.getInstance().getCustomerStatus(id, this);
    }

    @Override
    public void onDataReceived(final int requestCode, @NonNull final Object data) {
        // Results that arrive after the view has stopped being active are dropped.
        if (!view.isActive()) return;

        // 134: customer status request
        if (requestCode == 134) {
            // The type check keeps an unexpected payload from causing a ClassCastException in the
            // cast below.
            if (data instanceof CustomerStatusResponse) {
                ((FirebasePresenterContract.View) view).handleCustomerStatus((CustomerStatusResponse) data);
            }
        }
    }

    @Override
    public void onErrorReceived(final int requestCode, final int errorCode) {
        if (!view.isActive()) return;
        // Only the customer status request (134) reacts to errors; the log event fails silently.
        if (requestCode != 134) return;
        // An error closes the activity before showing the message.
        view.setLoadingIndicator(false);
        ((FirebasePresenterContract.View) view).closeActivity();
        view.showErrorMessage(errorCode);
    }

    @Override
    public void sendOfferPushNotificationLogAction(@NonNull final PushNotificationNemesisEvent pushNotificationEvent) {
        // The result comes back through onDataReceived or onErrorReceived; neither reacts to any
        // request code other than 134.
        NemesisEventsRepository.getInstance().sendOfferPushNotificationEvent(pushNotificationEvent, this);
    }
}
