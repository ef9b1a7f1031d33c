package bg.lorririo.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import bg.lorririo.mobile.data.repository.LeasingRepository;
import bg.lorririo.mobile.data.rest.RestServices;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

/**
 * Steps the tests of the screens reached from the main screen's menu and home tab (recharge,
 * gifts, history, tickets, leasing, EON, help, about) share: signing in, finding what a screen
 * shows by its text, tapping it as a user does, and the menus.
 */
final class MenuScreens {

    static final String EMAIL = "ivan.petrov@example.com";
    static final String PASSWORD = "Parola123";

    private MenuScreens() {
    }

    /** From the app's start, signed in as customer 1: the main screen. */
    static Activity signIn() {
        // The leasing repository's instance is final, so TestApp cannot build it anew for each
        // test; it gets this test's REST client here, whose calls waitForNetwork sees.
        LeasingRepository.getInstanse().restService = new RestServices();
        Activity main = Screens.signIn(EMAIL, PASSWORD);
        // The reminder of the unpaid bill that the main screen opens is closed unread.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** On the home tab, taps the service card and picks the service showing text in the selector. */
    static void chooseService(Activity main, String text) {
        Screens.click(main.findViewById(R.id.container_card_view));
        Activity selector = Screens.next(main);
        tap(selector, text);
        Screens.returnTo(main, selector);
    }

    /** The first shown text view under root whose text contains text, or null. */
    private static View find(View root, String text) {
        return Screens.find(root, shown -> shown.contains(text));
    }

    /** Asserts that the screen (or one of its dialogs) shows the text. */
    static void assertShows(Activity activity, String text) {
        String screen = Screens.describe(activity);
        assertTrue("\"" + text + "\" not shown on\n" + screen, screen.contains(text));
    }

    /** Taps the shown text: the nearest view holding it that takes clicks. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("No \"" + text + "\" shown", view);
        Screens.clickAround(view);
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * Scrolls the list (found by id under root) until a row shows the text, as a user scrolls to
     * it; that row, or null when none shows it.
     */
    static View row(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.rowAt(list, i);
            if (find(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    static View row(Activity activity, int listId, String text) {
        return row(activity.getWindow().getDecorView(), listId, text);
    }

    /** Scrolls the list to the row that shows the text and taps the text. */
    static void tapInList(View root, int listId, String text) {
        View row = row(root, listId, text);
        assertNotNull("No row shows \"" + text + "\"", row);
        tap(row, text);
    }

    static void tapInList(Activity activity, int listId, String text) {
        tapInList(activity.getWindow().getDecorView(), listId, text);
    }

    /** Picks the item with this text in a drop-down list (a Spinner). */
    static void choose(Activity activity, int spinnerId, String text) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return;
            }
        }
        throw new AssertionError("No \"" + text + "\" to choose");
    }

    /** The window of the dialog shown last over the screen (its fragments' or theirs). */
    static View dialog(Activity activity) {
        List<Dialog> shown = Screens.dialogs(((FragmentActivity) activity).getSupportFragmentManager());
        assertFalse("No dialog shown", shown.isEmpty());
        return shown.get(shown.size() - 1).getWindow().getDecorView();
    }

    /** Chooses an item of the screen's options menu (the main screen's or a tab's). */
    static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        Screens.waitForNetwork();
    }
}
