/*
 * Drives the charging screens end to end under Robolectric. Each test logs in through AppHarness,
 * works the Charge or Home tab by taps and keypad presses, and then checks both the views and what
 * the backend reports through direct service calls. The static helpers are shared with
 * ChargeRulesTest. They read the session token from the app's shared preferences, so a test's own
 * server calls act as the logged-in user. Before each test, setUp reseeds the data. After each
 * test, tearDown stops any charge still running. Every wait goes through waitFor, which pumps the
 * main looper until its condition holds.
 */
package com.mimenix.chargenet;

import static com.mimenix.chargenet.AppHarness.begin;
import static com.mimenix.chargenet.AppHarness.click;
import static com.mimenix.chargenet.AppHarness.dialog;
import static com.mimenix.chargenet.AppHarness.idle;
import static com.mimenix.chargenet.AppHarness.logIn;
import static com.mimenix.chargenet.AppHarness.prefs;
import static com.mimenix.chargenet.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mimenix.chargenet.domain.ChargingServiceImplementation;
import com.mimenix.chargenet.domain.TransactionServiceImplementation;
import com.mimenix.chargenet.dto.Balance;
import com.mimenix.chargenet.dto.Transaction;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** One test per charging job (jobs.md J17-J20), from the screen to the stand-ins and back. */
@RunWith(RobolectricTestRunner.class)
public class ChargeJobsTest {
    /**
     * User id passed to each direct service call; the assertions compare that server data with
     * what the logged-in screens show.
     */
    static final String USER_ID = "1001";

    @Before
    public void setUp() {
        // Must run before logIn: the amounts, row counts and charger speed asserted below rely on
        // the data and clock settings it sets up.
        begin();
    }

    @After
    public void tearDown() {
        // Runs even after a failed assertion, so a charge the test left running cannot add energy
        // or a transaction to the next test.
        endCharge();
    }

    // ---- helpers shared with ChargeRulesTest ----

    static ChargingServiceImplementation charging() {
        // Built anew on every call, so the helpers keep no client state between requests.
        return new ChargingServiceImplementation(ChargeNetService.getTransactionInstance());
    }

    static String token() {
        // Empty when nobody has logged in yet; endCharge relies on that to skip its server calls.
        return prefs().getString("token", "");
    }

    static String ongoing() {
        // Blocks until the first answer. The message is the string "false" when no charge runs,
        // otherwise the charge point code, e.g. "CN1002" after a start there.
        return charging().getOnGoingCharge(USER_ID, token()).blockingFirst().getMessage();
    }

    /** Ends a charge left running, so it records nothing into the next test's data. */
    static void endCharge() {
        // Both server calls are skipped when no token is stored; ongoing() is then asked a second
        // time for the charge point to stop.
        if (!token().isEmpty() && !ongoing().equals("false")) {
            // blockingFirst waits only for the answer to the stop request, not for the charge to
            // actually end.
            charging().doStopChargingService(USER_ID, "", ongoing(), "", token()).blockingFirst();
            // The end arrives asynchronously from the charger, so the server is polled until it
            // reports no charge.
            waitFor("the charge to end", () -> ongoing().equals("false"));
        }
    }

    /** Finished charges at these points, through the charger stand-in (REST start, then stop). */
    static void pastCharges(String... points) {
        // One charge at a time: each start is followed by endCharge, which waits until the server
        // records the end, because a start while another charge runs is refused (see
        // ChargeRulesTest.stateSixOffersATopUp).
        for (String cp : points) {
            charging().doStartChargingService(USER_ID, cp, token()).blockingFirst();
            endCharge();
        }
    }

    static void tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation_view)).setSelectedItemId(item);
        // Lets the work posted by the selection run, so the tab's views can be looked up right
        // away.
        idle();
    }

    static boolean shown(MainActivity main, int id) {
        View v = main.findViewById(id);
        // A missing view counts as not shown, since a page not inflated yet has no view with that
        // id; isShown also needs every ancestor visible.
        return v != null && v.isShown();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Logged in, on the Charge tab with the code entry shown. */
    static MainActivity chargeTab() {
        MainActivity main = logIn();
        tab(main, R.id.action_charge);
        // Which page opens depends on the app's ongoing-charge check (resumesAnOngoingCharge finds
        // no code entry), so the entry is awaited rather than looked up at once.
        waitFor("the code entry", () -> shown(main, R.id.reference_code));
        return main;
    }

    /** Types on the on-screen keypad (the label of each key). */
    static void keys(MainActivity main, String labels) {
        // Each character is one key label; a label with no key makes key() return null and click's
        // assertNotNull fail.
        for (char c : labels.toCharArray()) {
            click(key(main.findViewById(R.id.custom_keyboard), String.valueOf(c)));
        }
    }

    /**
     * Depth-first search for the first Button whose text equals label; null when none matches.
     */
    private static View key(View v, String label) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
            return v;
        }
        // The instanceof in the loop condition stops the loop at once for a leaf view, before any
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = key(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void startAt(MainActivity main, String code) {
        keys(main, code);
        click(main.findViewById(R.id.btn_start_charge));
        // Returns once the current-charge page opens, which happens even when the charger then
        // refuses (see ChargeRulesTest.stateSixOffersATopUp).
        waitFor("the current charge", () -> shown(main, R.id.current_charge_view));
    }

    /** Every text a view shows from now on. */
    static List<String> shownTexts(MainActivity main, int id) {
        List<String> texts = new ArrayList<>();
        ((TextView) main.findViewById(id)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged records, once per text change, so the list holds each
                // final text in order; texts set before this call are missed.
                texts.add(s.toString());
            }
        });
        return texts;
    }

    static boolean alertShows(String message) {
        // An alert without a message view gives null here and so false.
        TextView m = dialog() == null ? null : dialog().findViewById(android.R.id.message);
        return m != null && m.getText().toString().equals(message);
    }

    /** Scrolls row by row to the end (the scroll listener asks for more) and returns what each row shows. */
    static List<String> scrollThrough(RecyclerView list, int rows) {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            int p = i;
            // Row p can only be read once the adapter holds p + 1 items; with pages of ten, row 10
            // arrives only after scrolling near the end of rows 0 to 9 asks for more.
            waitFor("row " + p, () -> list.getAdapter().getItemCount() > p);
            list.scrollToPosition(p);
            // Scrolling binds the row asynchronously, so the view holder is awaited before its
            // three fields are read.
            waitFor("row " + p + " on screen", () -> list.findViewHolderForAdapterPosition(p) != null);
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            seen.add(AppHarness.text(row, R.id.txt_date) + " " + AppHarness.text(row, R.id.txt_charger) + " "
                    + AppHarness.text(row, R.id.txt_amount));
        }
        return seen;
    }

    /** The ranges announced as inserted, "start+count". */
    static List<String> inserts(RecyclerView list) {
        List<String> ranges = new ArrayList<>();
        // Only inserts announced after registration are recorded, so callers register before the
        // loads they want to see.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                ranges.add(start + "+" + count);
            }
        });
        return ranges;
    }

    // ---- the jobs ----

    /** J17: code typed on the keypad (with a correction), balance and busy checks pass, the current charge opens. */
    @Test
    public void startsChargingFromTheKeypad() {
        MainActivity main = chargeTab();
        // Typing CN10022 and then pressing back removes the last character, leaving CN1002, which
        // exercises the correction before the start.
        keys(main, "CN10022");
        click(main.findViewById(R.id.btn_back));
        assertEquals("CN1002", text(main, R.id.reference_code));
        click(main.findViewById(R.id.btn_start_charge));

        // battery_view appears once the charger answers, later than the current-charge page
        // itself.
        waitFor("the charger to answer", () -> shown(main, R.id.battery_view));
        assertEquals("CN1002", ongoing());
        assertEquals("Energy delivered", text(main, R.id.txt_currently_at));
    }

    /** J18 fast: the option chosen goes to the charger; each heartbeat shows; state 11 asks for a rating, then back. */
    @Test
    public void followsAFastChargeToItsEndAndRatesIt() {
        MainActivity main = chargeTab();
        startAt(main, "FC2001");
        waitFor("the options", () -> shown(main, R.id.option_view));
        // Attached before option_3 is pressed, so the first heartbeat's text is caught too.
        List<String> percentages = shownTexts(main, R.id.txt_percentage);
        click(main.findViewById(R.id.option_3));

        // The rating alert marks the end of the charge; the assertions below read the views as
        // they stand when it appears.
        waitFor("the rating alert", () -> dialog() != null && dialog().findViewById(R.id.rating_bar) != null);
        // The first text shown is 30% and the last 80%, the target chosen with option_3.
        assertEquals("30%", percentages.get(0));
        assertEquals("80%", percentages.get(percentages.size() - 1));
        assertEquals("Charging complete", text(main, R.id.txt_currently_at));
        assertEquals("80%", text(main, R.id.txt_percentage));
        assertEquals("Charging to 80%", text(main, R.id.txt_charging_to));
        assertEquals("Time: 00:24:00", text(main, R.id.txt_eta));
        assertEquals("USD 9.00", text(main, R.id.txt_cost));
        // 36.22 seeded balance minus the 9.00 cost gives 27.22.
        assertEquals("Balance: USD 27.22", text(main, R.id.txt_account_balance));
        assertTrue(shown(main, R.id.btn_back));

        ((RatingBar) dialog().findViewById(R.id.rating_bar)).setRating(4);
        // The rating goes to the server only on the positive button; the toast confirms it was
        // accepted.
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the thanks", () -> "Thanks for your rating!".equals(ShadowToast.getTextOfLatestToast()));
        // A page of one row at offset 0 holds the newest transaction, i.e. the charge just
        // finished.
        Transaction last = charging().getTransactions(USER_ID, 1, 0, token()).blockingFirst().getTransactionList().get(0);
        assertEquals("FC2001", last.getChg_point_ref());
        assertEquals(4, last.getRating());
        click(main.findViewById(R.id.btn_back));
        waitFor("the code entry", () -> shown(main, R.id.reference_code));
    }

    /** J18 slow: no options; the energy delivered shows throughout and at the end. */
    @Test
    public void followsASlowChargeByItsEnergy() {
        MainActivity main = chargeTab();
        startAt(main, "CN1002");
        List<String> energies = shownTexts(main, R.id.txt_percentage);
        // On this charger no option is offered, and txt_percentage carries the energy in kWh
        // instead of a percentage.
        assertFalse(shown(main, R.id.option_view));

        waitFor("the rating alert", () -> dialog() != null && dialog().findViewById(R.id.rating_bar) != null);
        // More than two texts, with the first two different, proves the energy changed during the
        // charge and not only at its end; the list is the failure message.
        assertTrue(energies.toString(), energies.size() > 2 && !energies.get(0).equals(energies.get(1)));
        assertEquals("Charging complete", text(main, R.id.txt_currently_at));
        assertEquals("28.00 kWh", text(main, R.id.txt_percentage));
        assertEquals("USD 10.64", text(main, R.id.txt_cost));
        // 36.22 minus the 10.64 cost gives 25.58.
        assertEquals("Balance: USD 25.58", text(main, R.id.txt_account_balance));
        assertFalse(shown(main, R.id.txt_charging_to));
    }

    /** J18 resume: a charge already running opens on the current page, with no code typed. */
    @Test
    public void resumesAnOngoingCharge() {
        MainActivity main = logIn();
        // Started on the server before the Charge tab opens, so the tab's ongoing check finds it
        // and skips the code entry.
        charging().doStartChargingService(USER_ID, "CN1001", token()).blockingFirst();
        tab(main, R.id.action_charge);

        waitFor("the charge's heartbeats", () -> shown(main, R.id.battery_view));
        // The code entry is not hidden but absent from the hierarchy.
        assertNull(main.findViewById(R.id.reference_code));
        assertEquals("Energy delivered", text(main, R.id.txt_currently_at));
        assertTrue(text(main, R.id.txt_percentage).endsWith(" kWh"));

        // Shown again, the page keeps one heartbeat timer, not one more for each time it was shown,
        // and one broker client, also when swiped back to.
        long timers = threads("Timer-");
        // Counted while one heartbeat timer and one MQTT receiver run; both are matched by
        // thread-name prefix.
        long clients = threads("MQTT Rec: paho");
        tab(main, R.id.action_home);
        tab(main, R.id.action_charge);
        waitFor("the charge's heartbeats", () -> shown(main, R.id.battery_view));
        ((TabLayout) main.findViewById(R.id.charge_tab_layout)).getTabAt(1).select();
        ((ViewPager) main.findViewById(R.id.charge_view_pager)).setCurrentItem(0);
        waitFor("the charge's heartbeats", () -> shown(main, R.id.battery_view));
        // The old threads take time to stop, so the counts are awaited rather than asserted at
        // once.
        waitFor("the earlier timer and clients to end", () -> threads("Timer-") == timers && threads("MQTT Rec: paho") == clients);
    }

    static long threads(String name) {
        // Counts all live threads whose names start with name, whatever created them.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith(name)).count();
    }

    /** J19: rows from the server; scrolling to the end appends the next page with no row skipped or repeated. */
    @Test
    public void chargeHistoryPagesOnScroll() {
        MainActivity main = chargeTab();
        // Nine charges plus two seeded rows make 11, one more than a page, so the second page
        // holds one row.
        pastCharges("CN1001", "CN1002", "CN1001", "CN1002", "CN1001", "CN1002", "CN1001", "CN1002", "CN1001");
        List<String> expected = new ArrayList<>();
        // One page of 100 fetches the whole history in server order as the reference.
        for (Transaction t : charging().getTransactions(USER_ID, 100, 0, token()).blockingFirst().getTransactionList()) {
            expected.add(t.getStart_time() + " " + t.getChg_point_ref() + " " + t.getChg_amount());
        }
        assertEquals(11, expected.size());

        ((TabLayout) main.findViewById(R.id.charge_tab_layout)).getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.history_recycler_view);
        List<String> inserted = inserts(list);
        assertEquals(expected, scrollThrough(list, 11));
        // The first page of ten, then the single remaining row appended when scrolling reached the
        // end.
        assertEquals("[0+10, 10+1]", inserted.toString());
    }

    /** J20: the balance, then the top-up history under its header row, page by page (offsets 0, 10, 20). */
    @Test
    public void balanceAndTopUpHistoryPageOnScroll() throws Exception {
        MainActivity main = logIn();
        // Seventeen charges plus the four seeded entries make 21 balance rows; with the header row
        // the list holds 22.
        pastCharges("CN1001", "CN1002", "CN1001", "CN1002", "CN1001", "CN1002", "CN1001", "CN1002", "CN1001",
                "CN1002", "CN1001", "CN1002", "CN1001", "CN1002", "CN1001", "CN1002", "CN1001");
        String balance = new TransactionServiceImplementation(ChargeNetService.getIdentityInstance())
                .getBalance(USER_ID, token()).blockingFirst().getMessage();
        List<String> expected = new ArrayList<>();
        expected.add("Date Type Amount");
        for (Balance b : new TransactionServiceImplementation(ChargeNetService.getTransactionInstance())
                .getBalanceHistory(USER_ID, 100, 0, token()).blockingFirst().getBalanceList()) {
            expected.add(b.getTimestamp() + " " + b.getType() + " " + b.getAmount());
        }
        assertEquals(22, expected.size());
        // The oldest seeded top-up comes last, so the list runs newest first.
        assertEquals("2024-05-02 09:15:00 Top up 30.00", expected.get(21));

        // Shown a second time, the page starts again with one scroll listener, not one more.
        TabLayout tabs = main.findViewById(R.id.home_tab_layout);
        tabs.getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.balance_recycler_view);
        // The first showing loads the header plus ten rows, i.e. 11 items.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 11);
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        List<String> inserted = inserts(list);
        waitFor("the balance", () -> text(main, R.id.txt_balance_value).equals("USD " + balance));
        // RecyclerView's private listener list is read by reflection; exactly one listener means
        // showing the page again did not stack another.
        assertEquals(1, ((List<?>) ChargeRulesTest.field(RecyclerView.class, "mScrollListeners", list)).size());
        assertEquals(expected, scrollThrough(list, 22));
        assertEquals("Top-up history", text(main, R.id.txt_balance_notification));
        // Inserts start at 1 because position 0 is the header: the pages at offsets 0, 10 and 20
        // land at 1+10, 11+10 and 21+1.
        assertEquals("[1+10, 11+10, 21+1]", inserted.toString());
    }
}
