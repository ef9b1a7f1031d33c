package bg.lorririo.mobile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;

/**
 * Steps the prepaid, gifts, history, tickets, leasing, EON, help and about tests share: finding
 * what a screen shows by its text, tapping it as a user does, the menus, and handing a finished
 * screen's result back to the screen that started it.
 */
final class Issue8 {

    static final String EMAIL = "ivan.petrov@example.com";
    static final String PASSWORD = "Parola123";

    private Issue8() {
    }

    /** From the app's start, signed in as customer 1: the main screen. */
    static Activity signIn() {
        Activity main = Screens.signIn(EMAIL, PASSWORD);
        // The reminder of the unpaid bill that the main screen opens is closed unread.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The first shown text view under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the screen (or one of its dialogs) shows the text. */
    static boolean shows(Activity activity, String text) {
        return Screens.describe(activity).contains(text);
    }

    /** Taps the shown text: the nearest view holding it that takes clicks. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("No \"" + text + "\" shown", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Screens.click(view);
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * Scrolls the list until a row shows the text, as a user scrolls to it; that row, or null
     * when no row shows it.
     */
    static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (find(list, text) != null) {
                return list;
            }
        }
        return null;
    }

    /** Scrolls the list to the text and taps it. */
    static void tapInList(Activity activity, int listId, String text) {
        View list = row(activity, listId, text);
        assertNotNull("No row shows \"" + text + "\"", list);
        tap(list, text);
    }

    /** The window of the dialog shown last over the screen (its fragments' or theirs). */
    static View dialog(Activity activity) {
        Dialog shown = null;
        for (Fragment fragment : all(((FragmentActivity) activity).getSupportFragmentManager())) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                shown = ((DialogFragment) fragment).getDialog();
            }
        }
        assertNotNull("No dialog shown", shown);
        return shown.getWindow().getDecorView();
    }

    private static List<Fragment> all(FragmentManager manager) {
        List<Fragment> result = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            result.add(fragment);
            if (fragment.isAdded()) {
                result.addAll(all(fragment.getChildFragmentManager()));
            }
        }
        return result;
    }

    /** Chooses an item of the screen's options menu (the main screen's or a tab's). */
    static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        Screens.waitForNetwork();
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void returnTo(Activity parent, Activity child) {
        ShadowActivity finished = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), finished.getResultCode(), finished.getResultIntent());
        Screens.waitForNetwork();
    }
}
