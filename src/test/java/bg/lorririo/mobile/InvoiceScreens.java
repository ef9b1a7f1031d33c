package bg.lorririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.data.di.component.AppComponent;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.util.DateTimeUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The screens of the invoice jobs as the system runs them: a back stack of activities where the
 * one below pauses while another is in front and gets the result when it finishes; the card
 * provider's page as the payment web view goes through it; and what the invoice lists show.
 */
final class InvoiceScreens {

    static final String ELENA = "elena.dimitrova@example.com";
    static final String ELENA_PASSWORD = "Parola789";
    static final String ELENA_NUMBER = "0887300301";
    static final String IVAN = "ivan.petrov@example.com";
    static final String IVAN_PASSWORD = "Parola123";

    /** Each test: the stand-in with the data file's state, the app's repositories on this app. */
    static InvoiceScreens start() {
        Screens.freshServer();
        bindRepositoriesToThisApp();
        return new InvoiceScreens();
    }

    /** A day counted from today as the app writes dates ("dd.MM.yyyy"). */
    static String day(int fromToday) {
        return DateTimeUtils.getFormattedDate(System.currentTimeMillis() + fromToday * 24L * 60 * 60 * 1000);
    }

    /** A month before that day: where the billing period of an invoice issued then starts. */
    static String monthBefore(int fromToday) {
        return DateTimeUtils.getFormattedDate(ZonedDateTime.now(ZoneId.of("Europe/Sofia")).plusDays(fromToday).minusMonths(1).toInstant().toEpochMilli());
    }

    /** Shows the main screen's invoices tab; its list. */
    static RecyclerView invoicesTab(MainActivity main) {
        main.switchTab(MainActivity.TAB_INVOICES);
        Screens.waitForNetwork();
        return main.findViewById(R.id.invoices_recycler_view);
    }

    /** Chooses an option of an invoice row's menu ("..."), as the user does. */
    static void menu(MainActivity main, String account, String option) {
        Screens.click(row(main.findViewById(R.id.invoices_recycler_view), account).findViewById(R.id.invoices_details_button));
        clickText(dialog(main), option);
    }

    /**
     * The repositories made once per JVM (a static instance made when the class loads) keep the
     * REST client of the first test's application; each test has its own application, as each
     * start of the app on a phone has, so they are given this one's, whose calls the tests wait
     * for.
     */
    static void bindRepositoriesToThisApp() {
        try {
            for (Method inject : AppComponent.class.getMethods()) {
                if (!inject.getName().equals("inject") || inject.getParameterCount() != 1) {
                    continue;
                }
                Field instance;
                try {
                    instance = inject.getParameterTypes()[0].getField("sInstance");
                } catch (NoSuchFieldException e) {
                    continue;
                }
                Object repository = Modifier.isStatic(instance.getModifiers()) ? instance.get(null) : null;
                if (repository != null) {
                    inject.invoke(App.getAppComponent(), repository);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Storage as on a phone: the public folders (Download...) lie in the external storage, which
     * Robolectric keeps apart; and the FileProvider's roots, which it keeps for the JVM, are
     * those of this test's storage.
     */
    static void phoneStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
    private final Deque<ShadowActivity.IntentForResult> mStarts = new ArrayDeque<>();

    /** From the app's start, signs in with e-mail and password; the main screen is in front. */
    MainActivity signIn(String email, String password) {
        Activity login = Screens.next(Screens.launch());
        Screens.click(login.findViewById(R.id.btnEmailLayout));
        Screens.type(login.findViewById(R.id.etLoginEmail), email);
        Screens.type(login.findViewById(R.id.etLoginPassword), password);
        Screens.click(login.findViewById(R.id.btnEmailLogin));
        return (MainActivity) open(login);
    }

    /** From the app's start, signs in with a phone number and the SMS code it receives. */
    MainActivity signInByNumber(String number) {
        // As installed on a phone, the app is signed (the SMS code request carries its hash).
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        Activity login = Screens.next(Screens.launch());
        Screens.type(login.findViewById(R.id.etMsisdnLogin), number);
        Screens.click(login.findViewById(R.id.btnLoginMsisdn));
        Screens.type(login.findViewById(R.id.etLoginSms), Screens.server().lastSmsCode(number));
        Screens.click(login.findViewById(R.id.btnLoginSms));
        return (MainActivity) open(login);
    }

    /** Starts the activity the given one (not on the stack: the sign-in) started, as the only one. */
    private Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        return push(intent, new ShadowActivity.IntentForResult(intent, -1, null));
    }

    /** The activity in front. */
    Activity top() {
        return mStack.peek().get();
    }

    /** Starts what the activity in front started last; the one in front pauses (and stops). */
    Activity next() {
        ShadowActivity.IntentForResult started = started();
        mStack.peek().pause().stop();
        return push(started.intent, started);
    }

    /** The activity in front is handed a new intent, as when a notification is tapped. */
    void newIntent(Intent intent) {
        mStack.peek().newIntent(intent);
        Screens.waitForNetwork();
    }

    /** What the activity in front started last (taken: it is not started). */
    ShadowActivity.IntentForResult started() {
        ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
        assertNotNull("nothing started from " + top(), started);
        shadowOf(top()).getNextStartedActivity();
        return started;
    }

    private Activity push(Intent intent, ShadowActivity.IntentForResult started) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            mStack.push(Robolectric.buildActivity(type, intent).setup());
            mStarts.push(started);
            Screens.waitForNetwork();
            return top();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the activity in front, which must have finished itself; the one below comes back and
     * gets its result when it started it for one.
     */
    Activity back() {
        shadowOf(Looper.getMainLooper()).idle();
        Activity finished = top();
        assertTrue(finished + " is still open", finished.isFinishing());
        ShadowActivity.IntentForResult started = mStarts.pop();
        mStack.pop().pause().stop().destroy();
        ActivityController<? extends Activity> below = mStack.peek();
        below.restart().start();
        if (started.requestCode >= 0) {
            shadowOf(below.get()).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        below.resume();
        Screens.waitForNetwork();
        return below.get();
    }

    /**
     * The user allows what the screen in front asked for: the system's permission dialog covers
     * the screen, which gets the answer and comes back.
     */
    void allowAskedPermissions() {
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        assertNotNull("no permission asked by " + top(), asked);
        started();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        mStack.peek().pause();
        top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        mStack.peek().resume();
        Screens.waitForNetwork();
    }

    /**
     * Waits for the screen in front to start another one (after work off the main thread, such
     * as a download), and returns what it started.
     */
    Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 1200 && shadowOf(top()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("nothing started from " + top(), shadowOf(top()).peekNextStartedActivity());
        return started().intent;
    }

    /**
     * The payment web view in front goes through the card provider's page: the page takes the
     * payment and redirects, and the web view sees the redirect URL (a WebView doesn't load pages
     * under Robolectric, so its client is given the URLs as the page flow would). Returns the
     * screen below once the web view has closed.
     */
    Activity payOnCardPage() throws IOException {
        MyLorririoWebViewActivity web = (MyLorririoWebViewActivity) top();
        String paymentUrl = web.getIntent().getStringExtra(MyLorririoWebViewActivity.WEB_URL_PARAM);
        assertTrue(paymentUrl, paymentUrl.startsWith(Screens.server().baseUrl()));
        WebView view = web.findViewById(R.id.webViewPrepaid);
        assertEquals(paymentUrl, shadowOf(view).getLastLoadedUrl());
        HttpURLConnection page = (HttpURLConnection) new URL(paymentUrl).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String location = page.getHeaderField("Location");
        page.disconnect();
        shadowOf(view).getWebViewClient().onPageStarted(view, paymentUrl, null);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, location);
        return back();
    }

    /** The texts of the list's rows, scrolled through as a user does. */
    static List<List<String>> rows(RecyclerView list) {
        return Screens.rows(list);
    }

    /** The row view of the list that shows the given text, scrolled to as a user does. */
    static View row(RecyclerView list, String text) {
        View row = Screens.row(list, text);
        if (row == null) {
            throw new AssertionError("No row with " + text + " in " + rows(list));
        }
        return row;
    }

    /** The window of the dialog (a DialogFragment) showing over the screen. */
    static View dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = Screens.dialogs(activity.getSupportFragmentManager());
        assertFalse("no dialog over " + activity, shown.isEmpty());
        View found = shown.get(0).getWindow().getDecorView();
        Screens.layOut(found);
        return found;
    }

    /** Clicks what shows the text: the nearest view around it that takes clicks. */
    static void clickText(View root, String text) {
        View view = Screens.find(root, text);
        assertNotNull("no " + text + " in " + Screens.texts(root), view);
        Screens.clickAround(view);
    }
}
