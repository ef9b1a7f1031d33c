package bg.lorririo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.data.di.component.DaggerAppComponent;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import okhttp3.Dispatcher;
import operator.OperatorServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests and the start command share: the operator-server stand-in, waiting for the
 * app's REST calls, following the activities the app starts, and reading what a screen shows.
 */
public final class Screens {

    private static OperatorServer sServer;

    /** The controllers of the activities started here, to move them on as the system does. */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

    private Screens() {
    }

    /** The stand-in, started once on the port the build reserved (the app's REST base URL). */
    public static synchronized OperatorServer server() {
        if (sServer == null) {
            sServer = OperatorServer.start(Integer.getInteger("operator.port", 0));
        }
        return sServer;
    }

    /** A stand-in with the data file's state, in place of the one a test before has changed. */
    public static synchronized OperatorServer freshServer() {
        stopServer();
        return server();
    }

    /** Takes the stand-in down, so that the app finds no server. */
    public static synchronized void stopServer() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /** Starts the launcher activity that the manifest declares, as the system starts it. */
    public static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        try {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            return start(type, launch);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until no REST call is in flight and nothing is left to run. */
    public static void waitForNetwork() {
        Dispatcher dispatcher = ((DaggerAppComponent) App.getAppComponent()).providesOkHttpProvider.get().dispatcher();
        long end = System.currentTimeMillis() + 20_000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** From the app's start, signs in on the sign-in screen with e-mail and password; the next screen. */
    public static Activity signIn(String email, String password) {
        Activity login = next(launch());
        if (!login.findViewById(R.id.btnEmailLayout).isShown()) {
            return next(login); // the session of an earlier sign-in opens the next screen by itself
        }
        click(login.findViewById(R.id.btnEmailLayout));
        type(login.findViewById(R.id.etLoginEmail), email);
        type(login.findViewById(R.id.etLoginPassword), password);
        click(login.findViewById(R.id.btnEmailLogin));
        return next(login);
    }

    /** Starts the activity that the given one started last, as the system would, or null. */
    public static Activity next(Activity activity) {
        // System screens (a permission request) are passed over: the app's own screen is next.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = start(type, intent);
            // The screen left behind is stopped, or destroyed when it has finished itself.
            ActivityController<? extends Activity> previous = CONTROLLERS.remove(activity);
            if (previous != null) {
                previous.pause().stop();
                if (activity.isFinishing()) {
                    previous.destroy();
                } else {
                    CONTROLLERS.put(activity, previous);
                }
            }
            return started;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user is back on parent from the child screen it started for a result: as on a device,
     * parent is started again, gets the child's result, then resumes.
     */
    public static void returnTo(Activity parent, Activity child) {
        ActivityController<? extends Activity> controller = CONTROLLERS.get(parent);
        controller.restart();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        controller.resume();
        waitForNetwork();
    }

    /** The user is back on parent from a screen it started (next stopped it then). */
    public static void backTo(Activity parent) {
        CONTROLLERS.get(parent).restart().resume();
        waitForNetwork();
    }

    private static Activity start(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        waitForNetwork();
        return controller.get();
    }

    /** The texts, buttons and fields the screen shows, and those of its open dialogs. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(activity.getClass().getSimpleName());
        if (activity.getTitle() != null) {
            out.append(": ").append(activity.getTitle());
        }
        out.append('\n');
        read(activity.getWindow().getDecorView(), out);
        if (activity instanceof FragmentActivity) {
            for (Dialog dialog : dialogs(((FragmentActivity) activity).getSupportFragmentManager())) {
                out.append("-- dialog\n");
                read(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    /**
     * Taps a view as a finger does: a touch at the centre of the part of it shown in the window,
     * after scrolling it into view as a user would. A CustomButton takes its taps on its inner
     * button. Fails, naming the view, when nothing of it is shown.
     */
    public static void click(View view) {
        touch(view);
        waitForNetwork();
    }

    /** The tap of click, with no wait for what it starts. */
    static void touch(View view) {
        View target = view instanceof CustomButton ? ((CustomButton) view).mRoundedButton : view;
        Rect shown = shown(view, target);
        View root = target.getRootView();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            root.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    /** Taps what shows a text: the nearest view around it that takes clicks. */
    static void clickAround(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Types into a field that is shown; a CustomFontEditText takes the text in its inner edit text. */
    public static void type(View field, String text) {
        EditText edit = field instanceof CustomFontEditText ? ((CustomFontEditText) field).getEditText() : (EditText) field;
        shown(field, edit);
        edit.setText(text);
    }

    /** The part of the view shown in its window, in the window's coordinates, scrolled into view first. */
    static Rect shown(View named, View view) {
        layOut(view);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layOut(view);
        Rect shown = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown)) {
            String name = named.getId() == View.NO_ID ? named.toString() : named.getResources().getResourceEntryName(named.getId());
            throw new AssertionError("Nothing of " + name + " is shown (" + view.getWidth() + "x" + view.getHeight()
                    + (view.isShown() ? ", outside the window)" : ", hidden)"));
        }
        return shown;
    }

    /** The texts of each row of the list, scrolled through as a user does. */
    static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(rowAt(list, i)));
        }
        return rows;
    }

    /** The row at the position, scrolled into the list's view as a user scrolls. */
    static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolls the lists under root, outer ones first, until a row shows exactly this text; the row
     * of the innermost list that holds the text, or null.
     */
    static View row(View root, String text) {
        for (RecyclerView list : lists(root)) {
            for (int i = 0; list.isShown() && i < list.getAdapter().getItemCount(); i++) {
                View found = find(rowAt(list, i), text);
                while (found != null && !(found.getParent() instanceof RecyclerView)) {
                    found = (View) found.getParent();
                }
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The lists (with their adapters) under view, outer ones first. */
    static List<RecyclerView> lists(View view) {
        List<RecyclerView> lists = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            lists.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lists;
    }

    /** Lets the window lay its views out, as a device does before the next frame. */
    static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.getRootView().measure(
                View.MeasureSpec.makeMeasureSpec(view.getRootView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getRootView().getHeight(), View.MeasureSpec.EXACTLY));
        View root = view.getRootView();
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /** Every text a view and its shown children hold, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The dialogs (of DialogFragments) showing over the screen, outer fragments' first. */
    static List<Dialog> dialogs(FragmentManager manager) {
        List<Dialog> dialogs = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                dialogs.add(((DialogFragment) fragment).getDialog());
            }
            if (fragment.isAdded()) {
                dialogs.addAll(dialogs(fragment.getChildFragmentManager()));
            }
        }
        return dialogs;
    }

    /** The first shown text view under view with exactly this text, or null. */
    static View find(View view, String text) {
        return find(view, text::equals);
    }

    /** The first shown text view under view whose text passes the test, or null. */
    static View find(View view, Predicate<String> shows) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && shows.test(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), shows);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
            texts.add(((EditText) view).getHint().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void read(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append("  [field ").append(field.getHint() == null ? "" : field.getHint()).append(": ")
                    .append(field.getText()).append("]\n");
        } else if (view instanceof CompoundButton) {
            out.append("  [").append(((CompoundButton) view).isChecked() ? "x" : " ").append("] ")
                    .append(((CompoundButton) view).getText()).append('\n');
        } else if (view instanceof Button) {
            out.append("  [button: ").append(((Button) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                read(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
