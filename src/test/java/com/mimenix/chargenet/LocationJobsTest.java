/*
 * Drives the logged-in main screen as a user would, through the station list, favourites, station
 * detail, top-up, promotions and summary screens, and checks what each one shows. Before each
 * test, setUp logs in and waits for six charge points, so every test starts from the same six
 * stations. The static helpers find things on screen: screen returns the fragment in
 * basic_fragment, locations taps the map tab, page selects a tab of the location pager, list and
 * texts read RecyclerView rows, and row finds a row by station name. LocationRulesTest reuses
 * these helpers, and the tall-screen qualifier keeps all six rows laid out as children, which
 * texts relies on.
 */
package com.mimenix.chargenet;

import static com.mimenix.chargenet.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.like.LikeButton;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.standin.StandIns;
import com.mimenix.chargenet.ui.activity.MainActivity;
import com.mimenix.chargenet.ui.adapter.LocationPageAdapter;
import com.mimenix.chargenet.ui.adapter.PromotionPageAdapter;
import com.mimenix.chargenet.ui.fragment.LocationFragment;
import com.mimenix.chargenet.ui.fragment.PromotionFragment;
import com.mimenix.chargenet.ui.fragment.SummaryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J13-J15, J21, J23, J24 as the driver does them (a tall screen, so every row is laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LocationJobsTest {

    /**
     * Expected promotion messages, in the order the ongoing list shows them.
     */
    static final String P10 = "10% off every charge at Northgate until the end of the month";
    static final String P11 = "Charge after 22:00 at Central Station and get 5 kWh free";

    /**
     * Activity returned by logIn in setUp; each test drives only this one.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        begin();
        main = logIn();
        // Tests read the list by position, for example entries 0 and 1 as Riverside and Central,
        // so all six must be loaded first.
        waitFor("the charge points", () -> main.getLocationList().size() == 6);
    }

    /**
     * Fragment currently hosted in basic_fragment; bottom-bar taps replace it, so call this again
     * after each tap rather than keeping the result.
     */
    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.basic_fragment);
    }

    /** Taps the map tab of the bottom bar. */
    static LocationFragment locations(MainActivity main) {
        click(main.findViewById(R.id.action_map));
        // The cast holds only because the map action places a LocationFragment in the container.
        return (LocationFragment) screen(main);
    }

    /** Selects page 0 (map), 1 (list) or 2 (favourites) and returns its view. */
    static View page(LocationFragment tab, int index) {
        ((TabLayout) tab.getView().findViewById(R.id.location_tab_layout)).getTabAt(index).select();
        // Selecting a tab switches the pager page; letting the main thread run first means the
        // page's fragment has a view before it is read.
        idle();
        ViewPager pager = tab.getView().findViewById(R.id.location_view_pager);
        // The page view comes from the adapter's fragment for the same index that the tab
        // selected.
        return ((LocationPageAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Each location page keeps its rows in a RecyclerView with the shared id location_list.
     */
    static RecyclerView list(LocationFragment tab, int index) {
        return page(tab, index).findViewById(R.id.location_list);
    }

    /** The text of each row on screen. */
    static List<String> texts(RecyclerView list, int id) {
        // Reads only rows that are laid out as children, so a row scrolled off screen would be
        // missing; the tall screen keeps all six rows on screen.
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    static View row(RecyclerView list, String name) {
        // Takes the first row with that name; if no row matches, indexOf gives -1, getChildAt
        // returns null, and the caller fails when it looks up a view.
        return list.getChildAt(texts(list, R.id.txt_station_name).indexOf(name));
    }

    @Test
    public void listChargeLocationsOnMapListFavouritesAndSearch() {
        LocationFragment tab = locations(main);
        View map = page(tab, 0);
        // A hidden loading panel shows the map page has finished loading the stations.
        assertEquals(View.GONE, map.findViewById(R.id.loadingPanel).getVisibility());
        assertTrue(text(map, R.id.txt_updated_time).startsWith("Updated "));

        RecyclerView all = list(tab, 1);
        // Rows keep the order of the loaded station list, and each column is compared in that
        // order.
        assertEquals(Arrays.asList("Riverside Mall Car Park", "Central Station East", "Northgate Service Area",
                "Tech Park Plaza", "Old Town Square", "Harbour Ferry Terminal"), texts(all, R.id.txt_station_name));
        assertEquals(Arrays.asList("Available", "Available", "Available", "Check From ChargeNET", "Occupied",
                "Unavailable"), texts(all, R.id.txt_status));
        // Only the first five types are compared, because the sixth row is unavailable and shows
        // no type, as the search step below checks.
        assertEquals(Arrays.asList("Slow", "Slow", "Fast", "Fast", "Slow"),
                texts(all, R.id.txt_charger_type).subList(0, 5));
        // Northgate is the only station already marked as a favourite when the test starts.
        assertEquals(Arrays.asList("Northgate Service Area"), texts(list(tab, 2), R.id.txt_station_name));

        // The unavailable row shows no type, even in a view recycled from a slow row.
        ((EditText) tab.getView().findViewById(R.id.txt_search)).setText("harbour");
        // The search results list belongs to the location fragment itself, not to any pager page.
        RecyclerView results = tab.getView().findViewById(R.id.search_result_list);
        waitFor("the search results", () -> texts(results, R.id.txt_location_name).equals(Arrays.asList("Harbour Ferry Terminal")));
        // The search also filters the list page, which now holds only the Harbour row, with an
        // empty type field.
        assertEquals(Arrays.asList(""), texts(list(tab, 1), R.id.txt_charger_type));

        ((EditText) tab.getView().findViewById(R.id.txt_search)).setText("tech park");
        waitFor("the search results", () -> texts(results, R.id.txt_location_name).equals(Arrays.asList("Tech Park Plaza")));
        assertEquals("Fast charger", text(results.getChildAt(0), R.id.txt_charger_type));
        // The list page is filtered in the same way as the results list.
        assertEquals(Arrays.asList("Tech Park Plaza"), texts(list(tab, 1), R.id.txt_station_name));

        // Tapping a result opens the detail fragment tagged "more" and hides the results list.
        click(results.getChildAt(0).findViewById(R.id.btn_tap));
        View detail = main.getSupportFragmentManager().findFragmentByTag("more").getView();
        assertEquals("Tech Park Plaza", text(detail, R.id.txt_location_name));
        assertEquals(View.GONE, results.getVisibility());

        // A main screen closed before its station list arrives is not filled in.
        MainActivity closed = Robolectric.buildActivity(MainActivity.class, main.getIntent()).create().destroy().get();
        pause(1000);
        assertTrue(closed.getLocationList().isEmpty());
    }

    @Test
    public void markAndUnmarkFavourite() {
        LocationFragment tab = locations(main);
        // The list entries are kept before the taps, and their favourite field is what the wait
        // below checks.
        ChargingLocation riverside = main.getLocationList().get(0);
        ChargingLocation central = main.getLocationList().get(1);
        // Two taps before the first answer: each answer marks its own row.
        RecyclerView all = list(tab, 1);
        // Two performClick calls in a row, with nothing run between them, so both requests are in
        // flight before either answer is handled.
        row(all, "Riverside Mall Car Park").findViewById(R.id.btn_favourite).performClick();
        row(all, "Central Station East").findViewById(R.id.btn_favourite).performClick();
        waitFor("both favourites to be set", () -> "1".equals(riverside.getFavourite()) && "1".equals(central.getFavourite()));
        // Favourites appear in list order, so the two new ones come before Northgate.
        RecyclerView favourites = list(tab, 2);
        assertEquals(Arrays.asList("Riverside Mall Car Park", "Central Station East", "Northgate Service Area"),
                texts(favourites, R.id.txt_station_name));

        row(favourites, "Central Station East").findViewById(R.id.btn_favourite).performClick();
        row(favourites, "Northgate Service Area").findViewById(R.id.btn_favourite).performClick();
        // A count of one means both unmarked rows have left the favourites adapter.
        waitFor("the rows to leave the favourites", () -> favourites.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Riverside Mall Car Park"), texts(favourites, R.id.txt_station_name));

        // The map page's sync button fetches the list again: the server kept every change.
        click(page(tab, 0).findViewById(R.id.img_sync));
        // The check is by identity: a new fetch brings new objects, so entry 0 is no longer the
        // instance kept above.
        waitFor("the list from the server", () -> main.getLocationList().get(0) != riverside);
        assertEquals(Arrays.asList("Riverside Mall Car Park"), texts(list(tab, 2), R.id.txt_station_name));
    }

    @Test
    public void locationDetailWithCallAndDirections() {
        LocationFragment tab = locations(main);
        // btn_more on a list row opens the same "more" detail fragment as a search result does.
        click(row(list(tab, 1), "Northgate Service Area").findViewById(R.id.btn_more));
        View detail = main.getSupportFragmentManager().findFragmentByTag("more").getView();
        assertEquals("Northgate Service Area", text(detail, R.id.txt_location_name));
        assertEquals("DC Fast charger", text(detail, R.id.txt_description));
        assertEquals("I-5 Exit 307, Portland, OR", text(detail, R.id.txt_address));
        assertEquals("Available", text(detail, R.id.txt_availability));
        assertEquals("Public", text(detail, R.id.txt_excl));
        assertEquals("24 hours", text(detail, R.id.txt_open_hrs));
        // Liked, because Northgate starts out as a favourite.
        assertTrue(((LikeButton) detail.findViewById(R.id.btn_favourite)).isLiked());

        // CALL_PHONE is granted to the application before the call button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail.findViewById(R.id.btn_call));
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI holds the station's number as digits only.
        assertEquals("tel:5035550103", call.getDataString());

        click(detail.findViewById(R.id.btn_direction));
        Intent directions = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The full URI is the failure message; only its end is checked, which has the destination
        // at four decimals and the driving mode.
        assertTrue(directions.getDataString(),
                directions.getDataString().endsWith("&daddr=45.5960,-122.6810&travelmode=driving"));
        // After the directions are sent, the detail fragment is no longer attached.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("more"));
    }

    @Test
    public void topUpShowsThePortalPage() {
        click(main.findViewById(R.id.action_top_up));
        WebView web = screen(main).getView().findViewById(R.id.web_view);
        // The web view is expected to have loaded the /TopUp path under the base URL from
        // StandIns, as recorded by its shadow.
        assertEquals(StandIns.baseUrl() + "/TopUp", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void promotionsListedAndRedeemed() {
        click(main.findViewById(R.id.action_promotions));
        PromotionFragment promotions = (PromotionFragment) screen(main);
        View panel = promotions.getView();
        ViewPager pager = panel.findViewById(R.id.promo_view_pager);
        // The ongoing promotions page is reached through the pager adapter's ongoing fragment.
        RecyclerView list = ((PromotionPageAdapter) pager.getAdapter()).getOngoingPromoFragment().getView()
                .findViewById(R.id.promotion_recycler_view);
        // The list becomes visible once the promotions have arrived.
        waitFor("the promotions", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(P10, P11), texts(list, R.id.txt_promo));

        // The ID is read before the redeem, because the list is loaded again afterwards and row 1
        // is then gone.
        String promoID = promotions.getPromotionList().get(1).getPromoID();
        // Tapping Redeem on a row sets the panel's action button to "Redeem" and opens the vendor
        // ID field.
        click(list.getChildAt(1).findViewById(R.id.btn_redeem));
        assertEquals("Redeem", text(panel, R.id.btn_action));
        ((EditText) panel.findViewById(R.id.txt_vendor_id)).setText("VENDOR42");
        click(panel.findViewById(R.id.btn_action));
        // The test continues once the button text is no longer "Redeem"; "OK" then marks success.
        waitFor("the redeem answer", () -> !text(panel, R.id.btn_action).equals("Redeem"));
        assertEquals("OK", text(panel, R.id.btn_action));
        // Loaded again from the server, the list has lost the redeemed promotion, which the server
        // holds as redeemed with the typed vendor ID.
        waitFor("the list to reload", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList(P10), texts(list, R.id.txt_promo));
        // The redeemed list must hold the promotion with its transaction ID set to the typed
        // vendor ID.
        assertTrue(promotions.getRedeemedList().stream().anyMatch(p -> p.getPromoID().equals(promoID)
                && p.getTransactionID().equals("VENDOR42")));

        // Changing the coupon ID on the local object makes the server refuse this redeem, which
        // shows "Try again" and the status image.
        promotions.getPromotionList().get(0).setCouponID("WRONG");
        click(list.getChildAt(0).findViewById(R.id.btn_redeem));
        click(panel.findViewById(R.id.btn_action));
        waitFor("the redeem answer", () -> !text(panel, R.id.btn_action).equals("Redeem"));
        assertEquals("Try again", text(panel, R.id.btn_action));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.img_status).getVisibility());
    }

    /** The totals of the seeded charges: 11.70 + 21.50 kWh, 4.10 + 9.68 USD, 95 + 28 minutes. */
    @Test
    public void summaryShowsTotalsAndEcoImpact() {
        View summary = summary(main).getView();
        // 11.70 + 21.50 = 33.20 kWh and 4.10 + 9.68 = 13.78 USD.
        waitFor("the summary", () -> text(summary, R.id.txt_total_charge).equals("33.20 kWh"));
        assertEquals("USD 13.78", text(summary, R.id.txt_total_cost));
        // 95 + 28 = 123 minutes, and 123 / 60 = 2.05 hours.
        assertEquals("2.05 hrs", text(summary, R.id.txt_total_time));
        assertEquals("44.82 kg", text(summary, R.id.txt_eco_impact));
        click(summary.findViewById(R.id.btn_right));
        // The eco button's dialog repeats the same figure as the eco field.
        assertEquals("Your charging has saved 44.82 kg of CO₂ so far.", dialogText());
    }

    /**
     * Looks through the child fragments of the current screen, so it works only while that screen
     * hosts the summary page; otherwise the test fails with an AssertionError.
     */
    static SummaryFragment summary(MainActivity main) {
        for (Fragment page : screen(main).getChildFragmentManager().getFragments()) {
            if (page instanceof SummaryFragment) {
                return (SummaryFragment) page;
            }
        }
        throw new AssertionError("No summary page");
    }
}
