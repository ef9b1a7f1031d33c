package bg.lorririo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.main.MainActivity;

/**
 * What the add-on tests share: the main screen signed in, its tabs, the rows of a list found by
 * the text they show, dialogs found by tag, and the service chosen in the offers tab's spinner.
 */
import java.util.ArrayList;
import java.util.List;

final class AddOnScreens {

    private AddOnScreens() {
    }

    /** Customer 1 signed in, on the main screen; a spinner tells its choice after layout, as on a device. */
    static MainActivity signIn() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Activity login = next(Screens.launch());
        Screens.click(login.findViewById(R.id.btnEmailLayout));
        Screens.type(login.findViewById(R.id.etLoginEmail), "ivan.petrov@example.com");
        Screens.type(login.findViewById(R.id.etLoginPassword), "Parola123");
        click(login.findViewById(R.id.btnEmailLogin));
        return (MainActivity) next(login);
    }

    /**
     * The activity this one started, as Screens.next, waiting for it a while: some replies reach
     * the screens through work that Screens.waitForNetwork does not see (stored texts, the eID
     * profile), and come later on a busy machine.
     */
    static Activity next(Activity activity) {
        Activity next = Screens.next(activity);
        for (int i = 0; next == null && i < 100; i++) {
            settle();
            next = Screens.next(activity);
        }
        return next;
    }

    /** Clicks as Screens.click does, then lets replies that were still on their way arrive. */
    static void click(View view) {
        Screens.click(view);
        settle();
    }

    /** Waits for the network again after a pause, for a reply whose callback was not posted yet. */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Screens.waitForNetwork();
        }
    }

    /** Shows a tab of the main screen; the view of its fragment. */
    static View tab(MainActivity main, int tab) {
        main.switchTab(tab);
        settle();
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_FRAGMENT_TAGS[tab]).getView();
    }

    /** Chooses a service in the offers tab's spinner. */
    static void chooseService(View offers, String serviceId) {
        Screens.rowAt(Screens.lists(offers).get(0), 0); // the spinner heads the list: scrolled back to
        Spinner spinner = offers.findViewById(R.id.bolton_spiner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (serviceId.equals(((AssetUsage) spinner.getItemAtPosition(i)).getServiceId())) {
                spinner.setSelection(i);
            }
        }
        settle();
    }

    /** The row of a list that shows this text, scrolled to as a user does. */
    static View row(View root, String text) {
        View row = Screens.row(root, text);
        if (row == null) {
            throw new AssertionError("No row shows \"" + text + "\" in " + Screens.texts(root));
        }
        return row;
    }

    /** Whether the view or what it holds (its lists scrolled through) shows this text, or a text containing it. */
    static boolean shows(View root, String text) {
        List<String> texts = new ArrayList<>(Screens.texts(root));
        for (RecyclerView list : Screens.lists(root)) {
            if (list.isShown()) {
                Screens.rows(list).forEach(texts::addAll); // scrolled through as a user does
            }
        }
        for (String shown : texts) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Fails, telling what is shown, unless the view shows each text (or a text containing it). */
    static void assertShows(View root, String... texts) {
        for (String text : texts) {
            if (!shows(root, text)) {
                throw new AssertionError("\"" + text + "\" is not shown in " + Screens.texts(root));
            }
        }
    }

    /** Fails, telling what is shown, if the view shows any of the texts. */
    static void assertHides(View root, String... texts) {
        for (String text : texts) {
            if (shows(root, text)) {
                throw new AssertionError("\"" + text + "\" is shown in " + Screens.texts(root));
            }
        }
    }

    /** The view of the open dialog with this tag, looked for in the activity and its fragments. */
    static View dialog(FragmentActivity activity, String tag) {
        DialogFragment dialog = dialog(activity.getSupportFragmentManager(), tag);
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            throw new AssertionError("No dialog " + tag + " on " + Screens.describe(activity));
        }
        return dialog.getDialog().getWindow().getDecorView();
    }

    private static DialogFragment dialog(FragmentManager manager, String tag) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && tag.equals(fragment.getTag())) {
                return (DialogFragment) fragment;
            }
            DialogFragment child = fragment.isAdded() ? dialog(fragment.getChildFragmentManager(), tag) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Forgets the activities started so far (the new-bills dialog the main screen opens at once). */
    static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The activity started last by this one, as an intent, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(int resId, Object... args) {
        return args.length == 0 ? App.getAppContext().getString(resId) : App.getAppContext().getString(resId, args);
    }
}
