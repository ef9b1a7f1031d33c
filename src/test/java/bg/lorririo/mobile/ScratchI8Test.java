package bg.lorririo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchI8Test {
    @Before
    public void fresh() { Screens.freshServer(); }

    static void p(String s) { System.out.println("XX " + s); }

    @Test
    public void gifts() {
        Activity main = Issue8.signIn();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        Screens.waitForNetwork();
        p(Screens.describe(main));
        Issue8.tapInList(main, R.id.gifts_recycler_view, "Gift plate button");
        p(Screens.describe(main));
        View dialog = Issue8.dialog(main);
        Screens.type(dialog.findViewById(R.id.gifts_dialog_phone_et), "+359899765432");
        Screens.click(dialog.findViewById(R.id.gifts_dialog_give_button));
        p(Screens.describe(main));
        Screens.click(Issue8.dialog(main).findViewById(R.id.accept_dialog_button_okay));
        p(Screens.describe(main));
        Screens.click(Issue8.dialog(main).findViewById(R.id.btn_ok));
        p(Screens.describe(main));
        Issue8.tapInList(main, R.id.gifts_recycler_view, "Gifts history button");
        Activity history = Screens.next(main);
        p(Screens.describe(history));
    }

    @Test
    public void history() {
        Activity main = Issue8.signIn();
        Issue8.menu(main, R.id.action_history);
        Activity history = Screens.next(main);
        p(Screens.describe(history));
        Issue8.tapInList(history, R.id.history_category_list_recycler_view, "add on");
        p(Screens.describe(history));
        history.onBackPressed();
        Screens.waitForNetwork();
        Issue8.tapInList(history, R.id.history_category_list_recycler_view, "payment history");
        p(Screens.describe(history));
    }

    @Test
    public void tickets() {
        Activity main = Issue8.signIn();
        Issue8.menu(main, R.id.action_trouble_tickets);
        Activity tickets = Screens.next(main);
        p(Screens.describe(tickets));
        Issue8.tapInList(tickets, R.id.trouble_tickets_list_recycler_view, "Оптичен");
        p(Screens.describe(tickets));
    }

    @Test
    public void helpAndAbout() {
        Activity main = Issue8.signIn();
        Issue8.menu(main, R.id.action_help);
        Activity help = Screens.next(main);
        p(Screens.describe(help));
        Issue8.tapInList(help, R.id.helpRecycleView, "Сметки");
        p(Screens.describe(help));
        Issue8.menu(main, R.id.action_about);
        Activity about = Screens.next(main);
        p(Screens.describe(about));
        Issue8.tap(about, "terms");
        p(Screens.describe(Screens.next(about)));
    }

    @Test
    public void leasing() {
        Activity main = Issue8.signIn();
        Issue8.tapInList(main, R.id.consumption_recycler_view, "Doi consumption");
        Activity leasing = Screens.next(main);
        p(Screens.describe(leasing));
    }

    @Test
    public void eon() {
        Activity main = Issue8.signIn();
        Issue8.menu(main, R.id.action_more);
        p(Screens.describe(main));
        Issue8.tap(Issue8.dialog(main), "Eon mobile");
        Activity eon = Screens.next(main);
        p(Screens.describe(eon));
    }
}
