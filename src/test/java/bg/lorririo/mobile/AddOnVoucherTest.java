/*
 * Picks the number for the plan card through ServiceSelectorActivity, then opens the voucher
 * screen from the home tab. It checks which offers the voucher's budget covers. It then buys one
 * offer and tries a second from what is left. The second purchase must end in a toast with the
 * unexpected-error string instead of the success message.
 */
package bg.lorririo.mobile;

import static bg.lorririo.mobile.AddOnScreens.assertHides;
import static bg.lorririo.mobile.AddOnScreens.assertShows;
import static bg.lorririo.mobile.AddOnScreens.click;
import static bg.lorririo.mobile.AddOnScreens.dialog;
import static bg.lorririo.mobile.AddOnScreens.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import bg.lorririo.mobile.ui.consumption.services.ServiceSelectorActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.voucher.dialog.VoucherBoltOnDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The voucher budget: what it buys, a purchase, and one past what is left. */
@RunWith(RobolectricTestRunner.class)
public class AddOnVoucherTest {

    @Before
    public void server() {
        Screens.freshServer();
    }

    @Test
    public void voucherBuysWithinItsBudget() {
        MainActivity main = AddOnScreens.signIn();
        View home = AddOnScreens.tab(main, MainActivity.TAB_HOME);
        AddOnScreens.forgetStarted(main);
        click(row(home, "Мобилен план M").findViewById(R.id.container_card_view));
        Intent choose = AddOnScreens.started(main);
        // The intent started by the card click is replayed by hand: the selector is built from it,
        // set up and recreated. Its result code and intent are then passed back to the main screen
        // through receiveResult.
        Activity selector = Robolectric.buildActivity(ServiceSelectorActivity.class, choose).setup().recreate().get();
        AddOnScreens.settle();
        click(row(selector.getWindow().getDecorView(), "+359 899 765432"));
        shadowOf(main).receiveResult(choose, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        AddOnScreens.settle();

        click(row(home, AddOnScreens.text(R.string.voucher_use_from_budget)).findViewById(R.id.layout_voucher));
        Activity voucher = Screens.next(main);
        AddOnScreens.settle();
        View shown = voucher.getWindow().getDecorView();
        // The screen must show the budget and the two offers within it, while the 20 GB offer must
        // not be listed at all.
        assertShows(shown, "10.00", "Интернет 3 GB", "200 минути");
        assertHides(shown, "Интернет 20 GB");

        click(row(shown, "200 минути").findViewById(R.id.btnTakeOffer));
        // The voucher dialog is found by its fragment tag, which is its class's simple name, and
        // its donate button confirms the purchase.
        click(dialog((FragmentActivity) voucher, VoucherBoltOnDialogFragment.class.getSimpleName()).findViewById(R.id.gift_donate_button));
        assertShows(shown, AddOnScreens.text(R.string.bolt_on_activate_success_message, ""));

        click(row(shown, "Интернет 3 GB").findViewById(R.id.btnTakeOffer));
        click(dialog((FragmentActivity) voucher, VoucherBoltOnDialogFragment.class.getSimpleName()).findViewById(R.id.gift_donate_button));
        // The second purchase from the same budget is refused with a toast, read here as the
        // newest toast text.
        org.junit.Assert.assertEquals(AddOnScreens.text(R.string.voucher_unexpected_error), ShadowToast.getTextOfLatestToast());
    }
}
