/*
 * Opens the history screen from the main menu before each test. The tests check that choosing a
 * category fills the action list with only that category's entries, and that a category without
 * entries shows the no-data text. They also check that the payment history narrows by payment type
 * and billing account through its two spinners.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The history screen from the main menu: the action categories and the payment history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The history screen opened in the setup, shared by both tests.
     */
    private Activity mHistory;

    @Before
    public void history() {
        Screens.freshServer();
        Activity main = MenuScreens.signIn();
        MenuScreens.menu(main, R.id.action_history);
        mHistory = Screens.next(main);
    }

    @Test
    public void eachCategoryShowsItsOwnActions() {
        MenuScreens.tapInList(mHistory, R.id.history_category_list_recycler_view, "Add-ons");
        // The Add-ons category lists the roaming activation for the number and no profile entries
        // such as the password change.
        assertNotNull(MenuScreens.row(mHistory, R.id.action_history_recycler_view, "Роуминг 2 GB: activation for +359 888 123456"));
        assertNull(MenuScreens.row(mHistory, R.id.action_history_recycler_view, "Password"));

        // Back returns to the category list. The wait lets that list settle before the next
        // category is tapped.
        mHistory.onBackPressed();
        Screens.waitForNetwork();
        MenuScreens.tapInList(mHistory, R.id.history_category_list_recycler_view, "Profile changes");
        assertNotNull(MenuScreens.row(mHistory, R.id.action_history_recycler_view, "Password"));
        assertNull(MenuScreens.row(mHistory, R.id.action_history_recycler_view, "Роуминг 2 GB"));

        mHistory.onBackPressed();
        Screens.waitForNetwork();
        MenuScreens.tapInList(mHistory, R.id.history_category_list_recycler_view, "TIDAL");
        // TIDAL has no actions, so the screen shows the error_no_data string instead of rows.
        MenuScreens.assertShows(mHistory, mHistory.getString(R.string.error_no_data));
    }

    @Test
    public void paymentHistoryShowsAllPaymentsThenOneAccountsThenThePrepaidOnes() {
        MenuScreens.tapInList(mHistory, R.id.history_category_list_recycler_view, "Payments");
        int list = R.id.payment_history_recycler_view;
        // With no filter chosen, all three payments are listed: 42.10 and 38.00 as invoice
        // payments and 10.00 as a recharge, according to the filters below.
        assertNotNull(MenuScreens.row(mHistory, list, "42.10"));
        assertNotNull(MenuScreens.row(mHistory, list, "38.00"));
        assertNotNull(MenuScreens.row(mHistory, list, "10.00"));

        // The type filter is set before the account filter. Together they leave only the 42.10
        // payment of BA-700101, shown with its client number.
        MenuScreens.choose(mHistory, R.id.payment_history_type_spinner, "Invoice payments");
        MenuScreens.choose(mHistory, R.id.payment_history_billing_accounts_spinner, "BA-700101");
        assertNotNull(MenuScreens.row(mHistory, list, "42.10"));
        assertNotNull(MenuScreens.row(mHistory, list, "Client number: BA-700101"));
        assertNull(MenuScreens.row(mHistory, list, "38.00"));
        assertNull(MenuScreens.row(mHistory, list, "10.00"));

        // Switching the type to recharges brings back the 10.00 row and drops the invoice payment.
        MenuScreens.choose(mHistory, R.id.payment_history_type_spinner, "Prepaid recharges");
        assertNotNull(MenuScreens.row(mHistory, list, "10.00"));
        assertNull(MenuScreens.row(mHistory, list, "42.10"));
    }
}
