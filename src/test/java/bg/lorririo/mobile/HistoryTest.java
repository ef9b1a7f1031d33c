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

    private Activity mHistory;

    @Before
    public void history() {
        Screens.freshServer();
        Activity main = Issue8.signIn();
        Issue8.menu(main, R.id.action_history);
        mHistory = Screens.next(main);
    }

    @Test
    public void eachCategoryShowsItsOwnActions() {
        Issue8.tapInList(mHistory, R.id.history_category_list_recycler_view, "Add-ons");
        assertNotNull(Issue8.row(mHistory, R.id.action_history_recycler_view, "Роуминг 2 GB: activation for +359 888 123456"));
        assertNull(Issue8.row(mHistory, R.id.action_history_recycler_view, "Password"));

        mHistory.onBackPressed();
        Screens.waitForNetwork();
        Issue8.tapInList(mHistory, R.id.history_category_list_recycler_view, "Profile changes");
        assertNotNull(Issue8.row(mHistory, R.id.action_history_recycler_view, "Password"));
        assertNull(Issue8.row(mHistory, R.id.action_history_recycler_view, "Роуминг 2 GB"));
    }

    @Test
    public void paymentHistoryShowsAllPaymentsThenOneAccountsThenThePrepaidOnes() {
        Issue8.tapInList(mHistory, R.id.history_category_list_recycler_view, "Payments");
        int list = R.id.payment_history_recycler_view;
        assertNotNull(Issue8.row(mHistory, list, "42.10"));
        assertNotNull(Issue8.row(mHistory, list, "38.00"));
        assertNotNull(Issue8.row(mHistory, list, "10.00"));

        Issue8.choose(mHistory, R.id.payment_history_type_spinner, "Invoice payments");
        Issue8.choose(mHistory, R.id.payment_history_billing_accounts_spinner, "BA-700101");
        assertNotNull(Issue8.row(mHistory, list, "42.10"));
        assertNotNull(Issue8.row(mHistory, list, "Client number: BA-700101"));
        assertNull(Issue8.row(mHistory, list, "38.00"));
        assertNull(Issue8.row(mHistory, list, "10.00"));

        Issue8.choose(mHistory, R.id.payment_history_type_spinner, "Prepaid recharges");
        assertNotNull(Issue8.row(mHistory, list, "10.00"));
        assertNull(Issue8.row(mHistory, list, "42.10"));
    }
}
