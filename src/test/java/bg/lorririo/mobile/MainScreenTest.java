/*
 * Tests drive the main screen after an e-mail sign-in. The helpers below read lists the way a user
 * scrolls them: rows scrolls to each position and lets the main looper run 300 ms so delayed
 * binding completes, and row finds a view by a text it shows. Each test starts from a fresh
 * OperatorServer; the tests change its values with setServiceValue and count its request log to
 * prove reloads and calls. Screens started from the main screen are taken with next. The service
 * selector's choice comes back through choose. The language tests collect created activities,
 * because switching language recreates the main screen.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.about.AboutAppActivity;
import bg.lorririo.mobile.ui.consumption.details.ConsumptionDetailsActivity;
import bg.lorririo.mobile.ui.consumption.services.ServiceSelectorActivity;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.UsageProgressBar;
import bg.lorririo.mobile.ui.help.HelpSectionActivity;
import bg.lorririo.mobile.ui.history.HistoryActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.nativelogin.LoginActivity;
import bg.lorririo.mobile.ui.profile.MyProfileActivity;
import bg.lorririo.mobile.ui.servicedetails.ServiceDetailsActivity;
import bg.lorririo.mobile.ui.troubletickets.TroubleTicketsActivity;
import bg.lorririo.mobile.util.LocaleHelper;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import operator.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The main screen after sign-in: tabs, menu, consumption, service selector, services, details, language. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private OperatorServer mServer;
    private MainActivity mMain;

    @Before
    public void signIn() {
        mServer = Screens.freshServer();
        mMain = (MainActivity) Screens.signIn("ivan.petrov@example.com", "Parola123");
        // The unpaid bill's dialog and the like, started on their own before the user acts.
        while (shadowOf(mMain).getNextStartedActivity() != null) {
            // Each call takes one queued start, so the loop runs until the queue is empty and
            // later next(mMain) calls see only what the test starts.
            continue;
        }
    }

    // ---- jobs ---------------------------------------------------------------------------------

    @Test
    public void tabsShowTheirDataAndPullToRefreshReloads() {
        TabLayout tabs = mMain.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("Потребление", "Услуги", "Оферти", "Сметки", "Подаръци"), Screens.texts(tabs));
        assertEquals(MainActivity.TAB_HOME, tabs.getSelectedTabPosition());
        // The header groups the signed-in number's digits, so this text is matched with its space.
        assertTrue(text(list(R.id.consumption_recycler_view)).contains("888 123456"));

        mMain.switchTab(MainActivity.TAB_SERVICES);
        assertTrue(text(list(R.id.servicesRecycleView)).contains("TV"));

        mMain.switchTab(MainActivity.TAB_INVOICES);
        // The invoices tab is checked through its container's texts after settle, since its list
        // binds after the tab switch.
        settle();
        assertTrue(Screens.texts(mMain.findViewById(R.id.main_fragment_container)).contains("Мобилни услуги"));

        mServer.setServiceValue("888123456", "unbilled", 41.20);
        mMain.switchTab(MainActivity.TAB_HOME);
        pullToRefresh(R.id.consumption_recycler_view);
        // Raising the unbilled usage from 32.5 to 41.20 raises the limit figure by the same 8.70,
        // from 78.10 to 86.80.
        assertEquals(Arrays.asList("Мобилен план M", "+359 888 123456", "Текуща сметка 41.2", "Кредитен лимит 86.80 100.00"),
                rows(list(R.id.consumption_recycler_view)).get(0).subList(0, 4));
    }

    @Test
    public void pullToRefreshReloadsTheOffersInvoicesAndGiftsTabs() {
        int[] tabs = {MainActivity.TAB_OFFERS, MainActivity.TAB_INVOICES, MainActivity.TAB_GIFTS};
        int[] lists = {R.id.recycler_view_bolt_on, R.id.invoices_recycler_view, R.id.gifts_recycler_view};
        String[] requests = {"GET /online/facade/mobile/products/boltOn-suggestions",
                "GET /online/facade/mobile/billingAccount/accounts?", "GET /online/facade/mobile/products/assets/gifts"};
        String[] shown = {"Интернет 5 GB", "Мобилни услуги", "5 GB интернет за подарък"};
        // The offers tab's service spinner tells its choice after layout, as on a device (see AddOnScreens).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            for (int i = 0; i < tabs.length; i++) {
                mMain.switchTab(tabs[i]);
                Screens.waitForNetwork();
                // Counted before the pull, so the assert below needs a request the refresh itself
                // made. The invoices path is matched up to its '?' whatever the query.
                long before = countStartingWith(requests[i]);
                pullToRefresh(lists[i]);
                assertTrue(requests[i], countStartingWith(requests[i]) > before);
                assertTrue(list(lists[i]).isShown());
                assertTrue(text(list(lists[i])).contains(shown[i]));
            }
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void menuOpensTheScreensOnlyTheMainScreenReaches() {
        int[] items = {R.id.action_my_profile, R.id.action_history, R.id.action_trouble_tickets, R.id.action_help,
                R.id.action_about, R.id.action_service_details};
        Class<?>[] screens = {MyProfileActivity.class, HistoryActivity.class, TroubleTicketsActivity.class,
                HelpSectionActivity.class, AboutAppActivity.class, ServiceDetailsActivity.class};
        Intent started = null;
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the screen handled the item.
            assertTrue(shadowOf(mMain).clickMenuItem(items[i]));
            // getNextStartedActivity takes the intent off the queue, so each item's start is
            // checked alone. The last one, service details, stays in started for the check below.
            started = shadowOf(mMain).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The service details start carries the current service as an AssetUsage extra: the
        // signed-in mobile number.
        AssetUsage shown = started.getParcelableExtra(ServiceDetailsActivity.SERVICE_ASSET_PARAM);
        assertEquals("888123456", shown.getServiceId());

        shadowOf(mMain).clickMenuItem(R.id.action_logout);
        Screens.waitForNetwork();
        assertTrue(mMain.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        // count adds a space after the path, so only the logout path itself with no query is
        // counted, and it must be exactly once.
        assertEquals(1, count("GET /online/facade/mobile/billingAccount/logout"));
    }

    @Test
    public void consumptionShowsTheHeaderAndOneBarPerUsageType() {
        List<List<String>> rows = rows(list(R.id.consumption_recycler_view));
        assertEquals(Arrays.asList("Мобилен план M", "+359 888 123456", "Текуща сметка 32.5", "Кредитен лимит 78.10 100.00"),
                rows.get(0).subList(0, 4));
        // 245:30 used plus 754:30 left make the plan's 1000:00 minutes that the service details
        // show.
        assertEquals(Arrays.asList("Minutes", "245:30", "754:30"), rows.get(1));
        // 7168 used plus 13312 left make the 20480 megabytes the details screen heads its list
        // with.
        assertEquals(Arrays.asList("Megabytes", "7168.00", "13312.00"), rows.get(2));
        // SMS are unlimited: 0 used against ∞.
        assertEquals(Arrays.asList("SMS", "0", "∞"), rows.get(3));
        // Active add-ons and the leasing shortcut share one row; neither hides the other.
        assertTrue(rows.toString(), rows.contains(Arrays.asList("Active add-ons", "Devices on instalments")));
    }

    @Test
    public void serviceSelectorShowsTheChosenPrepaidNumberAndItsSuspension() {
        Activity selector = tapHeader();
        RecyclerView groups = selector.findViewById(R.id.service_selector_recycler_view);
        assertEquals(Arrays.asList(
                Arrays.asList("Mobile plan", "Мобилен план M", "+359 888 123456", "Предплатена карта Старт", "+359 899 765432"),
                Arrays.asList("TV", "Телевизия Семейна", "гр. София, ул. Витоша 10"),
                Arrays.asList("Internet", "Оптичен интернет 300", "гр. София, ул. Витоша 10"),
                Arrays.asList("Devices", "Смартфон на лизинг")), rows(groups));
        // The number is tapped inside its group's nested list; choose then checks that the
        // selector closed and hands its choice to the main screen.
        choose(selector, row(row(groups, "+359 899 765432").findViewById(R.id.service_details_recycler_view), "+359 899 765432"));

        List<List<String>> rows = rows(list(R.id.consumption_recycler_view));
        // day(25 + 30) is 55 days from today in Sofia time; the header must drop this date once
        // the number is suspended.
        String validTo = day(25 + 30);
        assertEquals(Arrays.asList("Предплатена карта Старт", "+359 899 765432", "Баланс 12.5"), rows.get(0).subList(0, 3));
        assertTrue(rows.get(0).toString(), rows.get(0).contains("Валидност на картата " + validTo));
        assertEquals(Arrays.asList("Megabytes", "1024.00"), rows.get(1).subList(0, 2));
        // Past its validity the number is suspended for its grace days.
        mServer.setServiceValue("899765432", "validDays", -1);
        pullToRefresh(R.id.consumption_recycler_view);
        List<String> header = rows(list(R.id.consumption_recycler_view)).get(0);
        assertTrue(header.toString(), header.contains("Your service is suspended. \n" + mMain.getString(R.string.error_prepaid_graced_or_disabled)));
        assertFalse(header.toString(), header.contains("Валидност на картата " + validTo));
        Screens.click(row(list(R.id.consumption_recycler_view), "Megabytes"));
        // A suspended number still opens the megabytes details with its add-on's remaining amount.
        assertEquals(Arrays.asList("Интернет 2 GB", "1024.00", "Remaining consumption"),
                rows(next(mMain).findViewById(R.id.consumption_details_recycler_view)).get(0));
    }

    @Test
    public void usageRowOpensTheDetailsPerDestinationAndAddOn() {
        Screens.click(row(list(R.id.consumption_recycler_view), "Megabytes"));
        Activity details = next(mMain);
        assertTrue(details instanceof ConsumptionDetailsActivity);
        // The destination's and the add-on's usage come first, the suggested add-ons after them.
        assertEquals(Arrays.asList(
                Arrays.asList("20480 Megabytes", "Мобилен интернет", "7168.00", "13312.00"),
                Arrays.asList("Интернет в роуминг", "512.00", "1536.00")),
                rows(details.findViewById(R.id.consumption_details_recycler_view)).subList(0, 2));
    }

    @Test
    public void usageFiguresAndTheAdvancePaymentReadOnWhatTheyAreDrawnOn() {
        RecyclerView usage = list(R.id.consumption_recycler_view);
        for (String type : Arrays.asList("Minutes", "Megabytes", "SMS")) {
            UsageProgressBar bar = row(usage, type).findViewById(R.id.usage_progress_bar);
            // The used amount lies on the bar, on its coloured part once anything is used.
            Rect used = new Rect();
            Rect on = new Rect();
            // Global visible rects compare where the figure and the bar are drawn on screen,
            // whatever their parents.
            bar.mUsedValueTextView.getGlobalVisibleRect(used);
            bar.mUsageProgressBar.getGlobalVisibleRect(on);
            assertTrue(type, on.contains(used.centerX(), used.centerY()));
            // The figure's colour must differ from what lies under it: the progress colour once
            // anything is used, otherwise the bar's background colour.
            int under = bar.mProgress > 0 ? bar.mUsageProgressBar.getProgressColor() : bar.mBackgroundProgressBar.getProgressBackgroundColor();
            assertNotEquals(type, under, bar.mUsedValueTextView.getCurrentTextColor());
            // The remaining amount lies on the white card.
            assertNotEquals(type, Color.WHITE, bar.mMaxValueTextView.getCurrentTextColor());
        }
        // From 80 % of the credit limit the advance payment shows, its word in the accent colour.
        mServer.setServiceValue("888123456", "unbilled", 40.0);
        // 40.0 unbilled lifts the limit figure to 78.10 + 7.50 = 85.60 of 100, past the 80 % where
        // the advance payment shows.
        pullToRefresh(R.id.consumption_recycler_view);
        CustomButton advance = row(usage, "Текуща сметка 40.0").findViewById(R.id.advance_payment_button);
        assertTrue(advance.isShown());
        CardView card = advance.findViewById(R.id.custom_card_view);
        // The button's word must not share the card's background colour, or it would not be seen.
        assertNotEquals(card.getCardBackgroundColor().getDefaultColor(), advance.mRoundedButton.getCurrentTextColor());
    }

    @Test
    public void servicesTabListsTheTypesAndGoesHomeWithTheChosenService() {
        mMain.switchTab(MainActivity.TAB_SERVICES);
        RecyclerView types = list(R.id.servicesRecycleView);
        // The fourth row shows no text at all, so it is matched as an empty list.
        assertEquals(Arrays.asList(Arrays.asList("Mobile plan"), Arrays.asList("TV"), Arrays.asList("Internet"),
                Arrays.asList(), Arrays.asList("Home phone")), rows(types));

        // Tapping a type switches back to the home tab and starts the service selector, which
        // lists the chosen type's group first.
        Screens.click(row(types, "TV").findViewById(R.id.layoutMobileService));
        TabLayout tabs = mMain.findViewById(R.id.tab_layout);
        assertEquals(MainActivity.TAB_HOME, tabs.getSelectedTabPosition());
        Activity selector = next(mMain);
        RecyclerView groups = selector.findViewById(R.id.service_selector_recycler_view);
        assertEquals(Arrays.asList("TV", "Телевизия Семейна", "гр. София, ул. Витоша 10"), rows(groups).get(0));
        choose(selector, row(row(groups, "Телевизия Семейна").findViewById(R.id.service_details_recycler_view), "Телевизия Семейна"));

        // After the choice, the home header shows the TV service, its place and its own current
        // bill.
        assertEquals(Arrays.asList("Телевизия Семейна", "гр. София, ул. Витоша 10", "Текуща сметка 19.9"),
                rows(list(R.id.consumption_recycler_view)).get(0).subList(0, 3));
    }

    @Test
    public void serviceDetailsShowThePlanContractAndConsumption() {
        shadowOf(mMain).clickMenuItem(R.id.action_service_details);
        Activity details = next(mMain);
        List<List<String>> rows = rows(details.findViewById(R.id.service_details_recycler_view));
        // The plan type's text ends with a space as the row shows it, so the expected string keeps
        // it.
        assertEquals(Arrays.asList("Mobile plan ", "Мобилен план M", "Договор за 24 месеца", "Месечна такса: 29.99 EUR",
                "Остават 11 месеца до края на договора"), rows.get(0));
        assertEquals(Arrays.asList("1000:00 мин.", "на месец", "Минути към всички мрежи", "Използвани този месец: 245:30 мин."),
                rows.get(1));
        // Row 2 is skipped; row 3 is the SMS allowance, reading 0 used of unlimited.
        assertEquals(Arrays.asList("Неограничени SMS", "на месец", "SMS", "Използвани този месец: 0 SMS"), rows.get(3));
    }

    @Test
    public void languageSwitchIsStoredToldToTheServerAndShown() {
        List<Activity> created = new ArrayList<>();
        // Tracking starts before the switch so the main screen recreated by it is collected.
        track(created);
        shadowOf(mMain).clickMenuItem(R.id.action_change_language);
        Screens.waitForNetwork();

        assertEquals("EN", LocaleHelper.getLanguage(mMain));
        // The switch to English is sent to the server once, as a PUT with language and country.
        assertEquals(1, count("PUT /online/facade/mobile/commons/locale/current?language=en&country=US"));
        // The old main screen is replaced, so the last created activity is taken as the main
        // screen from here on.
        mMain = (MainActivity) created.get(created.size() - 1);
        assertEquals(Arrays.asList("Consumption", "Services", "Offers", "Invoices", "Gifts"),
                Screens.texts(mMain.findViewById(R.id.tab_layout)));
        assertEquals(Arrays.asList("Mobile plan M", "+359 888 123456", "Current bill 32.5", "Credit limit 78.10 100.00"),
                rows(list(R.id.consumption_recycler_view)).get(0).subList(0, 4));

        shadowOf(mMain).clickMenuItem(R.id.action_service_details);
        List<String> details = rows(next(mMain).findViewById(R.id.service_details_recycler_view)).get(0);
        // Only the texts written in the app change language, so the contract and fee rows are
        // checked in English.
        assertEquals(Arrays.asList("24-month contract", "Monthly fee: 29.99 EUR"), details.subList(2, 4));
    }

    @Test
    public void languageSwitchAfterASecondStartShowsTheServersTexts() {
        // Launches the app a second time and follows two started screens to the main screen
        // without typing credentials.
        mMain = (MainActivity) Screens.next(Screens.next(Screens.launch()));
        List<Activity> created = new ArrayList<>();
        track(created);
        shadowOf(mMain).clickMenuItem(R.id.action_change_language);
        Screens.waitForNetwork();

        mMain = (MainActivity) created.get(created.size() - 1);
        assertEquals(Arrays.asList("Consumption", "Services", "Offers", "Invoices", "Gifts"),
                Screens.texts(mMain.findViewById(R.id.tab_layout)));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private RecyclerView list(int id) {
        return mMain.findViewById(id);
    }

    /** Lets posted and slightly delayed work (the usage bars are drawn 100 ms after binding) run. */
    private static void settle() {
        // 300 ms covers the 100 ms delay before the usage bars are drawn, plus other posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The texts of each row, scrolling the list as a user does. */
    private static List<List<String>> rows(RecyclerView list) {
        settle();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position makes the list bind it. findViewHolderForAdapterPosition
            // returns null for a position that is not bound.
            list.scrollToPosition(i);
            settle();
            rows.add(Screens.texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return rows;
    }

    private static String text(RecyclerView list) {
        return rows(list).toString();
    }

    /** The row showing a text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        // Reading all rows first leaves the list scrolled to its end, so the matching position is
        // scrolled back into view before its view is taken.
        List<List<String>> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.scrollToPosition(i);
                settle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("No row shows " + text + ": " + rows);
    }

    private Activity tapHeader() {
        Screens.click(row(list(R.id.consumption_recycler_view), "Текуща сметка 32.5").findViewById(R.id.container_card_view));
        Activity selector = next(mMain);
        assertTrue(selector instanceof ServiceSelectorActivity);
        return selector;
    }

    /** Taps a service in the selector, which closes and hands its choice back to the main screen. */
    private void choose(Activity selector, View service) {
        Screens.click(service);
        assertTrue(selector.isFinishing());
        Screens.returnTo(mMain, selector);
    }

    private static Activity next(Activity from) {
        Activity next = Screens.next(from);
        assertNotNull(next);
        return next;
    }

    /** Pulls the list of the shown tab down, as far as its refresh layout starts a reload. */
    private void pullToRefresh(int listId) {
        // The list's parent must be a SwipeRefreshLayout. Its listener is read by reflection and
        // called directly, which starts the same reload a finished pull would.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list(listId).getParent();
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        listener.onRefresh();
        Screens.waitForNetwork();
    }

    private long count(String request) {
        // The space after the path makes this an exact match: a longer path or a query does not
        // count.
        return mServer.requests().stream().filter(line -> line.startsWith(request + " ")).count();
    }

    /** The requests to a path, whatever their query. */
    private long countStartingWith(String request) {
        return mServer.requests().stream().filter(line -> line.startsWith(request)).count();
    }

    private static String day(int daysFromNow) {
        // Dates are formatted in Sofia time, so near midnight they agree with what the app shows.
        return ZonedDateTime.now(ZoneId.of("Europe/Sofia")).plusDays(daysFromNow).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    /** Collects the activities created from now on (a recreated screen is a new one). */
    private static void track(List<Activity> created) {
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Only creation is recorded; a recreated screen is a new Activity object, so it is
            // appended after the old one.
            @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
