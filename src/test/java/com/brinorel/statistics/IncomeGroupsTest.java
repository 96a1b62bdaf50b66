/*
 * Tests the statistics feature through the app graph inherited from StubServerTest, whose server
 * each test's requests reach. Every test first signs in with the seeded account. The first test
 * checks the mapper's cards and total directly. The others host the statistics fragment in a bare
 * AppCompatActivity and follow the screens it opens. Robolectric only records started activities,
 * so each step takes the recorded intent with nextStartedScreen and builds that activity itself.
 * Data loads asynchronously, so results are awaited with waitFor or a polling loop that idles the
 * main looper between sleeps.
 */
package com.brinorel.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.statistics.overview.viewmodel.IncomeGroupVM;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import com.brinorel.ui.format.CreditFormatter;
import android.os.Looper;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.models.IncomeGroupDTO;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The statistics tab's overview: the performer's income groups from the reports, as level cards. */
@RunWith(RobolectricTestRunner.class)
public class IncomeGroupsTest extends StubServerTest {

    /**
     * Checks the mapper on its own, without any screen, so the card order and numbers come
     * straight from the server's reports.
     */
    @Test
    public void levelDependentGroupsBecomeCardsHighestLevelFirst() {
        // blockingGet waits for the sign-in to finish, so the groups request that follows is made
        // with a session.
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        List<IncomeGroupDTO> groups = graph.performerIncomeGroupsUseCase().createSingle().blockingGet().getData();

        // every group counts in the total, the independent one too
        assertEquals(CreditFormatter.INSTANCE.format(600.0), graph.getIncomeGroupMapper().formatTotalEarnings(groups));

        // Only level-dependent groups become cards, so the independent group counts in the 600
        // total but gets no card of its own.
        List<IncomeGroupVM> cards = graph.getIncomeGroupMapper().buildIncomeGroups(groups);
        assertEquals(2, cards.size());
        // The highest level comes first, and at the top level the progress is pinned at 100 rather
        // than measured between two thresholds.
        IncomeGroupVM messages = cards.get(0);
        assertEquals(3, messages.getLevel());
        assertTrue(messages.isMaxLevel());
        assertEquals(100, messages.getProgress());
        assertEquals("35%", messages.getPrevPercent());
        assertEquals("40%", messages.getNextPercent());
        IncomeGroupVM live = cards.get(1);
        assertFalse(live.isMaxLevel());
        // a quarter of the way from 100 to 300
        assertEquals(25, live.getProgress());
        assertEquals("35%", live.getPrevPercent());
        assertEquals("40%", live.getNextPercent());
    }

    @Test
    public void theStatisticsTabShowsALevelRowPerCard() throws Exception {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        // A plain AppCompatActivity hosts the fragment, so no screen of the app's own is involved.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tab = new StatisticsNavigator().createStatisticsFragment();
        // commitNow attaches the fragment synchronously, so requireView works on the very next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        LinearLayout levels = tab.requireView().findViewById(R.id.llLevels);
        // Polls at most 50 times, sleeping 100 ms and then idling the main looper each time, until
        // the loaded groups add their rows. The expected 2 matches the card count from the mapper
        // test.
        for (int i = 0; i < 50 && levels.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, levels.getChildCount());
    }

    /** Signs in and opens the dashboard with the statistics tab's Performance button. */
    private StatisticsActivity openTheDashboard() throws Exception {
        // Unlike the plain login in the tests above, this also stores the active performer's id
        // and screen name in the session.
        signInWithPerformer();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tab = new StatisticsNavigator().createStatisticsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.requireView().findViewById(R.id.btnOpenDashboard).performClick();
        // With 10 tries, the button's intent must appear within about 10 × 50 ms of sleep.
        android.content.Intent opened = nextStartedScreen(10);
        assertEquals(StatisticsActivity.class.getName(), opened.getComponent().getClassName());
        // visible() attaches the window, which the later checks on laid-out rows depend on.
        return Robolectric.buildActivity(StatisticsActivity.class, opened).setup().visible().get();
    }

    @Test
    public void theStatisticsTabOpensTheDashboardWithTheLast30DaysReport() throws Exception {
        StatisticsActivity screen = openTheDashboard();

        // the stand-in's three transactions of the last 30 days (75.5 with the extra time), against 40 in the 30 days before
        LinearLayout earnings = screen.findViewById(R.id.llEarnings);
        // The three earnings rows arrive asynchronously; the checks below read the screen only
        // after they are shown.
        waitFor(() -> earnings.getChildCount() == 3);
        assertEquals("75.5", ((android.widget.TextView) screen.findViewById(R.id.tvContent)).getText().toString());
        // Change over the previous period: (75.5 − 40) / 40 = 0.8875, shown rounded as "+ 89%".
        assertEquals("+ 89%", ((android.widget.TextView) screen.findViewById(R.id.tvFooter)).getText().toString());
        // The private chat row's share: 45 / 75.5 ≈ 0.596, shown as 60%.
        assertTrue(textView(earnings.getChildAt(1), screen.getString(R.string.statistics_item_private_chat)) != null
                && textView(earnings.getChildAt(1), "45") != null && textView(earnings.getChildAt(1), "60%") != null);
        // 8 private minutes and 6 of video call
        LinearLayout working = screen.findViewById(R.id.llWorkingTime);
        assertEquals(2, working.getChildCount());
        // Working time shares: 8 / (8 + 6) ≈ 0.571 gives 57%, and 6 / 14 ≈ 0.429 gives 43%.
        assertTrue(textView(working.getChildAt(0), "57%") != null && textView(working.getChildAt(1), "43%") != null);
    }

    @Test
    public void theDashboardsTransactionsListThePeriodAndOpenTheirDetails() throws Exception {
        StatisticsActivity dashboard = openTheDashboard();
        dashboard.findViewById(R.id.btnTransactions).performClick();
        android.content.Intent opened = nextStartedScreen(10);
        // The controller is kept, not just the activity, so the screen's lifecycle can be driven
        // after the filters are applied.
        org.robolectric.android.controller.ActivityController<com.brinorel.statistics.transactions.StatisticsTransactionsActivity> transactions =
                Robolectric.buildActivity(com.brinorel.statistics.transactions.StatisticsTransactionsActivity.class, opened).setup().visible();
        com.brinorel.statistics.transactions.StatisticsTransactionsActivity screen = transactions.get();

        // the last 30 days' three transactions, newest first, under their summary
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.rvTransactions);
        // More than one child must be laid out, because the second row is clicked below.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        assertEquals("3 transactions · $75.50", ((android.widget.TextView) screen.findViewById(R.id.tvSummary)).getText().toString());
        assertTrue(textView(list.getChildAt(0), "Paying message with Ben") != null);

        // the private show with Carl opens its details: its minutes and its extra time
        list.getChildAt(1).performClick();
        android.content.Intent details = nextStartedScreen(10);
        com.brinorel.statistics.transactions.details.TransactionDetailsActivity detailsScreen = Robolectric.buildActivity(
                com.brinorel.statistics.transactions.details.TransactionDetailsActivity.class, details).setup().visible().get();
        // shownList takes the first RecyclerView that already has a width, so a list that is not
        // laid out is skipped.
        androidx.recyclerview.widget.RecyclerView rows = shownList(detailsScreen.getWindow().getDecorView());
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 8);
        assertTrue(textView(rows, "Private with Carl") != null && textView(rows, "8 min") != null);
        // textView searches laid-out children only, so the last row (index 7) must be scrolled in
        // and the looper idled before its texts can be found.
        rows.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textView(rows, "+ Extra time") != null && textView(rows, "$5.00") != null);

        // the filters: with the messaging group left out, the list keeps the private show and the call
        screen.findViewById(R.id.action_filter).performClick();
        android.content.Intent filtersOpened = nextStartedScreen(10);
        com.brinorel.statistics.filter.TransactionsFiltersActivity filters = Robolectric.buildActivity(
                com.brinorel.statistics.filter.TransactionsFiltersActivity.class, filtersOpened).setup().visible().get();
        ((android.widget.CheckBox) textView(filters.findViewById(R.id.llFilters), screen.getString(R.string.pretence_group_messaging))).setChecked(false);
        filters.findViewById(R.id.btnApplyFilters).performClick();
        // The filters screen is built separately and never returns to this one, so pausing and
        // resuming the transactions screen stands in for coming back from it.
        transactions.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 2 && textView(list, "Private with Carl") != null);

        // a period without transactions (ten days ago) shows the empty row
        screen.findViewById(R.id.tvPeriodValue).performClick();
        // The period picker opens as a dialog, found as the latest one shown.
        android.view.View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        org.threeten.bp.LocalDate day = org.threeten.bp.LocalDate.now().minusDays(10);
        // Every DatePicker in the dialog gets the same day, so the whole period is that one day.
        // DatePicker months start at 0, hence getMonthValue() − 1.
        for (android.widget.DatePicker date : datePickers(picker)) date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.findViewById(R.id.btnDone).performClick();
        // The adapter keeps one item, the empty row, instead of a blank list.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && textView(list, screen.getString(R.string.statistics_transactions_empty)) != null);
    }

    /**
     * Collects DatePickers depth-first in view order and does not search inside a DatePicker once
     * found.
     */
    private static List<android.widget.DatePicker> datePickers(android.view.View view) {
        List<android.widget.DatePicker> found = new java.util.ArrayList<>();
        if (view instanceof android.widget.DatePicker) found.add((android.widget.DatePicker) view);
        else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) found.addAll(datePickers(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
