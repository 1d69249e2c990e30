/*
 * Covers the rules and failure paths behind the account screens. It first checks
 * ChargeNetValidator and ChargeNetEncoder directly with boundary values. It then drives the login,
 * create-account, activation, forgot-password, logout and RFID screens into each refusal. Each
 * test asserts the refusal appears as a field error, toast or titled alert, and that no token is
 * stored, no mail is sent and no screen opens. It reuses alert, title, createInactive and
 * rfidPrompt from AccountJobsTest and starts every test with AppHarness.begin().
 */
package com.mimenix.chargenet;

import static com.mimenix.chargenet.AccountJobsTest.alert;
import static com.mimenix.chargenet.AccountJobsTest.createInactive;
import static com.mimenix.chargenet.AccountJobsTest.rfidPrompt;
import static com.mimenix.chargenet.AccountJobsTest.title;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.standin.StandIns;
import com.mimenix.chargenet.ui.activity.ActivateUserActivity;
import com.mimenix.chargenet.ui.activity.CreateAccountActivity;
import com.mimenix.chargenet.ui.activity.ForgotPasswordActivity;
import com.mimenix.chargenet.ui.activity.LoginActivity;
import com.mimenix.chargenet.ui.activity.MainActivity;
import com.mimenix.chargenet.util.ChargeNetEncoder;
import com.mimenix.chargenet.util.ChargeNetValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void setUp() {
        AppHarness.begin();
    }

    /** No alert or progress spinner is left over the screen once the user has closed the alert. */
    static void assertNothingShown() {
        // Checks every dialog shown during the test, progress spinners included, so any one still
        // open fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void validatorsAcceptOnlyWellFormedValues() {
        ChargeNetValidator v = ChargeNetValidator.getInstance();
        // Surrounding spaces are trimmed before matching. The other address is accepted because
        // the local part allows dots and plus signs.
        assertTrue(v.isValidEmail("a.b+c@mail.example.org") && v.isValidEmail(" driver@example.com "));
        // Rejected: a domain with no dot-and-letters ending, a space instead of @, an empty local
        // part, and null.
        assertFalse(v.isValidEmail("driver@example") || v.isValidEmail("driver example.com") || v.isValidEmail("@example.com")
                || v.isValidEmail(null));
        // Spaces, brackets, dashes and dots are stripped first. "+1 (503) 555-0142" becomes
        // +15035550142, eleven digits after a leading +. Seven and fifteen digits are the accepted
        // limits.
        assertTrue(v.isValidPhoneNumber("+1 (503) 555-0142") && v.isValidPhoneNumber("5550142") && v.isValidPhoneNumber("123456789012345"));
        // Rejected: six digits, sixteen digits, a letter that survives stripping (503-555-01x2),
        // and a + that is not the first character.
        assertFalse(v.isValidPhoneNumber("555014") || v.isValidPhoneNumber("1234567890123456") || v.isValidPhoneNumber("503-555-01x2")
                || v.isValidPhoneNumber("1+5035550142") || v.isValidPhoneNumber(null));
        // Four and twenty characters are the limits. The padded card number is trimmed to exactly
        // twenty letters and digits before matching.
        assertTrue(v.isValidRFID("AB12") && v.isValidRFID(" rf0011223344556677aa ") && v.isValidRFID("12345678901234567890"));
        // Rejected: three characters, twenty-one characters, and a dash, which trimming does not
        // remove.
        assertFalse(v.isValidRFID("AB1") || v.isValidRFID("123456789012345678901") || v.isValidRFID("AB-12") || v.isValidRFID(null));
    }

    @Test
    public void sha1IsTheLowerCaseHexOfTheUtf8Bytes() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", ChargeNetEncoder.SHA1("abc"));
        // é and € take 2 and 3 bytes in UTF-8, so this value pins the encoding used, not just the
        // characters.
        assertEquals("f299a77642b6437431ada56c0643f7b8e99b5622", ChargeNetEncoder.SHA1("\u00e9\u20ac"));
        // The empty string still yields a full 40-character digest rather than null.
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", ChargeNetEncoder.SHA1(""));
    }

    @Test
    public void loginWithAnEmptyFieldMarksItsLayoutAndSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextInputLayout user = login.findViewById(R.id.input_layout_email), pass = login.findViewById(R.id.input_layout_password);
        // Only the password is filled first, so only the user layout shows an error.
        type(login, R.id.txt_password, AppHarness.PASSWORD);
        click(login.findViewById(R.id.btn_login));
        assertEquals("Username is required.", String.valueOf(user.getError()));
        assertNull(pass.getError());
        type(login, R.id.txt_username, AppHarness.USER);
        // A password of two spaces is still reported as required, and the user error clears once
        // the name is filled.
        type(login, R.id.txt_password, "  ");
        click(login.findViewById(R.id.btn_login));
        assertNull(user.getError());
        assertEquals("Password is required.", String.valueOf(pass.getError()));
        // Neither attempt reaches the service: no progress dialog appears and no screen opens.
        assertNull(dialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedLoginShowsTheServerMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_username, AppHarness.USER);
        // The password charge123 is expected to be wrong for this user.
        type(login, R.id.txt_password, "charge123");
        click(login.findViewById(R.id.btn_login));
        assertEquals("The user name or password is not correct.", alert("the refusal"));
        assertEquals("Error", title());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNothingShown();
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void notActivatedLoginOpensActivationForThatAccount() {
        String userID = createInactive("newbie", "Spark900", "newbie@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_username, "newbie");
        type(login, R.id.txt_password, "Spark900");
        click(login.findViewById(R.id.btn_login));
        // An inactive account opens activation instead of MainActivity. Its id is stored as
        // userID, but no token is.
        assertEquals(ActivateUserActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(userID, prefs().getString("userID", ""));
        assertTrue(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void offlineLoginWarnsAndTryAgainLogsIn() {
        // The value returned here is passed back to useNetwork below to go online again before
        // retrying.
        NetworkInfo online = AppHarness.useNetwork(AppHarness.offline());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_username, AppHarness.USER);
        type(login, R.id.txt_password, AppHarness.PASSWORD);
        click(login.findViewById(R.id.btn_login));
        assertEquals("No internet connection. Please check your connection.", alert("the warning"));
        assertEquals("Warning", title());
        assertNull(shadowOf(login).getNextStartedActivity());
        AppHarness.useNetwork(online);
        // The warning's positive button retries the login, which now succeeds and opens
        // MainActivity.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void createAccountChecksItsFieldsInOrder() {
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        // Each step is field, text, expected toast, applied cumulatively. An empty confirm
        // password fails as a mismatch right after the password. A wrong non-empty confirm is
        // reported only after a valid mobile. An empty card passes, but AB fails as invalid before
        // the terms check.
        Object[][] steps = {{null, null, R.string.required_first_name}, {R.id.txt_first_name, "Ada", R.string.enter_username},
                {R.id.txt_username, "ada", R.string.required_password}, {R.id.txt_password, "Engine42", R.string.password_mismatch},
                {R.id.txt_confirm_password, "Engine43", R.string.required_email}, {R.id.txt_email, "ada@example", R.string.invalid_email},
                {R.id.txt_email, "ada@example.com", R.string.required_mobile}, {R.id.txt_mobile, "55501", R.string.invalid_phone_number},
                {R.id.txt_mobile, "5035550199", R.string.password_mismatch}, {R.id.txt_confirm_password, "Engine42", R.string.accept_terms},
                {R.id.txt_card_no, "AB", R.string.invalid_rfid}, {R.id.txt_card_no, "AB12CD", R.string.accept_terms}};
        for (Object[] step : steps) {
            // A null field means clicking with nothing typed yet.
            if (step[0] != null) {
                type(screen, (Integer) step[0], (String) step[1]);
            }
            click(screen.findViewById(R.id.btn_create_account));
            // Only the latest toast is compared, so each click must produce exactly the expected
            // message.
            assertEquals(screen.getString((Integer) step[2]), ShadowToast.getTextOfLatestToast());
        }
        assertNull(dialog());
        assertTrue(StandIns.outbox().isEmpty());
    }

    @Test
    public void createAccountRefusalsShowAlertsAndCreateNothing() {
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        // Parallel arrays: the i-th value is typed into the i-th field. Every other field stays
        // empty.
        int[] ids = {R.id.txt_first_name, R.id.txt_username, R.id.txt_password, R.id.txt_confirm_password, R.id.txt_email, R.id.txt_mobile};
        String[] values = {"Sam", "sam2", "Engine42", "Engine42", "DRIVER@example.com", "5035550199"};
        for (int i = 0; i < ids.length; i++) {
            type(screen, ids[i], values[i]);
        }
        ((CheckBox) screen.findViewById(R.id.checkbox_accept_terms)).setChecked(true);
        click(screen.findViewById(R.id.btn_create_account));
        // An upper-case form of an existing address is expected to count as taken, shown under
        // Warning.
        assertEquals("An account with this email address already exists.", alert("the email warning"));
        assertEquals("Warning", title());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNothingShown();
        type(screen, R.id.txt_email, "sam2@example.com");
        // With a fresh email, the name Driver is refused as taken and shown under the Error title.
        type(screen, R.id.txt_username, "Driver");
        click(screen.findViewById(R.id.btn_create_account));
        assertEquals("This user name is already taken.", alert("the refusal"));
        assertEquals("Error", title());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNothingShown();
        BaseResponse unsuccessful = new BaseResponse();
        unsuccessful.setMessage("The account was not created.");
        // A BaseResponse with only a message set is passed straight to the screen to cover an
        // unsuccessful answer. Its message appears as an alert and no screen opens.
        screen.showCreateAccountResponse(unsuccessful);
        assertEquals("The account was not created.", alert("the unsuccessful answer"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(StandIns.outbox().isEmpty());
    }

    @Test
    public void activationNeedsTheRightPin() {
        prefs().edit().putString("userID", createInactive("newbie", "Spark900", "newbie@example.com")).apply();
        ActivateUserActivity screen = Robolectric.buildActivity(ActivateUserActivity.class).setup().get();
        click(screen.findViewById(R.id.btn_activate));
        // An empty PIN is caught on the field itself, before any request is made.
        assertEquals("PIN is required.", String.valueOf(((EditText) screen.findViewById(R.id.txt_pin)).getError()));
        assertNull(dialog());
        type(screen, R.id.txt_pin, "0000");
        click(screen.findViewById(R.id.btn_activate));
        // 0000 is expected to be the wrong PIN.
        assertEquals("The PIN is not correct.", alert("the refusal"));
        assertEquals("Error", title());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNothingShown();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordErrorsStayOnTheScreen() {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        click(screen.findViewById(R.id.btn_submit));
        assertEquals("Username is required.", String.valueOf(((EditText) screen.findViewById(R.id.txt_username)).getError()));
        assertNull(dialog());
        type(screen, R.id.txt_username, "nobody");
        click(screen.findViewById(R.id.btn_submit));
        assertEquals("No account was found for this user name.", alert("the refusal"));
        assertEquals("Error", title());
        // The refusal alert hides its negative button, so OK is the only choice.
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNothingShown();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertTrue(StandIns.outbox().isEmpty());
    }

    @Test
    public void refusedLogoutKeepsTheUserInWithTryAgain() {
        // rfidCount 1 keeps the RFID prompt from appearing after login. loginID 0 is expected to
        // make the logout request refused.
        prefs().edit().putInt("rfidCount", 1).apply();
        MainActivity main = logIn();
        prefs().edit().putString("loginID", "0").apply();
        click(main.findViewById(R.id.fab_logout));
        String refused = "Your session has already ended.";
        waitFor("the refusal", () -> dialog() != null && refused.equals(dialogText()));
        // The positive button retries the logout, which is refused again. The user stays logged in
        // with the token kept.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the refusal again", () -> dialog() != null && refused.equals(dialogText()));
        assertFalse(main.isFinishing());
        assertFalse(prefs().getString("token", "").isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedRfidAsksAgainNextTimeButDeclinedDoesNot() {
        MainActivity main = logIn();
        AlertDialog prompt = (AlertDialog) rfidPrompt();
        ((EditText) prompt.findViewById(R.id.txt_rfid)).setText("AB");
        // The card AB is refused, and the failure alert offers a negative button to give up.
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        String failed = "Something went wrong. Please try again";
        waitFor("the refusal", () -> dialog() != null && failed.equals(dialogText()));
        press(DialogInterface.BUTTON_NEGATIVE);
        // A refused card leaves rfidCount at 0 and no userRFID, so the next MainActivity prompts
        // again.
        assertEquals(0, prefs().getInt("rfidCount", 0));
        assertEquals("", prefs().getString("userRFID", ""));

        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        prompt = (AlertDialog) rfidPrompt();
        // Declining with the negative button sets rfidCount to 1, so the third MainActivity shows
        // no prompt.
        click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, prefs().getInt("rfidCount", 0));
        Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(rfidPrompt());
        assertFalse(main.isFinishing() || again.isFinishing());
    }
}
