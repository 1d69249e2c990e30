/*
 * Checks the rules behind the profile, card, news, call and rate jobs at their edges, reusing
 * ProfileJobsTest's static helpers for login, profile loading, server reads and view texts. Some
 * tests drive MainActivity after home() and then confirm through customer() or seen() that nothing
 * invalid reached the server. Others build CreditCard and News objects by hand and hand them
 * straight to the card adapter or to showNewsResponse. DAY and fix() together set the exact
 * boundary of the rate prompt's wait.
 */
package com.mimenix.chargenet;

import static com.mimenix.chargenet.AppHarness.click;
import static com.mimenix.chargenet.AppHarness.dialog;
import static com.mimenix.chargenet.AppHarness.dialogText;
import static com.mimenix.chargenet.AppHarness.idle;
import static com.mimenix.chargenet.AppHarness.nextStarted;
import static com.mimenix.chargenet.AppHarness.prefs;
import static com.mimenix.chargenet.AppHarness.press;
import static com.mimenix.chargenet.AppHarness.text;
import static com.mimenix.chargenet.AppHarness.waitFor;
import static com.mimenix.chargenet.AppHarness.waitForDialog;
import static com.mimenix.chargenet.ProfileJobsTest.customer;
import static com.mimenix.chargenet.ProfileJobsTest.fix;
import static com.mimenix.chargenet.ProfileJobsTest.home;
import static com.mimenix.chargenet.ProfileJobsTest.post;
import static com.mimenix.chargenet.ProfileJobsTest.profile;
import static com.mimenix.chargenet.ProfileJobsTest.row;
import static com.mimenix.chargenet.ProfileJobsTest.rows;
import static com.mimenix.chargenet.ProfileJobsTest.seen;
import static com.mimenix.chargenet.ProfileJobsTest.set;
import static com.mimenix.chargenet.ProfileJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mimenix.chargenet.dto.CreditCard;
import com.mimenix.chargenet.dto.News;
import com.mimenix.chargenet.model.response.NewsResponse;
import com.mimenix.chargenet.ui.activity.MainActivity;
import com.mimenix.chargenet.ui.adapter.CreditCardListRecyclerAdapter;
import com.mimenix.chargenet.util.ChargeNetEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The rules under the profile, card, news, call and rate jobs, where they can break. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    private static final long DAY = 86400000L;

    @Before
    public void setUp() {
        AppHarness.begin();
    }

    @Test
    public void profileChecksInOrderAndSendsNothingInvalid() throws Exception {
        MainActivity main = home();
        View p = profile(main);
        // All four bad values go in at once. Each later save fixes one field and expects the next
        // error, which shows the checks run in a fixed order: mobile, email, password
        // confirmation, then RFID.
        save(main, p, R.id.txt_mobile, "", R.id.txt_email, "driver@", R.id.txt_password, "Secret123",
                R.id.txt_card_no, "RF-1", R.string.required_mobile);
        save(main, p, R.id.txt_mobile, "5035550142", R.string.enter_the_email);
        save(main, p, R.id.txt_email, "driver@example.com", R.string.password_mismatch);
        save(main, p, R.id.txt_confirm_password, "Secret123", R.string.invalid_rfid);
        // The stored mobile is unchanged and the RFID is still empty, so none of the rejected
        // saves reached the server.
        assertEquals("5035550142", customer().get("mobile").getAsString());
        assertEquals("", customer().get("userRFID").getAsString());
    }

    @Test
    public void emailOfAnotherAccountReopensEditing() throws Exception {
        MainActivity main = home();
        // Creates a second account whose email and RFID card the tests below try to reuse.
        otherAccount();
        View p = profile(main);
        click(p.findViewById(R.id.btn_edit));
        set(p, R.id.txt_email, "rider@example.com");
        click(p.findViewById(R.id.btn_edit));
        waitForDialog("the duplicate email alert");
        assertEquals(main.getString(R.string.duplicate_email_message), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        // After the alert, the button still reads save and the email field is enabled, so the form
        // stays in edit mode for a correction.
        assertEquals(main.getString(R.string.save), text(p, R.id.btn_edit));
        assertTrue(p.findViewById(R.id.txt_email).isEnabled());
        assertEquals("driver@example.com", customer().get("email").getAsString());
    }

    @Test
    public void cardOfAnotherAccountIsClearedOnError24() throws Exception {
        MainActivity main = home();
        otherAccount();
        View p = profile(main);
        click(p.findViewById(R.id.btn_edit));
        set(p, R.id.txt_card_no, "RF5555");
        click(p.findViewById(R.id.btn_edit));
        waitForDialog("the card error");
        assertEquals("This card is registered to another account.", dialogText());
        // The rejected card number is cleared from the field, not left for another try, and the
        // server keeps no RFID.
        assertEquals("", text(p, R.id.txt_card_no));
        assertEquals("", customer().get("userRFID").getAsString());
    }

    @Test
    public void cardRowsShowTypeStatusAndPreferred() {
        Context app = RuntimeEnvironment.getApplication();
        // The adapter is built directly with three cards and a listener that does nothing, so only
        // binding is tested.
        CreditCardListRecyclerAdapter adapter = new CreditCardListRecyclerAdapter(Arrays.asList(
                card("visa", "active", true), card("master", "pending", false),
                card("american_express", "inactive", false)), app, (position, action) -> { });
        View visa = bind(adapter, 0, app);
        assertTrue(texts(visa).contains("VISA|"));
        assertTrue(texts(visa).contains(app.getString(R.string.active_card)));
        // An active card needs no verification, so its verify button is hidden. Being preferred,
        // its preferred button is disabled.
        assertEquals(View.GONE, visa.findViewById(R.id.btn_verify_card).getVisibility());
        assertFalse(visa.findViewById(R.id.img_btn_prefired).isEnabled());

        View master = bind(adapter, 1, app);
        assertTrue(texts(master).contains("MasterCard|"));
        // A pending status is shown with the inactive text and offers the activate button.
        assertTrue(texts(master).contains(app.getString(R.string.inactive_card)));
        assertEquals(View.VISIBLE, master.findViewById(R.id.btn_verify_card).getVisibility());
        assertEquals(app.getString(R.string.activate), text(master, R.id.btn_verify_card));
        assertTrue(master.findViewById(R.id.img_btn_prefired).isEnabled());

        String amex = texts(bind(adapter, 2, app));
        // The trailing '|' from texts() makes this match the whole label, and the message shows
        // all of the row's texts if it fails.
        assertTrue(amex, amex.contains("American Express|"));
    }

    @Test
    public void newsPopUpOnlyForNewShownUnseen() throws Exception {
        MainActivity main = home();
        // Marks news 9 unseen on the server, so the pop-up below has an item that can still be
        // marked.
        post("/NewsHandler.asmx/updateSeenMultiple", "userID=1001&newsIDList=9&isSeen=0");
        assertFalse(seen("9"));
        // Each item lacks exactly one condition: 9 is not new, 7 is not shown and 12 is already
        // seen. So no pop-up may appear.
        main.showNewsResponse(news(item("9", false, true, 0), item("7", true, false, 0), item("12", true, true, 1)));
        idle();
        assertNull(dialog());

        // Only 9 is new, shown and unseen here, so the pop-up lists that one item and 7 is left
        // out.
        main.showNewsResponse(news(item("7", true, false, 0), item("9", true, true, 0)));
        waitForDialog("the news pop-up");
        RecyclerView list = dialog().findViewById(R.id.pop_up_list);
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor("the news page", () -> rows(list) == 1);
        assertEquals("News 9", text(row(list, 0), R.id.txt_notification));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("news 9 seen on the server", () -> seen("9"));
    }

    @Test
    public void callChecksNumberAndPermission() {
        MainActivity main = home();
        // A two-digit number fails the number check before the permission is looked at.
        main.call("12");
        waitForDialog("the invalid number alert");
        assertEquals(main.getString(R.string.invalid_phone_number), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);

        // CALL_PHONE has not been granted yet, so a valid number leads to the permission alert.
        main.call("5035550101");
        waitForDialog("the permission alert");
        assertEquals(main.getString(R.string.call_service_alert_message), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted(main);
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Returning from settings retries the call even though the result is a cancel, because by
        // then the permission has been granted.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5035550101", call.getDataString());
    }

    @Test
    public void rateAppWaitsMoreThanSevenDays() {
        MainActivity main = home();
        Location fix = fix();
        // With no earlier lastRatedTime, the first check shows nothing and only records the fix's
        // time.
        main.findMyLocationWithLocationPermission();
        idle();
        assertNull(dialog());
        assertEquals("" + fix.getTime(), prefs().getString("lastRatedTime", ""));

        // Exactly seven days does not pass the check, so the wait must be strictly more than seven
        // days; the other test uses eight.
        prefs().edit().putString("lastRatedTime", "" + (fix.getTime() - 7 * DAY)).commit();
        main.findMyLocationWithLocationPermission();
        idle();
        assertNull(dialog());
    }

    /** Opens editing, types the pairs (id, text), saves, and expects the toast. */
    private static void save(MainActivity main, View p, Object... idsTextsAndToast) {
        click(p.findViewById(R.id.btn_edit));
        // The loop stops before the last element, which is the toast id. With 9 arguments, i runs
        // 0, 2, 4 and 6, and i = 8 fails 9 < 9.
        for (int i = 0; i + 1 < idsTextsAndToast.length; i += 2) {
            set(p, (Integer) idsTextsAndToast[i], (String) idsTextsAndToast[i + 1]);
        }
        // The last argument is a string resource id, resolved through the activity so it matches
        // the toast text.
        String toast = main.getString((Integer) idsTextsAndToast[idsTextsAndToast.length - 1]);
        click(p.findViewById(R.id.btn_edit));
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A second account, rider, with the email rider@example.com and the RFID card RF5555. */
    private static void otherAccount() throws Exception {
        // The sign-up token is the SHA1 of the username followed by the password, upper-cased.
        // Because the form already has "token=", post() does not add the session token.
        String answer = post("/UserController.asmx/AddCustomerJSON", "userName=rider&password=Ride1234"
                + "&email=rider@example.com&rfid=RF5555&token=" + ChargeNetEncoder.SHA1("riderRide1234").toUpperCase()).toString();
        // The whole answer is used as the failure message, so a refused sign-up shows the server's
        // reason.
        assertTrue(answer, answer.contains("\"success\":true"));
    }

    private static CreditCard card(String type, String status, boolean preferred) {
        CreditCard c = new CreditCard();
        c.setCard_type(type);
        c.setCard_status(status);
        c.setIs_default(preferred);
        // Every card shares the same mask and expiry, so only type, status and preferred state
        // differ between rows.
        c.setMask_card_no("4111 XXXX XXXX 1111");
        c.setExpiry_date("08/27");
        return c;
    }

    private static View bind(CreditCardListRecyclerAdapter adapter, int position, Context context) {
        // The holder is created with a FrameLayout as parent and view type 0, then bound at the
        // given position, just as RecyclerView would do it.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static News item(String id, boolean isNew, boolean isShown, int seen) {
        News n = new News();
        n.setNews_id(id);
        // The text is "News " plus the id, for example "News 9", so the pop-up row shows which
        // item was picked.
        n.setNews_text("News " + id);
        n.setImage_url("");
        n.set_new(isNew);
        n.set_shown(isShown);
        n.setSeen(seen);
        return n;
    }

    private static NewsResponse news(News... items) {
        NewsResponse r = new NewsResponse();
        // The response is marked successful so that showNewsResponse goes on to its list.
        r.setSuccess(true);
        r.setNewsList(Arrays.asList(items));
        return r;
    }
}
