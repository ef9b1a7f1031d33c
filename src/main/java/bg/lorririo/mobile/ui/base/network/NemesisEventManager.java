/*
 * Builds event records from the stored login state and either queues them in shared preferences or
 * hands them to a presenter for upload. No-network events are created while offline and appended
 * to the stored queue. Later, sendNoNetworkEvent reads that queue and, for a logged-in user,
 * passes it to BaseNetworkPresenter, which clears the queue on success. Push-notification events
 * are built on demand and returned to the caller. The class is a lazily created singleton that
 * holds no state beyond its instance.
 */
package bg.lorririo.mobile.ui.base.network;

import android.content.Context;

import bg.lorririo.mobile.data.firebase.pojo.PushNotification;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.request.nemesisevent.NoNetworkNemesisEvent;
import bg.lorririo.mobile.data.rest.request.nemesisevent.PushNotificationNemesisEvent;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.util.List;

public class NemesisEventManager {
    /**
     * Login-type labels written into no-network events; NONE and NOT_LOGGED mark events recorded
     * before any login.
     */
    public static final String MSISDN = "MSISDN";
    public static final String EMAIL = "EMAIL_AND_PASSWORD";
    public static final String NONE = "none";
    public static final String NOT_LOGGED = "not logged";

    /**
     * Action labels for a push-notification event, chosen by whether the user accepted it.
     */
    public static final String ACCEPTED_PUSH_NOTIFICATION = "Accepted/Reviewed";
    public static final String DISCARDED_PUSH_NOTIFICATION = "Discarded";

    public static NemesisEventManager mInstance;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot create two
     * instances.
     */
    public static synchronized NemesisEventManager getInstance() {
        if (mInstance == null) {
            mInstance = new NemesisEventManager();
        }
        return mInstance;
    }

    /**
     * Records who was using the app when connectivity was lost, then appends the event to the
     * stored queue.
     */
    public void createAndSaveNoNetworkEvent(Context context) {
        String username = "";
        String loginType = "";
        String customerCode = "";

        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        LoginType currentLoginType = sharedPreferenceManager.getCurrentLoginType();
        // A login type that matches none of the three branches leaves all three fields as empty
        // strings.
        if (currentLoginType == LoginType.UNDEFILED) {
            username = NOT_LOGGED;
            loginType = NONE;
            customerCode = "";
        } else if (currentLoginType == LoginType.MSISDN) {
            username = sharedPreferenceManager.getCurrentMsisdn();
            customerCode = sharedPreferenceManager.getCurrentCustomerCode();
            loginType = MSISDN;
        } else if (currentLoginType == LoginType.EMAIL_AND_PASSWORD) {
            // The customer code comes from the current asset when there is one, else it stays
            // empty; the username is the account's contact email.
            customerCode = (sharedPreferenceManager.getCurrentAsset() != null) ? sharedPreferenceManager.getCurrentAsset().getCustomerCode() : "";
            username = sharedPreferenceManager.getCurrentTelecomAccount().getEmailContact();
            loginType = EMAIL;
        }
        NoNetworkNemesisEvent event = new NoNetworkNemesisEvent(username, loginType, customerCode);
        sharedPreferenceManager.addNoNetworkNemsisEvent(event);
    }


    /**
     * Builds, but neither stores nor sends, an event for the user's response to a push
     * notification.
     */
    public PushNotificationNemesisEvent createPushNotificationNemesisEvent(Context context, PushNotification notification, boolean isAccepted) {
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        LoginType currentLoginType = sharedPreferenceManager.getCurrentLoginType();
        PushNotificationNemesisEvent event = new PushNotificationNemesisEvent();

        if (currentLoginType != null) {
            // The MSISDN is attached only for an MSISDN login with a remembered number; otherwise
            // the event carries just the offer id and the action.
            if (currentLoginType == LoginType.MSISDN && sharedPreferenceManager.getLastLoggedMsisnd() != null) {
                event.setMsisdn(sharedPreferenceManager.getLastLoggedMsisnd());
            }
        }
        event.setOfferId(notification.getOfferId());
        // For example, isAccepted true gives "Accepted/Reviewed" and false gives "Discarded".
        event.setNotificationAction(isAccepted ? ACCEPTED_PUSH_NOTIFICATION : DISCARDED_PUSH_NOTIFICATION);
        return event;
    }

    /**
     * The context must be an activity implementing BaseNetworkContract.View, because it is cast
     * without a check and becomes the new presenter's view.
     */
    public void sendNoNetworkEvent(Context context) {
        List<NoNetworkNemesisEvent> noNetworkNemesisEvents = SharedPreferenceManager.getInstance(context).getNoNetworkNemesisEvents();
        LoginType currentLoginType = SharedPreferenceManager.getInstance(context).getCurrentLoginType();
        BaseNetworkPresenter presenter = new BaseNetworkPresenter((BaseNetworkContract.View) context);
        // Nothing is sent when the queue is null or empty or no user is logged in; the events then
        // stay stored for a later call.
        if (noNetworkNemesisEvents != null && noNetworkNemesisEvents.size() > 0 && currentLoginType != LoginType.UNDEFILED) {
            presenter.sendNoNetworkNemesisEvent(noNetworkNemesisEvents);
        }
    }
}
