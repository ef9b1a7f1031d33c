package bg.lorririo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.ui.consumption.ConsumptionFragment;
import bg.lorririo.mobile.ui.custom.MessageListDialogFragment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the service settings, roaming and SIM tests share: the consumption menu of the home tab,
 * activities opened for a result and returned from, dialogs, and the card provider's page that a
 * web view would load.
 */
final class ServiceSettingsScreens {

    /** An activity the test started as the system would, with the intent that asked for it. */
    static final class Opened<T extends Activity> {
        final Intent mIntent;
        final ActivityController<T> mController;
        final T mActivity;

        Opened(Intent intent, ActivityController<T> controller) {
            mIntent = intent;
            mController = controller;
            mActivity = controller.get();
        }
    }

    private ServiceSettingsScreens() {
    }

    /** Forgets the activities started so far, so that the next one found is the next asked for. */
    static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    static <T extends Activity> Opened<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        Opened<T> opened = new Opened<>(intent, Robolectric.buildActivity(type, intent).setup());
        Screens.waitForNetwork();
        return opened;
    }

    /** The opened activity finished: its result goes back to the one that started it. */
    static void returnTo(Activity from, Opened<?> finished) {
        if (!finished.mActivity.isFinishing()) {
            throw new AssertionError(finished.mActivity.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(from).receiveResult(finished.mIntent, shadowOf(finished.mActivity).getResultCode(),
                shadowOf(finished.mActivity).getResultIntent());
        Screens.waitForNetwork();
    }

    /** As returnTo, with the lifecycle of a screen that was hidden behind the finished one. */
    static void comeBackTo(Opened<?> from, Opened<?> finished) {
        from.mController.pause().stop();
        from.mController.restart();
        returnTo(from.mActivity, finished);
        from.mController.resume();
        Screens.waitForNetwork();
    }

    /** Opens the home tab's "more" menu and gives the options it lists. */
    static List<String> serviceOptions(FragmentActivity main) {
        forgetStarted(main);
        shadowOf(main).clickMenuItem(R.id.action_more);
        Screens.waitForNetwork();
        RecyclerView list = optionList(main);
        List<String> options = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            options.add(Screens.texts(list.getChildAt(i)).get(0));
        }
        return options;
    }

    /** Opens the home tab's "more" menu and picks an option by its text. */
    static void chooseServiceOption(FragmentActivity main, String option) {
        List<String> options = serviceOptions(main);
        if (!options.contains(option)) {
            throw new AssertionError("No option " + option + " in " + options);
        }
        Screens.click(optionList(main).getChildAt(options.indexOf(option)));
    }

    private static RecyclerView optionList(FragmentActivity main) {
        FragmentManager manager = home(main).getParentFragmentManager();
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(ConsumptionFragment.CONSUMPTION_OPTIONS_FRAGMENT_DIALOG_TAG);
        if (!(dialog instanceof MessageListDialogFragment)) {
            throw new AssertionError("The options dialog is not shown");
        }
        RecyclerView list = dialog.getDialog().findViewById(R.id.options_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The texts of the home tab's header card, the service's state among them. */
    static List<String> header(FragmentActivity main) {
        RecyclerView list = home(main).getView().findViewById(R.id.consumption_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return Screens.texts(list.getChildAt(0));
    }

    static ConsumptionFragment home(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConsumptionFragment) {
                return (ConsumptionFragment) fragment;
            }
        }
        throw new AssertionError("No home tab");
    }

    /** The shown dialog fragment with this tag, or null. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing() ? (DialogFragment) fragment : null;
    }

    /** Clicks the view with this id in a shown dialog. */
    static void clickInDialog(FragmentActivity activity, String tag, int id) {
        DialogFragment dialog = dialog(activity, tag);
        if (dialog == null) {
            throw new AssertionError("No dialog " + tag + " in\n" + Screens.describe(activity));
        }
        Screens.click(dialog.getDialog().findViewById(id));
    }

    /**
     * Does what a web view does with the page it was told to load: fetches it from the stand-in
     * and, where the page redirects, hands the new address to the web view's client.
     */
    static void followPage(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            if (status / 100 == 3 && location != null) {
                shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, navigation(location));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Screens.waitForNetwork();
    }

    /** A main-frame navigation to this address, as a web view hands it to its client. */
    private static WebResourceRequest navigation(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return true;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
