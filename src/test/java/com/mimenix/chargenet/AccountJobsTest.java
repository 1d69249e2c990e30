/*
 * Drives each account task through the real activity screens under Robolectric, then checks the
 * outcome in two places: what the screen did (next activity, alerts, toasts, shared preferences)
 * and what the identity service now answers when called directly through api(). Service calls end
 * in blockingFirst, so they return synchronously. Screen answers arrive asynchronously, so tests
 * wait on a condition before asserting. Small helpers build login tokens, read alert text and
 * titles, and find the RFID prompt. Reflection reaches state the app exposes no other way: private
 * fields behind StandIns, and OneSignal subscription states.
 */
package com.mimenix.chargenet;

import static com.mimenix.chargenet.AppHarness.click;
import static com.mimenix.chargenet.AppHarness.dialog;
import static com.mimenix.chargenet.AppHarness.dialogText;
import static com.mimenix.chargenet.AppHarness.logIn;
import static com.mimenix.chargenet.AppHarness.nextStarted;
import static com.mimenix.chargenet.AppHarness.prefs;
import static com.mimenix.chargenet.AppHarness.press;
import static com.mimenix.chargenet.AppHarness.type;
import static com.mimenix.chargenet.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.mimenix.chargenet.domain.UserServiceImplementation;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.CustomerResponse;
import com.mimenix.chargenet.model.response.LoginResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.UserPresenterImplementation;
import com.mimenix.chargenet.mvp.views.UserView;
import com.mimenix.chargenet.standin.StandIns;
import com.mimenix.chargenet.ui.activity.ActivateUserActivity;
import com.mimenix.chargenet.ui.activity.CreateAccountActivity;
import com.mimenix.chargenet.ui.activity.ForgotPasswordActivity;
import com.mimenix.chargenet.ui.activity.LoginActivity;
import com.mimenix.chargenet.ui.activity.MainActivity;
import com.mimenix.chargenet.util.AppSchedular;
import com.mimenix.chargenet.util.ChargeNetEncoder;
import com.onesignal.OSSubscriptionState;
import com.onesignal.OSSubscriptionStateChanges;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One test per account job (jobs.md J1-J9), from the screen to the stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        AppHarness.begin();
    }

    /** The app's own identity service, to read what the server holds. */
    static UserServiceImplementation api() {
        // Builds a fresh service over ChargeNetService.getIdentityInstance() on every call, so
        // helpers and tests can call it freely without sharing an instance.
        return new UserServiceImplementation(ChargeNetService.getIdentityInstance());
    }

    static String token(String plain) {
        // Upper-cases SHA1's lower-case hex. For example, SHA1("abc") is a9993e36…, so
        // token("abc") is A9993E36…. profile and createInactive pass the user name joined to the
        // password, and j3 passes the PIN itself.
        return ChargeNetEncoder.SHA1(plain).toUpperCase();
    }

    static CustomerResponse profile(String user, String password) {
        // Logs in through the service with token(user + password), so ada with Engine42 sends
        // token("adaEngine42") and the argument "normal". It then reads the profile using the
        // token that login returned, not one from preferences.
        LoginResponse login = api().doLoginService(user, password, token(user + password), "normal").blockingFirst();
        return api().getCustomer(user, login.getToken()).blockingFirst();
    }

    /** Waits for an alert with a message (the progress spinner has none) and returns the message. */
    static String alert(String what) {
        waitFor(what, () -> dialog() != null && !dialogText().isEmpty());
        return dialogText();
    }

    static String title() {
        // Reads the AppCompat alert's title view from the current dialog's window. It needs
        // dialog() to be non-null, which callers ensure by calling alert first.
        return AppHarness.text(dialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    static void assertNext(Activity from, Class<?> screen) {
        // Compares only the class name of the intent the screen last started. Extras and flags are
        // not checked.
        assertEquals(screen.getName(), nextStarted(from).getComponent().getClassName());
    }

    @Test
    public void j1_logInOpensMainAndKeepsTheSession() {
        // A login screen closed before the answer arrives opens nothing and keeps no session.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        // The screen is torn down right after the login click. After a one-second pause, nothing
        // may have been started and no token stored, so an answer arriving after destroy must have
        // no effect.
        type(left.get(), R.id.txt_username, AppHarness.USER);
        type(left.get(), R.id.txt_password, AppHarness.PASSWORD);
        left.get().findViewById(R.id.btn_login).performClick();
        left.pause().stop().destroy();
        AppHarness.pause(1000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        assertEquals("", prefs().getString("token", ""));

        // logIn returns the MainActivity it reached. The stored userID is expected to be 1001 and
        // userName the typed name.
        MainActivity main = logIn();
        assertEquals("1001", prefs().getString("userID", ""));
        assertEquals(AppHarness.USER, prefs().getString("userName", ""));
        String token = prefs().getString("token", "");
        // The stored token must still be accepted: getCustomer with it returns the same user name.
        assertEquals(AppHarness.USER, api().getCustomer(AppHarness.USER, token).blockingFirst().getUsername());
        assertFalse(main.isFinishing());
    }

    @Test
    public void j2_socialSignInFailsWithAnAlertAndStaysOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both providers take the same path. Each pass must close its alert before the next click,
        // or the next alert call would return the old message.
        for (int button : new int[]{R.id.btn_google, R.id.btn_custom_facebook}) {
            click(login.findViewById(button));
            // The provider's screen opens; with no Google/Facebook account on this machine it comes back cancelled.
            ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
            shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            String message = alert("the sign-in failure");
            assertEquals("Sign-in failed", title());
            // The message must name the provider that was tried: Google for btn_google, Facebook
            // for the other button.
            assertTrue(message, message.contains(button == R.id.btn_google ? "Google" : "Facebook"));
            press(DialogInterface.BUTTON_POSITIVE);
        }
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void j3_createAccountOpensActivationAndStoresEachValue() {
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        // ids and values are parallel arrays: the i-th value goes into the i-th field, thirteen in
        // all.
        int[] ids = {R.id.txt_first_name, R.id.txt_last_name, R.id.txt_username, R.id.txt_password, R.id.txt_confirm_password,
                R.id.txt_email, R.id.txt_mobile, R.id.txt_address, R.id.txt_organization_name, R.id.txt_organization_address,
                R.id.txt_telephone, R.id.txt_country, R.id.txt_card_no};
        String[] values = {"Ada", "Lovelace", "ada", "Engine42", "Engine42", "ada@example.com", "+44 20 7946 0018", "12 St James Square",
                "Analytical Ltd", "1 Babbage Row", "02079460000", "United Kingdom", "CARD7788"};
        for (int i = 0; i < ids.length; i++) {
            type(screen, ids[i], values[i]);
        }
        ((RadioButton) screen.findViewById(R.id.rb_female)).setChecked(true);
        ((Spinner) screen.findViewById(R.id.title_spinner)).setSelection(4);
        ((CheckBox) screen.findViewById(R.id.checkbox_accept_terms)).setChecked(true);
        // Creating the account opens activation and leaves the new account's userID in
        // preferences, which the activation call below uses.
        click(screen.findViewById(R.id.btn_create_account));
        assertNext(screen, ActivateUserActivity.class);
        String userID = prefs().getString("userID", "");

        // The PIN is the latest code StandIns recorded for ada. It is sent together with its own
        // token.
        BaseResponse activated = api().doActivateUser(userID, StandIns.lastCode("ada"), token(StandIns.lastCode("ada"))).blockingFirst();
        assertTrue(activated.getMessage(), activated.isSuccess());
        // The profile is read after activation. All thirteen values are joined with | so one
        // assertion compares every field. The checked radio button is expected back as Female, and
        // spinner position 4 as Dr.
        CustomerResponse c = profile("ada", "Engine42");
        assertEquals("Ada|Lovelace|ada|ada@example.com|+44 20 7946 0018|12 St James Square|Analytical Ltd|1 Babbage Row|02079460000|United Kingdom|Female|Dr|CARD7788",
                String.join("|", c.getFirst_name(), c.getLast_name(), c.getUsername(), c.getEmail(), c.getMobile(), c.getAddress(),
                        c.getOrganization_name(), c.getOrganization_address(), c.getTelephone(), c.getCountry(), c.getGender(), c.getTitle(),
                        c.getUserRFID()));
    }

    @Test
    public void j4_usernameCheckTellsFreeFromTaken() {
        Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        // A dynamic proxy records every UserView call as name:value. The value is the message when
        // the first argument is a BaseResponse, the argument itself otherwise, and null when there
        // are no arguments, e.g. showMessage:This user name is already taken.
        UserView view = (UserView) Proxy.newProxyInstance(UserView.class.getClassLoader(), new Class<?>[]{UserView.class},
                (proxy, method, args) -> {
                    Object arg = args == null ? null : args[0];
                    shown.add(method.getName() + ":" + (arg instanceof BaseResponse ? ((BaseResponse) arg).getMessage() : arg));
                    return null;
                });
        // Uses the real AppSchedular, so the request runs on the io scheduler and the answer is
        // delivered through Android's main-thread scheduler.
        UserPresenterImplementation presenter = new UserPresenterImplementation(host, api(), new AppSchedular());
        presenter.attachView(view);
        presenter.onCreate();
        // Waiting for the first recorded call before sending the second request fixes their order,
        // so the list comparison below cannot flip.
        presenter.doCheckUsername("newdriver");
        waitFor("the free name", () -> shown.size() == 1);
        presenter.doCheckUsername("DRIVER");
        waitFor("the taken name", () -> shown.size() == 2);
        // A free name comes back through showCheckUsernameResponse with Available. The upper-case
        // DRIVER comes back through showMessage as taken.
        assertEquals("[showCheckUsernameResponse:Available, showMessage:This user name is already taken.]", shown.toString());
    }

    @Test
    public void j5_activateWithMailedPinAfterResend() {
        // The inactive account's id goes into the same userID preference that sign-up leaves set
        // in j3.
        String userID = createInactive("pat", "Volt2024", "pat@example.com");
        prefs().edit().putString("userID", userID).apply();
        ActivateUserActivity screen = Robolectric.buildActivity(ActivateUserActivity.class).setup().get();
        click(screen.findViewById(R.id.btn_resend_pin));
        assertEquals("The activation PIN has been sent to pat@example.com.", alert("the PIN sent alert"));
        assertEquals("PIN sent", title());
        press(DialogInterface.BUTTON_POSITIVE);
        // Two mails after one resend: the account creation is expected to have sent one as well.
        // lastCode then yields the resent PIN.
        assertEquals(2, StandIns.outbox().size());
        type(screen, R.id.txt_pin, StandIns.lastCode("pat"));
        click(screen.findViewById(R.id.btn_activate));
        // A correct PIN opens login with a toast, and logging in with the account's own password
        // must then succeed.
        assertNext(screen, LoginActivity.class);
        assertEquals("Your account is active. Please log in.", ShadowToast.getTextOfLatestToast());
        logIn("pat", "Volt2024");
    }

    @Test
    public void j6_forgotPasswordMailsANewOneThatLogsIn() {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(screen, R.id.txt_username, AppHarness.USER);
        click(screen.findViewById(R.id.btn_submit));
        assertEquals("A new password has been sent to driver@example.com.", alert("the reset alert"));
        assertEquals("Reset password", title());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNext(screen, LoginActivity.class);
        // The new password is read from the last code mailed to the user. Logging in with it
        // proves the mailed password works.
        logIn(AppHarness.USER, StandIns.lastCode(AppHarness.USER));
    }

    @Test
    public void j7_logOutReturnsToLoginAndEndsTheSession() {
        MainActivity main = logIn();
        String token = prefs().getString("token", "");
        // Logout must open login, finish MainActivity and clear every preference. The old token
        // must also be dead: getCustomer answers it with error code 2.
        click(main.findViewById(R.id.fab_logout));
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(2, api().getCustomer(AppHarness.USER, token).blockingFirst().getErrorCode());
    }

    @Test
    public void j8_firstLoginAsksForTheRfidAndRegistersIt() {
        MainActivity main = logIn();
        // With no rfidCount stored, the first MainActivity after login shows the RFID prompt.
        Dialog prompt = rfidPrompt();
        assertNotNull("the RFID prompt", prompt);
        ((EditText) prompt.findViewById(R.id.txt_rfid)).setText("RF00112233");
        // Confirming stores the card in three places: rfidCount becomes 1, userRFID holds the
        // number, and the server profile carries it.
        click(((androidx.appcompat.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the RFID to be stored", () -> prefs().getInt("rfidCount", 0) == 1);
        assertEquals("RF00112233", prefs().getString("userRFID", ""));
        assertEquals("RF00112233", profile(AppHarness.USER, AppHarness.PASSWORD).getUserRFID());
        assertFalse(main.isFinishing());
    }

    @Test
    public void j9_subscribedDeviceIsRegisteredAsAndroid() throws Exception {
        MainActivity main = logIn();
        // Moves OneSignal from unsubscribed (no user id) to subscribed with id push-7f3a.
        // MainActivity is expected to store the id and register the device.
        main.onOSSubscriptionChanged(new OSSubscriptionStateChanges(pushState(null), pushState("push-7f3a")));
        assertEquals("push-7f3a", prefs().getString("pushUserID", ""));
        // Reads StandIns' static backend field. The walk then goes through the accounts field to
        // account 1001's devices map, whose entry for the push id must become android.
        Object backend = standIn(StandIns.class, "backend");
        Map<?, ?> devices = (Map<?, ?>) standIn(backend, "accounts", "1001", "devices");
        waitFor("the device registration", () -> {
            // The map is read while holding the backend object's lock, so the read is ordered with
            // any writer that takes the same lock.
            synchronized (backend) {
                return "android".equals(devices.get("push-7f3a"));
            }
        });
    }

    /** The RFID prompt on screen, or null. */
    static Dialog rfidPrompt() {
        // Scans every dialog shown so far, skips closed ones, and returns the first containing the
        // txt_rfid field.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.txt_rfid) != null) {
                return d;
            }
        }
        return null;
    }

    /** An account made through the app's service as the sign-up screen makes it: not yet active. */
    static String createInactive(String user, String password, String email) {
        // Arguments are positional: the token is made from user + password, unused optional fields
        // are empty strings, and the last argument is INACTIVE_USER.
        BaseResponse r = api().doCreateAccountService("Pat", "Lee", user, password, email, "Male", "Mr", "5035550100", "", "", "", "",
                "", token(user + password), "", "", "INACTIVE_USER").blockingFirst();
        assertTrue(r.getErrorMessage(), r.isSuccess());
        // On success the message carries the new account's id, which callers store or compare as
        // userID.
        return r.getMessage();
    }

    /** A OneSignal subscription state: subscribed when it has a user id (OneSignal makes these itself). */
    static OSSubscriptionState pushState(String userId) throws Exception {
        // Looks up the declared (boolean, boolean) constructor and opens it with setAccessible.
        Constructor<OSSubscriptionState> make = OSSubscriptionState.class.getDeclaredConstructor(boolean.class, boolean.class);
        make.setAccessible(true);
        // The second flag is true only when a user id is given. For push-7f3a the loop sets userId
        // push-7f3a, pushToken fcm-push-7f3a, accepted true, pushDisabled false. For null it sets
        // nulls, accepted false, pushDisabled true.
        OSSubscriptionState state = make.newInstance(false, userId != null);
        for (Object[] f : new Object[][]{{"userId", userId}, {"pushToken", userId == null ? null : "fcm-" + userId},
                {"accepted", userId != null}, {"pushDisabled", userId == null}}) {
            Field field = OSSubscriptionState.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(state, f[1]);
        }
        return state;
    }

    /** Reads the stand-in's state (a field, then map keys / fields along the path). */
    static Object standIn(Object from, Object... path) throws Exception {
        Object at = from;
        for (Object step : path) {
            if (at instanceof Map) {
                // A step into a Map is used as a key. A missing key yields null, and the next
                // field step then throws.
                at = ((Map<?, ?>) at).get(step);
            } else {
                // A Class step reads a static field, so get receives null. Any other object reads
                // its instance field. getDeclaredField finds only fields declared on that exact
                // class, not inherited ones.
                Field f = (at instanceof Class ? (Class<?>) at : at.getClass()).getDeclaredField((String) step);
                f.setAccessible(true);
                at = f.get(at instanceof Class ? null : at);
            }
        }
        return at;
    }
}
