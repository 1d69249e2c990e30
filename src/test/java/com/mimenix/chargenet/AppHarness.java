package com.mimenix.chargenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mimenix.chargenet.standin.StandIns;
import com.mimenix.chargenet.standin.Start;
import com.mimenix.chargenet.ui.activity.LoginActivity;
import com.mimenix.chargenet.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would, against the stand-ins in stubs/server. */
public final class AppHarness {
    /** The active account in stubs/server/seed.json. */
    public static final String USER = "driver";
    /**
     * The password logIn() pairs with USER when called with no arguments.
     */
    public static final String PASSWORD = "Charge123";

    private AppHarness() {
    }

    /** Stand-ins running, their data fresh from the seed, the app's providers up; the charger's clock runs fast. */
    public static void begin() {
        System.setProperty("chargenet.charger.timescale", "3000");
        System.setProperty("chargenet.charger.tick", "200");
        StandIns.reset();
        try {
            Start.startProviders();
        } catch (Exception e) {
            // Setup failures surface as an assertion, so tests need no throws clause for startup.
            throw new AssertionError(e);
        }
    }

    /**
     * The app's preferences file, named after the package; the tests read and overwrite the login
     * "token" in it.
     */
    public static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Sets the network the app sees and returns the one it saw before. */
    public static NetworkInfo useNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returned so a test can restore the real network later, as offlineCancelReleasesTheScreen
        // does.
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(network);
        return before;
    }

    /** A lost connection, for useNetwork. */
    public static NetworkInfo offline() {
        // Both the detailed and the coarse state are DISCONNECTED, so any connectivity check the
        // app makes sees no connection.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, since answers arrive from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 20 s of wall-clock time; the Robolectric clock advanced below does not
        // count toward it.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling comes before the check, so results already posted are applied before the
            // condition is tested. The condition is also tested once after the deadline passes.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                // A real sleep, so that threads outside the looper get time to deliver their
                // answers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Robolectric's clock moves only when told; background loopers (Picasso's dispatcher
            // batches its results 200 ms later) wait on it, as they wait on real time on a device.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
    }

    /** Runs the main looper for this long, as the screen does while answers come in. */
    public static void pause(long millis) {
        // Measured in wall-clock time, like the waitFor deadline. Each turn also moves the
        // Robolectric clock by about 10 ms.
        long end = System.currentTimeMillis() + millis;
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** A tap; idling lets ButterKnife's click debounce reset. */
    public static void click(View view) {
        // Fails with a clear assertion when the view is missing, for example a keypad key not
        // found.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        waitFor("an activity to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // Peeking only tests for an intent. getNext consumes it, so the next call sees the
        // activity started after this one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in on the login screen and returns the main screen it opens. */
    public static MainActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_username, user);
        type(login, R.id.txt_password, password);
        click(login.findViewById(R.id.btn_login));
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the login screen sent, so MainActivity gets the same extras it
        // would get on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    public static MainActivity logIn() {
        return logIn(USER, PASSWORD);
    }

    /** The alert on screen, or null. */
    public static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog is returned even after it is dismissed, so only a showing AlertDialog
        // counts.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    public static void waitForDialog(String what) {
        waitFor(what, () -> dialog() != null);
    }

    /** The message of the alert on screen. */
    public static String dialogText() {
        TextView message = dialog().findViewById(android.R.id.message);
        // An alert without a message view reads as "".
        return message == null ? "" : message.getText().toString();
    }

    /** Presses a button of the alert on screen (DialogInterface.BUTTON_POSITIVE, ...). */
    public static void press(int which) {
        // Throws if no alert is showing, so callers wait for one first.
        click(dialog().getButton(which));
    }
}
