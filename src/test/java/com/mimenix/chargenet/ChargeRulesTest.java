/*
 * Checks the rules behind the charging screens, each test starting from fresh data and reusing
 * ChargeJobsTest's helpers. It covers heartbeat JSON parsing, how heartbeat states change the
 * current-charge page, each alert of the charger check, reloading after pull-to-refresh, and the
 * Try again and Cancel paths after network, offline and server errors. Several tests reach into
 * the app through reflection: they read private fields, swap a presenter's service and build a
 * service through its private constructor. These tests depend on those internal names. One test
 * publishes heartbeats straight to the MQTT broker as a charger would. tearDown ends any charge a
 * test leaves running.
 */
package com.mimenix.chargenet;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.mimenix.chargenet.AppHarness.begin;
import static com.mimenix.chargenet.AppHarness.click;
import static com.mimenix.chargenet.AppHarness.dialog;
import static com.mimenix.chargenet.AppHarness.logIn;
import static com.mimenix.chargenet.AppHarness.prefs;
import static com.mimenix.chargenet.AppHarness.press;
import static com.mimenix.chargenet.AppHarness.text;
import static com.mimenix.chargenet.AppHarness.waitFor;
import static com.mimenix.chargenet.ChargeJobsTest.USER_ID;
import static com.mimenix.chargenet.ChargeJobsTest.alertShows;
import static com.mimenix.chargenet.ChargeJobsTest.chargeTab;
import static com.mimenix.chargenet.ChargeJobsTest.charging;
import static com.mimenix.chargenet.ChargeJobsTest.endCharge;
import static com.mimenix.chargenet.ChargeJobsTest.inserts;
import static com.mimenix.chargenet.ChargeJobsTest.keys;
import static com.mimenix.chargenet.ChargeJobsTest.ongoing;
import static com.mimenix.chargenet.ChargeJobsTest.shown;
import static com.mimenix.chargenet.ChargeJobsTest.shownTexts;
import static com.mimenix.chargenet.ChargeJobsTest.startAt;
import static com.mimenix.chargenet.ChargeJobsTest.tab;
import static com.mimenix.chargenet.ChargeJobsTest.text;
import static com.mimenix.chargenet.ChargeJobsTest.token;
import static com.mimenix.chargenet.LocationRulesTest.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mimenix.chargenet.common.APICallingActivities.ChargeNetServiceType;
import com.mimenix.chargenet.domain.TransactionServiceImplementation;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.BasePresenter;
import com.mimenix.chargenet.standin.StandIns;
import com.mimenix.chargenet.ui.activity.MainActivity;
import com.mimenix.chargenet.ui.fragment.BalanceFragment;
import com.mimenix.chargenet.ui.fragment.BaseFragment;
import com.mimenix.chargenet.ui.fragment.ChargerCheckFragment;
import com.mimenix.chargenet.ui.fragment.TopUpFragment;
import com.mimenix.chargenet.ui.helper.SocketHelper.HeartbeatMessage;
import com.mimenix.chargenet.ui.helper.SocketHelper.JSONConverter;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The rules the charging jobs rest on: heartbeats and charge states, the charger check, paging, error paths. */
@RunWith(RobolectricTestRunner.class)
public class ChargeRulesTest {

    @Before
    public void setUp() {
        begin();
    }

    @After
    public void tearDown() {
        endCharge();
    }

    static <T> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first through the fragment tree: a fragment of the wanted type wins; otherwise
            // only added fragments are searched through their child managers.
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        // null when no fragment of that type exists at any depth.
        return null;
    }

    static Object field(Class<?> owner, String name, Object of) throws Exception {
        // getDeclaredField sees only fields declared on owner itself, not inherited ones, so owner
        // must be the declaring class, e.g. SwipeRefreshLayout for mListener.
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    static String title() {
        // Throws when no alert is showing, since dialog() is then null.
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static boolean onTopUp(MainActivity main) {
        // Both the bottom-bar selection and the fragment actually placed in basic_fragment must
        // agree.
        return ((BottomNavigationView) main.findViewById(R.id.navigation_view)).getSelectedItemId() == R.id.action_top_up
                && main.getSupportFragmentManager().findFragmentById(R.id.basic_fragment) instanceof TopUpFragment;
    }

    @Test
    public void heartbeatParsing() {
        // Numbers come back as strings: userID 1001 becomes "1001" and energyCalc 12.5 becomes
        // "12.5", while the unknown "extra" key is ignored.
        HeartbeatMessage m = new JSONConverter().getMQTTMessage(
                "{\"command\":\"heartBeat\",\"userID\":1001,\"state\":8,\"soc\":\"55\",\"energyCalc\":12.5,\"extra\":true}");
        assertEquals("heartBeat", m.getCommand());
        assertEquals("1001", m.getUserID());
        assertEquals("8", m.getState());
        assertEquals("55", m.getSoc());
        assertEquals("12.5", m.getEnergyCalc());
        // A key absent from the JSON gives null.
        assertNull(m.getTicker());
        // Unparseable or empty input gives a message with null fields rather than throwing.
        assertNull(new JSONConverter().getMQTTMessage("not a message").getCommand());
        assertNull(new JSONConverter().getMQTTMessage("").getCommand());
    }

    /** State 6 from the charger (here: a charge already running elsewhere) offers a top-up. */
    @Test
    public void stateSixOffersATopUp() {
        MainActivity main = chargeTab();
        // A charge already running at CN1001 makes the charger refuse the app's start at CN1002.
        charging().doStartChargingService(USER_ID, "CN1001", token()).blockingFirst();
        startAt(main, "CN1002");

        waitFor("the charger's refusal", () -> alertShows("You already have a charge in progress."));
        // The title stays "Insufficient balance" whatever the charger's message, as this state is
        // handled as a top-up offer.
        assertEquals("Insufficient balance", title());
        press(BUTTON_POSITIVE);
        assertTrue(onTopUp(main));
    }

    /** Heartbeats as the screen reads them: another user's ignored, 8 charging, 11 complete (slow charger: energy). */
    @Test
    public void chargeStatesOnScreen() throws Exception {
        MainActivity main = chargeTab();
        charging().doStartChargingService(USER_ID, "CN1001", token()).blockingFirst();
        startAt(main, "CN1002");
        waitFor("the charger's refusal", () -> alertShows("You already have a charge in progress."));
        // The negative button dismisses the offer without leaving, so the current-charge page
        // stays and takes the heartbeats published below.
        press(BUTTON_NEGATIVE);
        List<String> shown = shownTexts(main, R.id.txt_percentage);

        // A separate client plays the charger and publishes on the topic /CN1002, the point the
        // page was opened for.
        MqttClient charger = new MqttClient(StandIns.mqttUri(), "rules-charger", new MemoryPersistence());
        charger.connect();
        String beat = "{\"command\":\"heartBeat\",\"state\":\"%s\",\"userID\":\"%s\",\"transactionID\":\"79999\",\"ticker\":\"1\","
                + "\"chargeTime\":\"%s\",\"chargeAmount\":\"%s\",\"userBalance\":\"%s\",\"stopCondition\":\"30\",%s}";
        // The first beat is for user 2001 and must be ignored; the second is this user's state 8.
        // Both are sent with QoS 1 and not retained.
        for (String m : new String[]{
                String.format(beat, "8", "2001", "00:10:00", "9.99", "1.00", "\"energyCalc\":\"9.99\""),
                String.format(beat, "8", USER_ID, "00:12:00", "0.47", "35.75", "\"energyCalc\":\"1.23\"")}) {
            charger.publish("/CN1002", m.getBytes(StandardCharsets.UTF_8), 1, false);
        }
        waitFor("the heartbeat", () -> !shown.isEmpty());
        // Only the second beat changed the text, to its energyCalc 1.23 plus " kWh"; the 9.99 of
        // the other user's beat never showed.
        assertEquals("[1.23 kWh]", shown.toString());
        assertEquals("Energy delivered", text(main, R.id.txt_currently_at));
        // stopCondition 30 is shown as minutes on this slow charger.
        assertEquals("Charging for 30 minutes", text(main, R.id.txt_charging_to));
        assertEquals("Time: 00:12:00", text(main, R.id.txt_eta));
        assertEquals("USD 0.47", text(main, R.id.txt_cost));
        assertEquals("Balance: USD 35.75", text(main, R.id.txt_account_balance));

        // State 11 ends the charge; even with soc 64 present, the slow charger shows the energy
        // 3.08 kWh, not a percentage.
        String end = String.format(beat, "11", USER_ID, "00:30:00", "1.16", "35.06", "\"soc\":\"64\",\"energyCalc\":\"3.08\"");
        charger.publish("/CN1002", end.getBytes(StandardCharsets.UTF_8), 1, false);
        charger.disconnect();
        charger.close();
        waitFor("the rating alert", () -> dialog() != null && dialog().findViewById(R.id.rating_bar) != null);
        assertEquals("3.08 kWh", text(main, R.id.txt_percentage));
        assertEquals("Charging complete", text(main, R.id.txt_currently_at));
        assertTrue(shown(main, R.id.btn_back));

        // The rating of an unknown transaction is refused; Try again sends it again.
        press(BUTTON_POSITIVE);
        // The rating is sent for transactionID 79999 from the published beats, for which the
        // server has no finished charge.
        waitFor("the refusal", () -> alertShows("No finished charge was found for this transaction."));
        Dialog first = dialog();
        press(BUTTON_POSITIVE);
        // A different alert object proves the rating was sent again, not that the first refusal is
        // still showing.
        waitFor("the refusal again", () -> dialog() != first && alertShows("No finished charge was found for this transaction."));
    }

    @Test
    public void chargerCheckBranches() {
        MainActivity main = chargeTab();
        EditText code = main.findViewById(R.id.reference_code);
        keys(main, "CN1009");
        click(main.findViewById(R.id.btn_start_charge));
        // No waitFor: the alert is expected by the time click's idle returns.
        assertEquals("Invalid charger", title());
        assertTrue(alertShows("No charge point was found with this code."));
        press(BUTTON_POSITIVE);

        // Cleared through the EditText rather than pressing back once per character.
        code.setText("");
        keys(main, "CN1003");
        click(main.findViewById(R.id.btn_start_charge));
        waitFor("the busy alert", () -> alertShows("Charge point CN1003 is in use right now."));
        assertEquals("Charge point busy", title());
        press(BUTTON_POSITIVE);

        // Success, message "False" and an empty mobile pin are passed straight to the fragment,
        // reaching the branch for a point that cannot be started from the app.
        ChargePointStatusResponse noPin = new ChargePointStatusResponse();
        noPin.setSuccess(true);
        noPin.setMessage("False");
        noPin.setMobilePin("");
        fragment(main.getSupportFragmentManager(), ChargerCheckFragment.class).showChargePointStatus(noPin);
        assertTrue(alertShows("This charge point cannot be started from the app."));
        press(BUTTON_POSITIVE);

        // Each full charge must end before the next start, since only one charge may run at a
        // time.
        for (int i = 0; i < 3; i++) {   // full charges until the balance is spent
            charging().doStartChargingService(USER_ID, "FC2002", token()).blockingFirst();
            waitFor("the charge to end", () -> ongoing().equals("false"));
        }
        code.setText("");
        keys(main, "FC2001");
        click(main.findViewById(R.id.btn_start_charge));
        waitFor("the balance alert", () -> alertShows("Your balance is too low to start charging. Please top up."));
        assertEquals("Insufficient balance", title());
        press(BUTTON_POSITIVE);
        assertTrue(onTopUp(main));
    }

    /** Pull-to-refresh starts both lists again from offset 0, with nothing kept twice. */
    @Test
    public void refreshStartsTheListsAgain() throws Exception {
        MainActivity main = logIn();
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        RecyclerView balances = main.findViewById(R.id.balance_recycler_view);
        List<String> balanceInserts = inserts(balances);
        waitFor("the balance rows", () -> balanceInserts.size() == 1);
        refresh(main.findViewById(R.id.refresh_view));
        waitFor("the balance rows again", () -> balanceInserts.size() == 2);
        // Position 0 is the header, so the four seeded entries arrive at 1+4; after the refresh
        // the same range comes again and the count stays 5, so the old rows were dropped.
        assertEquals("[1+4, 1+4]", balanceInserts.toString());
        assertEquals(5, balances.getAdapter().getItemCount());

        tab(main, R.id.action_charge);
        waitFor("the charge pages", () -> main.findViewById(R.id.history_recycler_view) != null);
        ((TabLayout) main.findViewById(R.id.charge_tab_layout)).getTabAt(1).select();
        RecyclerView history = main.findViewById(R.id.history_recycler_view);
        List<String> historyInserts = inserts(history);
        waitFor("the history rows", () -> historyInserts.size() == 1);
        refresh(main.findViewById(R.id.refresh_view));
        waitFor("the history rows again", () -> historyInserts.size() == 2);
        // The history has no header: two seeded rows at 0+2 twice, and still only two items
        // afterwards.
        assertEquals("[0+2, 0+2]", historyInserts.toString());
        assertEquals(2, history.getAdapter().getItemCount());
    }

    /**
     * Calls the private listener the app registered, the callback a pull gesture would trigger,
     * without any touch events.
     */
    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener", layout)).onRefresh();
    }

    /** A balance call that fails on the network: Try again loads the balance, then the history. */
    @Test
    public void balanceTryAgainAfterANetworkError() throws Exception {
        MainActivity main = logIn();
        // The balance fragment's presenter is reached by reflection before its tab is shown, so
        // the first balance call already uses the broken service.
        Object presenter = field(BaseFragment.class, "presenter", fragment(main.getSupportFragmentManager(), BalanceFragment.class));
        Field service = BasePresenter.class.getDeclaredField("mService");
        service.setAccessible(true);
        // Kept so it can be put back before Try again.
        Object working = service.get(presenter);
        service.set(presenter, new TransactionServiceImplementation(unreachable()));

        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        waitFor("the network error", () -> alertShows("Something went wrong. Please try again"));
        // Restored before Try again, so the retry reaches the server: first the balance, then the
        // history of header plus four rows.
        service.set(presenter, working);
        press(BUTTON_POSITIVE);
        waitFor("the history", () -> ((RecyclerView) main.findViewById(R.id.balance_recycler_view)).getAdapter().getItemCount() == 5);
        // USD 36.22 is the balance from the seed data.
        assertEquals("USD 36.22", text(main, R.id.txt_balance_value));
    }

    /** Offline, Cancel on the warning takes the spinner overlay away: the ongoing charge, the top-up history after the balance. */
    @Test
    public void offlineCancelReleasesTheScreen() {
        MainActivity main = chargeTab();
        View overlay = main.findViewById(R.id.progress_view);
        TabLayout chargeTabs = main.findViewById(R.id.charge_tab_layout);
        chargeTabs.getTabAt(1).select();
        // Showing the history page first and letting it settle means the switch back triggers a
        // fresh ongoing-charge call while offline.
        waitFor("the history", () -> settled(overlay));
        // The current network is kept so it can be restored later.
        NetworkInfo online = AppHarness.useNetwork(AppHarness.offline());
        chargeTabs.getTabAt(0).select();
        waitFor("the warning", () -> alertShows("No internet connection. Please check your connection."));
        // Cancel must still clear the overlay that the failed call had put up.
        press(BUTTON_NEGATIVE);
        waitFor("the overlay to go", () -> settled(overlay));

        AppHarness.useNetwork(online);
        tab(main, R.id.action_home);
        View summary = LocationJobsTest.summary(main).getView();
        // Waiting for the summary keeps its loading from overlapping the offline step that
        // follows.
        waitFor("the summary", () -> settled(overlay) && text(summary, R.id.txt_total_charge).equals("33.20 kWh"));
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        AppHarness.useNetwork(AppHarness.offline());
        waitFor("the warning", () -> alertShows("No internet connection. Please check your connection."));
        // The balance already shows, so the warning comes from the history load that follows it.
        assertEquals("USD 36.22", text(main, R.id.txt_balance_value));
        press(BUTTON_NEGATIVE);
        waitFor("the overlay to go", () -> settled(overlay));
    }

    /** The identity service at an address where nothing listens. */
    private static ChargeNetService unreachable() throws Exception {
        String url = System.getProperty("chargenet.url.identity");
        // Port 0 lets the system pick a free port; the socket is closed at once, so nothing
        // listens there.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("chargenet.url.identity", "http://127.0.0.1:" + free.getLocalPort());
        }
        try {
            // The private constructor builds a separate instance that reads the changed identity
            // URL.
            Constructor<ChargeNetService> make = ChargeNetService.class.getDeclaredConstructor(ChargeNetServiceType.class);
            make.setAccessible(true);
            return make.newInstance(ChargeNetServiceType.Identity);
        } finally {
            // Restored in finally, so later services built in this test run use the real address
            // even if construction throws.
            System.setProperty("chargenet.url.identity", url);
        }
    }

    /** Server errors of the ongoing-charge and history calls show its message; Try again asks again. */
    @Test
    public void serverErrorsOfferATryAgain() {
        MainActivity main = logIn();
        String token = token();
        // commit writes synchronously, so the app's next call reads "expired" and the server
        // rejects it.
        prefs().edit().putString("token", "expired").commit();
        tab(main, R.id.action_charge);
        waitFor("the ongoing-charge error", () -> alertShows("Your session has expired. Please log in again."));
        assertEquals("Error", title());
        // The real token is restored before Try again, so the retry succeeds and the code entry
        // appears.
        prefs().edit().putString("token", token).commit();
        press(BUTTON_POSITIVE);
        waitFor("the code entry", () -> shown(main, R.id.reference_code));

        prefs().edit().putString("token", "expired").commit();
        ((TabLayout) main.findViewById(R.id.charge_tab_layout)).getTabAt(1).select();
        waitFor("the history error", () -> alertShows("Your session has expired. Please log in again."));
        prefs().edit().putString("token", token).commit();
        press(BUTTON_POSITIVE);
        // The retried history call loads the two seeded rows.
        waitFor("the history rows", () -> ((RecyclerView) main.findViewById(R.id.history_recycler_view)).getAdapter().getItemCount() == 2);
    }
}
