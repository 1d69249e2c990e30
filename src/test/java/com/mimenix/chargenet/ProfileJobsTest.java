/*
 * Drives the whole app under Robolectric through its main-screen jobs: push routing, viewing and
 * saving the profile, avatar upload, payment cards, calling a station, the news pop-up, the
 * privacy and terms pages and the rate prompt. Each test starts from AppHarness.begin() and logs
 * in through home(), which closes the news pop-up and waits until the server marks news 7 seen.
 * The tests then act on real views and check both the screen and the server state. Server state is
 * read back through post(), which sends forms to StandIns.baseUrl() with the app's stored session
 * token, so customer() and seen() report what the app actually saved. The static helpers are
 * package-visible because ProfileRulesTest reuses them.
 */
package com.mimenix.chargenet;

import static com.mimenix.chargenet.AppHarness.click;
import static com.mimenix.chargenet.AppHarness.dialog;
import static com.mimenix.chargenet.AppHarness.dialogText;
import static com.mimenix.chargenet.AppHarness.nextStarted;
import static com.mimenix.chargenet.AppHarness.prefs;
import static com.mimenix.chargenet.AppHarness.press;
import static com.mimenix.chargenet.AppHarness.text;
import static com.mimenix.chargenet.AppHarness.waitFor;
import static com.mimenix.chargenet.AppHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.standin.StandIns;
import com.mimenix.chargenet.ui.activity.MainActivity;
import com.mimenix.chargenet.ui.fragment.LocationFragment;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** One test per profile, card, news, push and other main-screen job (jobs.md J10-J12, J16, J22, J25, J26). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so that each one starts from the harness's initial state rather
        // than from what an earlier test left behind.
        AppHarness.begin();
    }

    @Test
    public void pushOpensChargeHistoryPromotionsAndBalance() throws Exception {
        MainActivity main = home();
        // The STOP subtype of a CHARGING push must select the charge item and move both the tab
        // strip and the pager to their second entry, index 1.
        push("CHARGING", "STOP");
        assertEquals(R.id.action_charge, ((BottomNavigationView) main.findViewById(R.id.navigation_view)).getSelectedItemId());
        TabLayout chargeTabs = main.findViewById(R.id.charge_tab_layout);
        ViewPager chargePages = main.findViewById(R.id.charge_view_pager);
        // The pager gets its adapter after the navigation change, so the tab positions are checked
        // only once that has happened.
        waitFor("the charge pages", () -> chargePages.getAdapter() != null);
        assertEquals(1, chargeTabs.getSelectedTabPosition());
        assertEquals(1, chargePages.getCurrentItem());

        push("PROMOTIONS", "Spot");
        assertEquals(R.id.action_promotions, ((BottomNavigationView) main.findViewById(R.id.navigation_view)).getSelectedItemId());

        // A RELOAD push has no subtype, so push() leaves the field out, and it still lands on the
        // home item's second tab.
        push("RELOAD", null);
        assertEquals(R.id.action_home, ((BottomNavigationView) main.findViewById(R.id.navigation_view)).getSelectedItemId());
        TabLayout homeTabs = main.findViewById(R.id.home_tab_layout);
        assertEquals(1, homeTabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.home_view_pager)).getCurrentItem());

        // Both promotion subtypes are sent to make sure each one reaches the same destination.
        push("PROMOTIONS", "Ongoing");
        assertEquals(R.id.action_promotions, ((BottomNavigationView) main.findViewById(R.id.navigation_view)).getSelectedItemId());
    }

    @Test
    public void viewAndSaveProfile() throws Exception {
        MainActivity main = home();
        View p = profile(main);
        assertEquals("driver", text(p, R.id.txt_username));
        assertEquals("Sam", text(p, R.id.txt_first_name));
        assertEquals("5035550142", text(p, R.id.txt_mobile));
        assertEquals("12 Harbor Road, Portland, OR", text(p, R.id.txt_address));

        click(p.findViewById(R.id.btn_edit));
        set(p, R.id.txt_first_name, "Alex");
        set(p, R.id.txt_mobile, "5035550199");
        click(p.findViewById(R.id.btn_edit));
        waitFor("the saved toast", () -> main.getString(R.string.txt_success_notification).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject c = customer();
        assertEquals("Alex", c.get("first_name").getAsString());
        assertEquals("5035550199", c.get("mobile").getAsString());
        // The last name was not edited, so it must come back unchanged; only the typed fields may
        // differ on the server.
        assertEquals("Silva", c.get("last_name").getAsString());

        // An edit left on another page is offered for saving on return, not reloaded away.
        click(p.findViewById(R.id.btn_edit));
        set(p, R.id.txt_last_name, "Perera");
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        // Going back to the profile tab with the last-name edit still unsaved must raise the
        // prompt instead of reloading the form from the server.
        profile(main);
        waitForDialog("the unsaved-data prompt");
        assertEquals(main.getString(R.string.unsaved_data_message), dialogText());
        // The toast from the first save is still the latest one, so it is cleared here. Otherwise
        // the wait below would pass before the second save happens.
        ShadowToast.reset();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the saved toast", () -> main.getString(R.string.txt_success_notification).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Perera", customer().get("last_name").getAsString());
    }

    /** Native graphics, so that the photo is really decoded, scaled and encoded. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarGoesToS3AndProfile() throws Exception {
        MainActivity main = home();
        View p = profile(main);
        // The camera path returns only an in-memory thumbnail in the "data" extra, as
        // ACTION_IMAGE_CAPTURE does when no output file is given.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        pickAvatar(main, p, 1, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", photo));
        // pickAvatar left editing on, so this click saves the profile together with the new
        // picture.
        click(p.findViewById(R.id.btn_edit));

        waitFor("the saved toast", () -> main.getString(R.string.txt_success_notification).equals(ShadowToast.getTextOfLatestToast()));
        byte[] stored = StandIns.s3Object("avatar_1001");
        assertNotNull(stored);
        // Bytes 1 to 3 of any PNG file spell "PNG", so this proves the stored object was encoded
        // as PNG.
        assertEquals("PNG", new String(stored, 1, 3, StandardCharsets.US_ASCII));
        assertEquals(StandIns.baseUrl() + "/chargenet-images/avatar_1001", customer().get("profile_pic_url").getAsString());

        // Opened again, the profile shows the uploaded picture, fetched from its address.
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(0).select();
        ImageView avatar = profile(main).findViewById(R.id.btn_avatar);
        // Under the PNG layout, the image width is a big-endian int at byte 16 (8 signature bytes,
        // 4 length bytes, 4 bytes of the IHDR type). The wait therefore matches the displayed
        // bitmap against the uploaded one.
        int width = ByteBuffer.wrap(stored, 16, 4).getInt();
        waitFor("the uploaded picture", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == width);

        // A gallery pick with no file path, as recent Android gives it, is read through its address.
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        // A gallery pick needs read access to external storage, so it is granted before the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View again = profile(main);
        pickAvatar(main, again, 0, Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://picked/1")));
        ShadowToast.reset();
        click(again.findViewById(R.id.btn_edit));
        waitFor("the saved toast", () -> main.getString(R.string.txt_success_notification).equals(ShadowToast.getTextOfLatestToast()));
        // The provider serves a picture 600 pixels wide and the stored copy is 300 wide, so the
        // gallery path decoded the content address and scaled the image down.
        assertEquals(300, ByteBuffer.wrap(StandIns.s3Object("avatar_1001"), 16, 4).getInt());
    }

    /** Turns on editing, taps the avatar, chooses a source (0 gallery, 1 camera) and answers what it opens with this result. */
    private static void pickAvatar(MainActivity main, View profile, int source, String action, Intent result) {
        click(profile.findViewById(R.id.btn_edit));
        click(profile.findViewById(R.id.btn_avatar));
        // The chooser list is clicked by position, and the id passed is the same number, so source
        // picks the list entry directly.
        dialog().getListView().performItemClick(null, source, source);
        // The chooser starts its activity for result asynchronously, so the looper is drained
        // before that start is read.
        AppHarness.idle();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(action, opened.intent.getAction());
        // The result is fed back with the same intent that was started, so the app's
        // activity-result handling matches it to the pending request.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, result);
    }

    /** A gallery whose images have no file path: one 600x1000 picture, served through its address. */
    public static class PickedImages extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The single row holds null for each requested path column, so a lookup of the file
            // path finds nothing and the app has to open the content address through openFile.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{null});
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A fresh 600x1000 PNG is written to the cache on every open, so each read gets a
            // complete file.
            File png = new File(getContext().getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // openFile may only declare FileNotFoundException, so a write failure is rethrown
                // as that type with the cause's text.
                throw new FileNotFoundException(e.toString());
            }
            // The descriptor is opened read-only, which matches a picture that is only served and
            // never written back.
            return ParcelFileDescriptor.open(png, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void paymentCardsRemoveAndPrefer() throws Exception {
        MainActivity main = home();
        View p = profile(main);
        click(p.findViewById(R.id.btn_edit));
        // Editing has to be on before the manage-card button opens the card list fragment, which
        // is looked up by its "CR" tag.
        click(p.findViewById(R.id.btn_manage_card));
        Fragment cards = main.getSupportFragmentManager().findFragmentByTag("CR");
        assertNotNull(cards);
        RecyclerView list = cards.getView().findViewById(R.id.card_list);
        // rows() counts laid-out child views, not adapter items, so this waits until both cards
        // are actually on screen.
        waitFor("two cards", () -> rows(list) == 2);
        assertTrue(texts(row(list, 0)).contains("4111 XXXX XXXX 1111"));
        assertTrue(texts(row(list, 1)).contains("5500 XXXX XXXX 0004"));
        // A disabled preferred button marks the current default card, here the first one.
        assertFalse(row(list, 0).findViewById(R.id.img_btn_prefired).isEnabled());

        click(row(list, 1).findViewById(R.id.img_btn_prefired));
        // After the server switch, the row buttons swap states, so the wait checks both the row
        // count and the new default's disabled button.
        waitFor("card 502 preferred", () -> rows(list) == 2 && !row(list, 1).findViewById(R.id.img_btn_prefired).isEnabled());
        assertTrue(row(list, 0).findViewById(R.id.img_btn_prefired).isEnabled());

        click(row(list, 0).findViewById(R.id.btn_remove_card));
        waitFor("one card left", () -> rows(list) == 1);
        assertTrue(texts(row(list, 0)).contains("5500 XXXX XXXX 0004"));
        // The server is queried directly to confirm that the removal and the new default were
        // saved, not just drawn on screen.
        JsonArray left = post("/UserController.asmx/GetGenieCardsByUserID", "userID=1001").getAsJsonArray("cards");
        assertEquals(1, left.size());
        assertEquals("502", left.get(0).getAsJsonObject().get("id_genie_card_details").getAsString());
        assertTrue(left.get(0).getAsJsonObject().get("is_default").getAsBoolean());
    }

    @Test
    public void callStation() {
        MainActivity main = home();
        // The call goes straight out as ACTION_CALL, so CALL_PHONE is granted before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main.findViewById(R.id.action_map));
        waitFor("the stations", () -> !main.getLocationList().isEmpty());
        // The station with reference FC2001 is selected on each LocationFragment present, since
        // the test does not know which fragment is showing the map.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (ChargingLocation station : main.getLocationList()) {
                if (f instanceof LocationFragment && station.getReference().equals("FC2001")) {
                    ((LocationFragment) f).selectLocation(station);
                }
            }
        }
        // Selecting a location opens the "more" fragment asynchronously, so the looper is drained
        // before that fragment is looked up.
        AppHarness.idle();
        click(main.getSupportFragmentManager().findFragmentByTag("more").getView().findViewById(R.id.btn_call));
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5035550103"), call.getData());
    }

    /** Native graphics, so that the news texts take their real widths. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newsPopUpMarksSeen() throws Exception {
        // An rfidCount of 1 keeps the RFID prompt from appearing, so the first dialog after login
        // is the news pop-up.
        prefs().edit().putInt("rfidCount", 1).commit();
        MainActivity main = AppHarness.logIn();
        waitForDialog("the news pop-up");
        RecyclerView list = dialog().findViewById(R.id.pop_up_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The adapter can report both items before any page is laid out, so the first row is read
        // only once it exists.
        waitFor("a news page", () -> rows(list) > 0);
        assertEquals("New 100 kW fast charger opened at Tech Park Plaza.", text(row(list, 0), R.id.txt_notification));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("news 7 seen on the server", () -> seen("7"));
        // Only news that was displayed gets marked, so news 9 must stay unseen even though news 7
        // was marked.
        assertFalse("news 9 was never shown", seen("9"));
    }

    @Test
    public void privacyAndTermsPagesOpen() {
        MainActivity main = home();
        click(main.findViewById(R.id.fab_menu));
        click(main.findViewById(R.id.fab_privacy));
        Fragment privacy = main.getSupportFragmentManager().findFragmentByTag("privacy");
        // The privacy page is added as a fragment tagged "privacy", and its WebView must have
        // loaded an address ending in /PrivacyPolicy.
        assertTrue(privacy.isVisible());
        assertTrue(shadowOf((WebView) privacy.getView().findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/PrivacyPolicy"));
        click(privacy.getView().findViewById(R.id.btn_back));
        // The back button removes the fragment entirely, not just hiding it, so isAdded is false.
        assertFalse(privacy.isAdded());

        // The fab menu is opened again because choosing an entry closes it.
        click(main.findViewById(R.id.fab_menu));
        click(main.findViewById(R.id.fab_terms_cond));
        Fragment terms = main.getSupportFragmentManager().findFragmentByTag("terms");
        assertTrue(terms.isVisible());
        assertTrue(shadowOf((WebView) terms.getView().findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/TermsAndConditions"));
    }

    @Test
    public void rateAppAfterAWeek() {
        MainActivity main = home();
        Location fix = fix();
        // lastRatedTime is stored as a decimal string of milliseconds. 8 days before the fix is
        // 691200000 ms earlier, which is past the seven-day wait.
        prefs().edit().putString("lastRatedTime", "" + (fix.getTime() - 8 * 86400000L)).commit();
        // The rate check runs on the location path and measures the elapsed time from the fix's
        // time, so fix() has to be set first.
        main.findMyLocationWithLocationPermission();
        waitForDialog("the rate prompt");
        assertEquals(main.getString(R.string.alert_rate_app_message), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent market = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        // Accepting the prompt resets lastRatedTime to the fix's time, which restarts the wait.
        assertEquals("" + fix.getTime(), prefs().getString("lastRatedTime", ""));
    }

    // ---- helpers ----

    /** Logged in with the RFID prompt declined before, the news pop-up closed and its news seen. */
    static MainActivity home() {
        // This only holds if the app reads rfidCount before login and treats 1 as a prompt already
        // declined.
        prefs().edit().putInt("rfidCount", 1).commit();
        MainActivity main = AppHarness.logIn();
        waitForDialog("the news pop-up");
        press(DialogInterface.BUTTON_POSITIVE);
        // Waiting for the server to mark news 7 seen means the pop-up's effect is finished before
        // the test starts acting.
        waitFor("the news seen", () -> seen("7"));
        return main;
    }

    /** The profile page of the home tab, loaded from the server. */
    static View profile(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        // Selecting the tab only schedules the page, so the looper is drained before the wait.
        AppHarness.idle();
        // A non-empty email field is the sign that the server's profile has been bound to the
        // views, not just that the fragment exists.
        waitFor("the profile", () -> main.profileFragment != null && main.profileFragment.getView() != null
                && !text(main.profileFragment.getView(), R.id.txt_email).isEmpty());
        return main.profileFragment.getView();
    }

    static void set(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** A location fix now, with location on and allowed. */
    static Location fix() {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so the app takes the path where location is
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(45.529);
        fix.setLongitude(-122.674);
        // The fix carries the current time, and the rate tests measure their day offsets from it.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        return fix;
    }

    /** A push opened by the user, handed to the handler the app gave OneSignal. */
    static void push(String type, String subtype) throws Exception {
        // The payload mirrors a notification's additional data: type is always present and subtype
        // only when given.
        JSONObject data = new JSONObject().put("type", type);
        if (subtype != null) {
            data.put("subtype", subtype);
        }
        OSNotification notification = new OSNotification() {
            @Override
            public JSONObject getAdditionalData() {
                return data;
            }
        };
        // The handler the app registered is read from OneSignal's static field by reflection, so
        // the app's own opened-notification code runs without a real push.
        Field handler = OneSignal.class.getDeclaredField("notificationOpenedHandler");
        handler.setAccessible(true);
        ((OneSignal.OSNotificationOpenedHandler) handler.get(null)).notificationOpened(new OSNotificationOpenedResult(notification, null));
        // The handler's navigation is posted to the main looper, so it is drained before the
        // caller asserts.
        AppHarness.idle();
    }

    static int rows(RecyclerView list) {
        // This counts attached child views, which can be fewer than the adapter's item count until
        // layout has happened.
        return list.getChildCount();
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null when the position has no bound holder yet, so callers wait on rows() first.
        return holder == null ? null : holder.itemView;
    }

    /** Every text shown in a view, joined by '|'. */
    static String texts(View view) {
        if (view instanceof TextView) {
            // A TextView, which includes buttons and edit fields, ends the walk with its text and
            // a '|'. A row with texts VISA and Active gives "VISA|Active|", so contains("VISA|")
            // matches the whole label.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are joined in layout order and non-text leaves add nothing.
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** A form post to the backend stand-in, with the app's session token unless the form has one; the JSON answer. */
    static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandIns.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        // Forms that already carry a token, such as a sign-up, keep their own. Any other form gets
        // "&token=" plus the stored session token appended.
        String token = form.contains("token=") ? "" : "&token=" + prefs().getString("token", "");
        c.getOutputStream().write((form + token).getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request and waits for the reply, and the whole body
        // is parsed as one JSON object.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The profile the server holds for the logged-in user. */
    static JsonObject customer() throws Exception {
        return post("/UserController.asmx/GetCustomerJSON", "userName=" + AppHarness.USER);
    }

    static boolean seen(String newsId) {
        try {
            // A news id missing from the user's list counts as unseen, and a news item is seen
            // only when its seen field is exactly 1.
            for (JsonElement n : post("/NewsHandler.asmx/getNewsByUser", "userID=1001").getAsJsonArray("newsList")) {
                if (n.getAsJsonObject().get("news_id").getAsString().equals(newsId)) {
                    return n.getAsJsonObject().get("seen").getAsInt() == 1;
                }
            }
            return false;
        } catch (Exception e) {
            // Failures are rethrown as AssertionError, so seen() needs no throws clause inside
            // waitFor conditions and a failed request fails the test.
            throw new AssertionError(e);
        }
    }
}
