/*
 * Covers taking an add-on from the home tab's rows and from the usage details screen, and two
 * refusals reached from the offers tab. One refusal is a prepaid number without enough balance,
 * the other is a number with unpaid bills. Refusals are checked through the dialog shown and the
 * intent that the main screen starts, read from Robolectric's queue of started activities. In one
 * case they are also checked through the fake server's request log, which must show that no order
 * was sent.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.AddOnScreens.click;
import static bg.lorririo.mobile.AddOnScreens.dialog;
import static bg.lorririo.mobile.AddOnScreens.row;
import static bg.lorririo.mobile.AddOnScreens.assertHides;
import static bg.lorririo.mobile.AddOnScreens.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import bg.lorririo.mobile.ui.consumption.details.ConsumptionDetailsActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.main.invoice.NewInvoicesDialogActivity;
import bg.lorririo.mobile.ui.recharge.RechargePrepaidActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taking an add-on from the home tab and the usage details, and the checks that refuse one. */
@RunWith(RobolectricTestRunner.class)
public class AddOnTakeTest {

    /**
     * The message is formatted with an empty argument, so the assertions match its fixed part by
     * containment, whatever the screen puts in place of the argument.
     */
    private static final String TAKEN = AddOnScreens.text(R.string.bolt_on_activate_success_message, "");

    @Before
    public void server() {
        Screens.freshServer();
    }

    @Test
    public void addOnTakenFromTheHomeTab() {
        MainActivity main = AddOnScreens.signIn();
        View home = AddOnScreens.tab(main, MainActivity.TAB_HOME);
        // Two offers are closed from the home list first, and the 5 GB row is then looked up among
        // the rows that remain.
        click(row(home, "TIDAL HiFi").findViewById(R.id.bolt_on_close_button));
        click(row(home, "TIDAL HiFi Plus").findViewById(R.id.bolt_on_close_button));
        click(row(home, "Интернет 5 GB").findViewById(R.id.btnTakeOffer));
        click(dialog(main, "BOLT_ON_DIALOG_TAG").findViewById(R.id.bolton_add_btn));

        assertShows(main.getWindow().getDecorView(), TAKEN);
        // Besides the message, the home tab must show the current-account amount after the
        // purchase and must no longer list the offer taken.
        assertShows(home, "Текуща сметка 42.5");
        assertHides(home, "Интернет 5 GB");
    }

    @Test
    public void addOnTakenFromTheUsageDetails() {
        MainActivity main = AddOnScreens.signIn();
        View home = AddOnScreens.tab(main, MainActivity.TAB_HOME);
        // The usage details are opened through the row showing the megabytes usage string, and the
        // next activity must be ConsumptionDetailsActivity.
        click(row(home, AddOnScreens.text(R.string.megabytes_usage_text)));
        Activity details = Screens.next(main);
        assertEquals(ConsumptionDetailsActivity.class, details.getClass());
        View shown = details.getWindow().getDecorView();
        click(row(shown, "Интернет 5 GB").findViewById(R.id.btnTakeOffer));
        click(dialog((androidx.fragment.app.FragmentActivity) details, "BOLT_ON_DIALOG_TAG").findViewById(R.id.bolton_add_btn));

        // The details screen keeps the offer that was not taken and drops the one that was.
        assertShows(shown, TAKEN, "100 минути към ЕС");
        assertHides(shown, "Интернет 5 GB");
    }

    @Test
    public void usageDetailsAfterTakingAnAddOnOfferOnlyThatNumbersAddOns() {
        MainActivity main = AddOnScreens.signIn();
        click(row(AddOnScreens.tab(main, MainActivity.TAB_HOME), AddOnScreens.text(R.string.megabytes_usage_text)));
        Activity details = Screens.next(main);
        View shown = details.getWindow().getDecorView();
        click(row(shown, "Интернет 5 GB").findViewById(R.id.btnTakeOffer));
        click(dialog((androidx.fragment.app.FragmentActivity) details, "BOLT_ON_DIALOG_TAG").findViewById(R.id.bolton_add_btn));

        assertShows(shown, TAKEN, "100 минути към ЕС");
        // After the purchase the list must not show offers outside the number whose usage was
        // opened.
        assertHides(shown, "Интернет 1 GB за 7 дни", "Кино пакет");
    }

    @Test
    public void unpaidBillsAndASuspendedCardStopTheAddOn() {
        // The fake server's clock is moved thirty days ahead before sign-in, and this move sets up
        // the refusals the test checks.
        Screens.server().advanceClock(Duration.ofDays(30));
        MainActivity main = AddOnScreens.signIn();
        View offers = AddOnScreens.tab(main, MainActivity.TAB_OFFERS);
        // This drains the intents that the main screen started on its own, so AddOnScreens.started
        // later returns the one started by the add-on click.
        AddOnScreens.forgetStarted(main);

        AddOnScreens.chooseService(offers, "899765432");
        click(row(offers, "Интернет 1 GB за 7 дни").findViewById(R.id.btnTakeOffer));
        // For 899765432 the refusal comes at once, as the dialog tagged prepaid_dialog_tag, before
        // any add-on dialog opens.
        View recharge = dialog(main, "prepaid_dialog_tag");
        assertShows(recharge, AddOnScreens.text(R.string.error_prepaid_dialog_text));

        AddOnScreens.chooseService(offers, "888123456");
        click(row(offers, "Интернет 5 GB").findViewById(R.id.btnTakeOffer));
        click(dialog(main, "BOLT_ON_DIALOG_TAG").findViewById(R.id.bolton_add_btn));
        // For 888123456 the add-on dialog's button starts NewInvoicesDialogActivity carrying the
        // unpaid_invoic_bolton extra instead of ordering.
        Intent bills = AddOnScreens.started(main);
        assertEquals(NewInvoicesDialogActivity.class.getName(), bills.getComponent().getClassName());
        assertTrue(bills.hasExtra("unpaid_invoic_bolton"));
        // The request log must hold no POST to the add-on endpoint, so the refusal happens in the
        // app before any order is sent.
        assertFalse(Screens.server().requests().toString().contains("POST /online/facade/mobile/products/assets/boltOns"));
    }

    @Test
    public void lowPrepaidBalanceOffersARecharge() {
        MainActivity main = AddOnScreens.signIn();
        View offers = AddOnScreens.tab(main, MainActivity.TAB_OFFERS);
        // Clearing the started intents here lets the later call read the recharge intent as the
        // newest one.
        AddOnScreens.forgetStarted(main);
        AddOnScreens.chooseService(offers, "899765432");
        click(row(offers, "Интернет 10 GB за 30 дни").findViewById(R.id.btnTakeOffer));
        click(dialog(main, "BOLT_ON_DIALOG_TAG").findViewById(R.id.bolton_add_btn));

        // A balance too low for the chosen offer shows this dialog, and its OK button starts
        // RechargePrepaidActivity with recharge_service_id set to the same number.
        View lowBalance = dialog(main, "PREPAID_NOT_ENOUGH_BALANCE_TAG");
        assertShows(lowBalance, AddOnScreens.text(R.string.prepaid_dialog_not_enough_balance_title));
        click(lowBalance.findViewById(R.id.btn_ok));
        Intent recharge = AddOnScreens.started(main);
        assertEquals(RechargePrepaidActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("899765432", recharge.getStringExtra("recharge_service_id"));
    }
}
