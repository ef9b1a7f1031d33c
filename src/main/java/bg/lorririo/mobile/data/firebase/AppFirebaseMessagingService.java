/*
 * Turns each incoming Firebase push message's data payload into a local notification. For every
 * message it injects NotificationsUtil and wraps the data map in a PushNotification. It then shows
 * a bolt-on notification when the payload carries a bolt-on, and an in-app notification otherwise.
 */
package bg.lorririo.mobile.data.firebase;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.firebase.pojo.PushNotification;
import bg.lorririo.mobile.util.NotificationsUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import javax.inject.Inject;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "AppFirebaseMessaging";

    @Inject
    public NotificationsUtil notificationsUtil;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // notificationsUtil is set only here, so it holds no value until the first message has
        // been handled.
        App.getAppComponent().inject(this);

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData() != null) {
            Map<String, String> data = remoteMessage.getData();
            PushNotification pushNotification = new PushNotification(data);
            // A payload with a bolt-on goes only to the bolt-on notification. Every other payload
            // becomes an in-app notification.
            if (pushNotification.getBoltOn() != null){
                notificationsUtil.makeBoltonNotification(pushNotification.getBoltOn(), this);
            } else {
                notificationsUtil.makeInAppNotification(pushNotification, this);
            }
        }
    }
}
