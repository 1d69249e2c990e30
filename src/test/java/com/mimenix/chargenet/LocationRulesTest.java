/*
 * Checks the rules beneath the location, promotion and summary jobs: how rows are styled by
 * charger type, availability, exclusivity and favourite; how search matches; how empty or refused
 * answers raise a Try again alert; how promotions are split and given pictures; how the progress
 * overlay is released; and the summary's default values. setUp matches LocationJobsTest, whose
 * navigation helpers are reused here. Some tests build their own location or promotion presenter,
 * with a service that returns a fixed Observable, and attach it to the live activity or fragment
 * to send answers the server would not. A refusal comes from storing "stale" as the token in
 * prefs.
 */
package com.mimenix.chargenet;

import static com.mimenix.chargenet.AppHarness.*;
import static com.mimenix.chargenet.LocationJobsTest.list;
import static com.mimenix.chargenet.LocationJobsTest.locations;
import static com.mimenix.chargenet.LocationJobsTest.row;
import static com.mimenix.chargenet.LocationJobsTest.screen;
import static com.mimenix.chargenet.LocationJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.like.LikeButton;
import com.mimenix.chargenet.domain.LocationService;
import com.mimenix.chargenet.domain.PromotionService;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.dto.Promotion;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.LocationListResponse;
import com.mimenix.chargenet.model.response.PromotionResponse;
import com.mimenix.chargenet.model.response.SummaryResponse;
import com.mimenix.chargenet.mvp.presenters.LocationPresenterImplementation;
import com.mimenix.chargenet.mvp.presenters.PromotionPresenterImplementation;
import com.mimenix.chargenet.ui.activity.MainActivity;
import com.mimenix.chargenet.ui.adapter.PromotionPageAdapter;
import com.mimenix.chargenet.ui.fragment.LocationFragment;
import com.mimenix.chargenet.ui.fragment.PromotionFragment;
import com.mimenix.chargenet.ui.fragment.SummaryFragment;
import com.mimenix.chargenet.util.AppSchedular;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules, branches and error paths the location, promotion and summary jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LocationRulesTest {

    /**
     * Alert text expected when a request is sent with a stale token.
     */
    static final String EXPIRED = "Your session has expired. Please log in again.";

    private MainActivity main;

    @Before
    public void setUp() {
        begin();
        main = logIn();
        waitFor("the charge points", () -> main.getLocationList().size() == 6);
    }

    /** An alert offering Try again, with this message. */
    private static void waitForRetry(String message) {
        // Needs all three at once: an open dialog, this exact text, and a positive button labelled
        // Try again; contentEquals is used because getText returns a CharSequence.
        waitFor("an alert with Try again", () -> dialog() != null && dialogText().equals(message)
                && "Try again".contentEquals(dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
    }

    /**
     * Reduces a row to icon, status text, status colour, station type and favourite state, so one
     * list comparison can check every row.
     */
    private String describe(View row) {
        TextView status = row.findViewById(R.id.txt_status);
        int colour = status.getCurrentTextColor();
        // Text colours are compared with the resolved colour resources, and "?" appears when none
        // match, so an unexpected colour shows up in the assertion.
        String colourName = colour == ContextCompat.getColor(main, R.color.colorStatusGreen) ? "green"
                : colour == ContextCompat.getColor(main, R.color.colorLightBlue) ? "blue"
                : colour == ContextCompat.getColor(main, R.color.colorMediumGray) ? "grey" : "?";
        // The shadow records which resource ID the drawable was created from, which tells the
        // three charger icons apart.
        int icon = shadowOf(((ImageView) row.findViewById(R.id.img_charger_type)).getDrawable()).getCreatedFromResId();
        String iconName = icon == R.mipmap.ic_slow_charger ? "slow icon" : icon == R.mipmap.ic_fast_charger
                ? "fast icon" : icon == R.mipmap.ic_unavailable_circle ? "unavailable icon" : "?";
        return String.join(", ", iconName, status.getText(), colourName, text(row, R.id.txt_station_type),
                ((LikeButton) row.findViewById(R.id.btn_favourite)).isLiked() ? "liked" : "not liked");
    }

    @Test
    public void listRowsFollowTypeAvailabilityExclusiveAndFavourite() {
        RecyclerView all = list(locations(main), 1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < all.getChildCount(); i++) {
            rows.add(describe(all.getChildAt(i)));
        }
        // Available is green, Occupied and the exclusive row's Check From ChargeNET are blue, and
        // Unavailable is grey with the unavailable icon.
        assertEquals(Arrays.asList(
                "slow icon, Available, green, Public, not liked",
                "slow icon, Available, green, Public, not liked",
                "fast icon, Available, green, Public, liked",
                "fast icon, Check From ChargeNET, blue, Exclusive, not liked",
                "slow icon, Occupied, blue, Public, not liked",
                "unavailable icon, Unavailable, grey, Public, not liked"), rows);
    }

    @Test
    public void searchMatchesNameOrAddressOnEveryPage() {
        LocationFragment tab = locations(main);
        EditText search = tab.getView().findViewById(R.id.txt_search);
        RecyclerView results = tab.getView().findViewById(R.id.search_result_list);

        // Upper case still finds Tech Park Plaza, whose name lacks the word, so matching ignores
        // case and also searches the address.
        search.setText("BEAVERTON");
        waitFor("the search results", () -> results.getChildCount() == 1);
        assertEquals(Arrays.asList("Tech Park Plaza"), texts(results, R.id.txt_location_name));

        // Five stations match "portland"; the list page shows those five and the favourites page
        // only Northgate.
        search.setText("portland");
        waitFor("the search results", () -> results.getChildCount() == 5);
        assertEquals(5, texts(list(tab, 1), R.id.txt_station_name).size());
        assertEquals(Arrays.asList("Northgate Service Area"), texts(list(tab, 2), R.id.txt_station_name));

        // Central Station East matches but is not a favourite, so the favourites page is empty.
        search.setText("central");
        waitFor("the search results", () -> results.getChildCount() == 1);
        assertEquals(Arrays.asList(), texts(list(tab, 2), R.id.txt_station_name));

        // An empty query brings back all six rows and hides the results list.
        search.setText("");
        waitFor("all rows again", () -> list(tab, 1).getChildCount() == 6);
        assertEquals(View.GONE, results.getVisibility());
    }

    /** Only a non-empty list reaches the screens; an empty one is an error with Try again. */
    @Test
    public void emptyOrRefusedStationListIsAnErrorWithTryAgain() {
        LocationListResponse empty = new LocationListResponse();
        empty.setListOfChargePoints(new ArrayList<>());
        // The service ignores its user ID and token and always answers with the empty list.
        LocationService service = (userID, token) -> Observable.just(empty);
        LocationPresenterImplementation presenter = new LocationPresenterImplementation(main, service, new AppSchedular());
        presenter.attachView(main);
        presenter.onCreate();
        presenter.getActiveChargingPointLocations();
        waitForRetry("");
        // The empty answer leaves the six rows already on screen unchanged.
        assertEquals(6, main.getLocationList().size());

        // The list is cleared so that reaching six again shows a new fetch arrived after Try
        // again.
        main.getLocationList().clear();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the list fetched again", () -> main.getLocationList().size() == 6);

        // commit writes the stale token before the request reads it.
        prefs().edit().putString("token", "stale").commit();
        main.performLocationRequest(null);
        waitForRetry(EXPIRED);
    }

    /** A refused favourite keeps the row as it was; Try again sends the same change once more. */
    @Test
    public void refusedFavouriteOffersTryAgain() {
        // The real token is kept so it can be restored before the retry.
        String token = prefs().getString("token", "");
        prefs().edit().putString("token", "stale").commit();
        ChargingLocation riverside = main.getLocationList().get(0);
        RecyclerView all = list(locations(main), 1);
        click(row(all, "Riverside Mall Car Park").findViewById(R.id.btn_favourite));
        waitForRetry(EXPIRED);
        // The refused change leaves the station's favourite flag at "0".
        assertEquals("0", riverside.getFavourite());

        // With the real token back, Try again sends the same change, which now succeeds.
        prefs().edit().putString("token", token).commit();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the favourite to be set", () -> "1".equals(riverside.getFavourite()));
        assertTrue(((LikeButton) row(all, "Riverside Mall Car Park").findViewById(R.id.btn_favourite)).isLiked());
    }

    private static Drawable picture(RecyclerView list) {
        // Reads the image of the row at adapter position 0; if that row has no view holder, this
        // fails at once.
        return ((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_promo)).getDrawable();
    }

    private static Promotion promotion(String message, String isActive) {
        Promotion promotion = new Promotion();
        promotion.setPromotionMessage(message);
        promotion.setIsActive(isActive);
        return promotion;
    }

    /** Ongoing rows are those whose isActive is "true" in any case; an empty answer shows the notice. */
    @Test
    public void promotionsSplitOnIsActiveAndEmptyShowsNotice() {
        click(main.findViewById(R.id.action_promotions));
        PromotionFragment promotions = (PromotionFragment) screen(main);
        View ongoing = ((PromotionPageAdapter) ((ViewPager) promotions.getView().findViewById(R.id.promo_view_pager))
                .getAdapter()).getOngoingPromoFragment().getView();
        RecyclerView list = ongoing.findViewById(R.id.promotion_recycler_view);
        waitFor("the promotions", () -> list.getVisibility() == View.VISIBLE);

        PromotionResponse answer = new PromotionResponse();
        // getPromotions returns the same answer object, changed between calls, so each load sees
        // its current promotions; any redeem call fails the test.
        PromotionService service = new PromotionService() {
            @Override
            public Observable<PromotionResponse> getPromotions(String userID, String token) {
                return Observable.just(answer);
            }

            @Override
            public Observable<BaseResponse> doRedeemPromotions(String p, String c, String o, String u, String t) {
                throw new AssertionError();
            }
        };
        PromotionPresenterImplementation presenter = new PromotionPresenterImplementation(main, service, new AppSchedular());
        // Attached to the live fragment, so this presenter's loads replace the lists on screen.
        presenter.attachView(promotions);
        presenter.onCreate();

        Promotion pictured = promotion("A", "TRUE");
        pictured.setPicURL("android.resource://" + main.getPackageName() + "/" + R.mipmap.ic_launcher);
        // "TRUE" counts as ongoing, while "false" and "yes" do not, which gives one ongoing row
        // and two redeemed.
        answer.setPromotions(Arrays.asList(pictured, promotion("B", "false"), promotion("C", "yes")));
        presenter.getPromotions();
        waitFor("the new rows", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("A"), texts(list, R.id.txt_promo));
        assertEquals(2, promotions.getRedeemedList().size());
        // The resource URI points at the launcher icon; its loaded drawable is checked by class
        // simple name.
        waitFor("the picture", () -> picture(list).getClass().getSimpleName().equals("PicassoDrawable"));

        // The row bound again to a promotion without a picture drops the earlier one.
        answer.setPromotions(Arrays.asList(promotion("D", "true")));
        presenter.getPromotions();
        waitFor("the row again", () -> texts(list, R.id.txt_promo).equals(Arrays.asList("D")));
        // A BitmapDrawable now stands where the earlier picture was, so the row no longer shows
        // it.
        assertEquals("BitmapDrawable", picture(list).getClass().getSimpleName());

        answer.setPromotions(new ArrayList<>());
        presenter.getPromotions();
        // An empty list of promotions makes the notice text visible.
        waitFor("the empty notice", () -> ongoing.findViewById(R.id.txt_notification).getVisibility() == View.VISIBLE);
    }

    static boolean settled(View overlay) {
        // Each call moves the main looper on by 100 ms, so repeated checks inside waitFor let time
        // pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return overlay.getVisibility() == View.GONE;
    }

    /** A refused promotions load takes the spinner overlay away again, or the app stays blocked. */
    @Test
    public void refusedPromotionsReleaseTheScreen() {
        View overlay = main.findViewById(R.id.progress_view);
        View summary = LocationJobsTest.summary(main).getView();
        // The first loads must finish with the overlay gone, so that a later hide can only come
        // from the promotions load.
        waitFor("the summary", () -> settled(overlay) && text(summary, R.id.txt_total_charge).equals("33.20 kWh"));
        // The stale token makes the promotions load fail; the overlay must still go.
        prefs().edit().putString("token", "stale").commit();
        click(main.findViewById(R.id.action_promotions));
        waitFor("the overlay to go", () -> settled(overlay));
    }

    /** Missing totals show the default value; no energy means no eco impact. */
    @Test
    public void summaryDefaultsForMissingValues() {
        SummaryFragment summary = LocationJobsTest.summary(main);
        View view = summary.getView();
        waitFor("the summary", () -> text(view, R.id.txt_total_charge).equals("33.20 kWh"));
        // An empty response has no values set, and each field falls back to 0.00.
        summary.showSummaryResponse(new SummaryResponse());
        assertEquals("USD 0.00", text(view, R.id.txt_total_cost));
        assertEquals("0.00 kWh", text(view, R.id.txt_total_charge));
        assertEquals("0.00 hrs", text(view, R.id.txt_total_time));
        assertEquals("0.00 kg", text(view, R.id.txt_eco_impact));
        // With no energy, the eco button shows a prompt to start charging instead of a figure.
        click(view.findViewById(R.id.btn_right));
        assertEquals("Start charging to see your eco impact.", dialogText());
    }
}
