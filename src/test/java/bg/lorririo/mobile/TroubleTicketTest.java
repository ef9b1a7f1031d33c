/*
 * Lists trouble tickets from the main menu and expands a row to show its details. The tickets
 * helper taps the menu item and takes the screen it starts. After an e-mail sign-in, tickets for a
 * mobile service and an internet service are both listed. After a phone-number sign-in, only that
 * number's tickets are listed.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import bg.lorririo.mobile.ui.nativelogin.msisdntermsdialog.MsisdnTermsDialog;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trouble tickets from the main menu: the list, and a row that expands to the ticket's details. */
@RunWith(RobolectricTestRunner.class)
public class TroubleTicketTest {

    /**
     * Replaced before each test. The phone test reads the sent SMS code from it.
     */
    private OperatorServer mServer;

    @Before
    public void server() {
        mServer = Screens.freshServer();
    }

    private Activity tickets(Activity main) {
        MenuScreens.menu(main, R.id.action_trouble_tickets);
        return Screens.next(main);
    }

    @Test
    public void everyServicesTicketIsListedAndARowExpandsToItsDetails() {
        // The customer from MenuScreens.signIn has tickets for both a mobile plan and an internet
        // service.
        Activity tickets = tickets(MenuScreens.signIn());
        int list = R.id.trouble_tickets_list_recycler_view;
        assertNotNull(MenuScreens.row(tickets, list, "Мобилен план M"));
        View row = MenuScreens.row(tickets, list, "Оптичен интернет 300");
        // The collapsed row already shows the ticket's status.
        assertTrue(Screens.texts(row).contains("In progress"));

        // Tapping the row expands it. The row is looked up again afterwards instead of reusing the
        // old view, and the expanded row shows the service with its number, the ticket number and
        // the visit window.
        MenuScreens.tapInList(tickets, list, "Оптичен интернет 300");
        row = MenuScreens.row(tickets, list, "Оптичен интернет 300");
        assertTrue(Screens.texts(row).contains("Оптичен интернет 300 NET-5500124"));
        assertTrue(Screens.texts(row).contains("25-000481"));
        assertTrue(Screens.texts(row).contains("Visit time: 10:00 - 13:00"));
    }

    @Test
    public void phoneNumberSignInListsOnlyThatNumbersTickets() {
        Activity login = Screens.next(Screens.launch());
        Screens.type(login.findViewById(R.id.etMsisdnLogin), "+359888123456");
        Screens.click(login.findViewById(R.id.btnLoginMsisdn));
        // The code is typed straight from the server's record here, with no SMS handed to the app.
        Screens.type(login.findViewById(R.id.etLoginSms), mServer.lastSmsCode("0888123456"));
        Screens.click(login.findViewById(R.id.btnLoginSms));
        Screens.click(((MsisdnTermsDialog) login.getFragmentManager().findFragmentByTag(MsisdnTermsDialog.MSISDN_TERMS_DIALOG_TAG)).mOkButton);
        Activity main = Screens.next(login);
        // Drops the activities the main screen has already started, so the next one queued is
        // whatever the menu tap starts.
        shadowOf(main).clearNextStartedActivities();

        Activity tickets = tickets(main);
        assertNotNull(MenuScreens.row(tickets, R.id.trouble_tickets_list_recycler_view, "Мобилен план M"));
        // A null row means no ticket of the internet service is listed for this number.
        assertNull(MenuScreens.row(tickets, R.id.trouble_tickets_list_recycler_view, "Оптичен интернет 300"));
    }
}
