/*
 * Turns incoming intent data into the launch of a dialog activity. handleOnCreateIntent copies all
 * extras into a map when a "notificationTitle" extra exists. Otherwise it defers to
 * handleOnNewIntentData, which takes a JSON string from a "data" extra or the URI's "data" query
 * parameter and parses it with Gson. Both paths meet in makeNotification, which wraps the map in a
 * PushNotification. A BoltOn payload opens the bolt-on dialog, and anything else opens the general
 * notification dialog. The class keeps no state.
 */
package bg.lorririo.mobile.util;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import bg.lorririo.mobile.data.firebase.pojo.PushNotification;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.ui.notifications.NotificationsBoltonDialogActivity;
import bg.lorririo.mobile.ui.notifications.NotificationsDialogActivity;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationsUtil {

    public static final String TAG = "NotificationsUtil";

    /**
     * Always true, so both launch methods always add FLAG_ACTIVITY_NEW_TASK.
     */
    private boolean isFirebaseFlavor() {
        return true;
    }

    @Inject
    public NotificationsUtil() {
    }

    private void showPushNotificationDialog(Bundle extras, ContextWrapper contextWrapper) {
        Map<String, Object> data = new HashMap<>();

        // Copies every extra unchanged, so PushNotification receives the same keys the intent
        // carried.
        for (String key : extras.keySet()) {
            data.put(key, extras.get(key));
        }

        makeNotification(data, contextWrapper);
    }

    private void makeNotification(Map<String, Object> data, ContextWrapper contextWrapper) {
        PushNotification pushNotification = new PushNotification(data);
        if (pushNotification.getBoltOn() != null) {
            makeBoltonNotification(pushNotification.getBoltOn(), contextWrapper);
        } else {
            makeInAppNotification(pushNotification, contextWrapper);
        }
    }

    /**
     * Any failure, such as a missing data URI or malformed JSON, is caught and only logged, and
     * then no dialog opens.
     */
    public void handleOnNewIntentData(Intent intent, ContextWrapper contextWrapper) {
        try {
            String data;
            if (intent.hasExtra("data")) {
                data = intent.getStringExtra("data");
            } else {
                data = intent.getData().getQueryParameter("data");
            }
            Log.d(TAG, "handleIntent data=" + data);
            Gson gson = new Gson();
            // Gson with a raw Map type yields nested maps and lists and turns every number into a
            // Double, so PushNotification receives those types.
            Map<String, Object> dataMap = gson.fromJson(data, Map.class);
            makeNotification(dataMap, contextWrapper);
        } catch (Exception ex) {
            Log.w(TAG, "handleIntent", ex);
        }
    }

    public void handleOnCreateIntent(Intent intent, ContextWrapper contextWrapper) {
        // Extras are checked first, so an intent that has both a title extra and a data URI takes
        // the extras path.
        if (intent.getExtras() != null && intent.getExtras().containsKey("notificationTitle")) {
            showPushNotificationDialog(intent.getExtras(), contextWrapper);
        } else if (intent.getData() != null) {
            handleOnNewIntentData(intent, contextWrapper);
        }
    }

    public void makeBoltonNotification(BoltOn boltOn, ContextWrapper contextWrapper) {
        Intent intent = new Intent(contextWrapper, NotificationsBoltonDialogActivity.class);
        if (isFirebaseFlavor()) {
            // NEW_TASK is what lets startActivity work from a non-activity context such as a
            // service or the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("bolton_notification", boltOn);
        contextWrapper.startActivity(intent);
    }

    public void makeInAppNotification(PushNotification pushNotification, ContextWrapper contextWrapper) {
        Intent intent = new Intent(contextWrapper, NotificationsDialogActivity.class);
        if (isFirebaseFlavor()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("notification_object", pushNotification);
        contextWrapper.startActivity(intent);
    }
}
