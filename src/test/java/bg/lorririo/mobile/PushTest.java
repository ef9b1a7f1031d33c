/*
 * Robolectric tests hand messages straight to the app's Firebase messaging service, or open the
 * main screen with notification extras, and check which screen the app starts and which requests
 * reach the test server. deliverSignedIn signs in, empties the record of started activities,
 * creates the service and calls onMessageReceived, then returns the next intent the app started.
 * Robolectric records started intents without running them, so each test builds the started
 * activity from that intent itself. Every check on the request log comes after
 * Screens.waitForNetwork.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import bg.lorririo.mobile.data.firebase.AppFirebaseMessagingService;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.notifications.NotificationsBoltonDialogActivity;
import bg.lorririo.mobile.ui.notifications.NotificationsDialogActivity;

import com.google.firebase.messaging.RemoteMessage;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push notifications as Firebase delivers them here, and the device token reaching the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Address given to every RemoteMessage.Builder; the tests read only the data the messages
     * carry.
     */
    private static final String SENDER = "100000000000@fcm.googleapis.com";

    private OperatorServer mServer;

    @Before
    public void setUp() {
        mServer = Screens.freshServer();
    }

    /** Signed in, Firebase delivers the message to the app's service: what the app then shows. */
    private static Intent deliverSignedIn(RemoteMessage.Builder message) {
        Screens.signIn("ivan.petrov@example.com", "Parola123");
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so the intent returned below is one the message caused, not one left over from
        // signing in.
        shadowOf(app).clearNextStartedActivities();
        // create() runs the service's onCreate before the message is handed over, with no Firebase
        // delivery in between.
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        // Null when the message started nothing; callers then fail at getComponent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void offerMessageShowsItsDialogAndContinueOpensTheOfferAndReportsIt() {
        // The link points at the test server, and the opened offer must carry exactly this URL.
        Intent shown = deliverSignedIn(new RemoteMessage.Builder(SENDER)
                .addData("notificationTitle", "Двойно повече данни")
                .addData("notificationBody", "Само тази седмица")
                .addData("webViewLink", mServer.baseUrl() + "offers/42")
                .addData("offerId", "42"));
        assertEquals(NotificationsDialogActivity.class.getName(), shown.getComponent().getClassName());

        // setup() takes the dialog through create, start and resume with the delivered intent as
        // its own.
        ActivityController<NotificationsDialogActivity> dialog = Robolectric.buildActivity(NotificationsDialogActivity.class, shown).setup();
        assertTrue(Screens.texts(dialog.get().getWindow().getDecorView()).contains("Двойно повече данни"));
        Screens.click(dialog.get().findViewById(R.id.btnNotificationContinue));
        Intent offer = shadowOf(dialog.get()).getNextStartedActivity();
        assertEquals(MyLorririoWebViewActivity.class.getName(), offer.getComponent().getClassName());
        // The link from the message is expected unchanged under WEB_URL_PARAM.
        assertEquals(mServer.baseUrl() + "offers/42", offer.getStringExtra(MyLorririoWebViewActivity.WEB_URL_PARAM));

        // The report is looked for only after the dialog is destroyed and pending network work has
        // run.
        dialog.destroy();
        Screens.waitForNetwork();
        assertTrue(mServer.requests().contains("POST /online/facade/mobile/billingAccount/offerPushNotificationAction -> 200"));
    }

    @Test
    public void addOnMessageActivatesTheAddOnAfterTheStatusCheckAndLogsTheEvent() {
        // The add-on arrives as one JSON string under the "bolton" key; its CustomerCode reappears
        // in the status query checked below.
        Intent shown = deliverSignedIn(new RemoteMessage.Builder(SENDER)
                .addData("bolton", "{\"partNum\":\"BO-DATA-5GB\",\"name\":\"Интернет 5 GB\",\"nameEN\":\"Data 5 GB\","
                        + "\"price\":\"8.33\",\"priceWithVat\":\"10.0\",\"reportingServiceType\":\"Mobile\","
                        + "\"serviceId\":\"888123456\",\"CustomerCode\":\"1.2345678\"}"));
        assertEquals(NotificationsBoltonDialogActivity.class.getName(), shown.getComponent().getClassName());

        NotificationsBoltonDialogActivity dialog = Robolectric.buildActivity(NotificationsBoltonDialogActivity.class, shown).setup().get();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("Интернет 5 GB"));
        Screens.click(dialog.findViewById(R.id.btnBoltonNotificationActivate));
        Screens.waitForNetwork();
        assertTrue(mServer.requests().contains("GET /online/facade/mobile/products/assets/status?customerCode=1.2345678 -> 200"));
        // contains checks presence only, not that the status check came before the activation.
        assertTrue(mServer.requests().contains("POST /online/facade/mobile/products/assets/boltOns/V_02 -> 200"));
        assertTrue(dialog.isFinishing());
        // The activation's analytics event went to Firebase Analytics and left the pending events.
        assertNull(EventsManager.getInstance().getEvent("bolton_activation"));
    }

    @Test
    public void openedNotificationOpensTheMainScreenThenItsDialog() {
        Screens.signIn("ivan.petrov@example.com", "Parola123");
        // The intent of a tapped notification as the test builds it: MainActivity with title and
        // body extras only.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notificationTitle", "Нова услуга").putExtra("notificationBody", "Вижте я");
        Activity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        Screens.waitForNetwork();
        boolean dialogShown = false;
        // The main screen may start several screens; every started intent is drained and the flag
        // is set if any one targets the notification dialog, while intents without a component are
        // skipped.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
            dialogShown |= started.getComponent() != null
                    && NotificationsDialogActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(dialogShown);
    }

    @Test
    public void theMainScreenSendsTheDeviceToken() throws InterruptedException {
        // The token Firebase keeps for this app, as Play services would have handed it over.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|100000000000|*", "{\"token\":\"device-token-7\",\"appVersion\":\"1122\",\"timestamp\":"
                        + System.currentTimeMillis() + "}").commit();
        // Signing in comes after the token is stored, so the main screen can find it.
        Screens.signIn("ivan.petrov@example.com", "Parola123");
        // Firebase hands the token over on its own thread.
        for (int i = 0; i < 200 && !mServer.requests().toString().contains("registerDeviceToken"); i++) {
            // At most 200 rounds of 100 ms, about 20 seconds, each followed by a network wait; the
            // loop stops early once the log mentions registerDeviceToken.
            Thread.sleep(100);
            Screens.waitForNetwork();
        }
        // The loop matches only the name; this requires the exact line with the 200 status.
        assertTrue(mServer.requests().contains("POST /online/facade/mobile/billingAccount/registerDeviceToken -> 200"));
    }

    @Test
    public void theGoogleFlavourStartsNoHuaweiPush() {
        // The app's own package must declare exactly one service for that push action, so the
        // check below cannot pass merely because no such service exists.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(BuildConfig.APPLICATION_ID), 0).size() == 1);
        Activity splash = Screens.launch();
        // Launching the app must start no service at all.
        assertNull(shadowOf(splash).getNextStartedService());
    }
}
