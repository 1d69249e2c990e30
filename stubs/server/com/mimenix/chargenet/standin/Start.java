/*
 * The start (not a test of the app): starts the stand-ins and the manifest's content providers,
 * launches the manifest's launcher activity under Robolectric against them, prints the texts on
 * screen and writes a PNG of the screen to target/start-screen.png where Robolectric's native
 * graphics runs on this machine.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.mimenix.chargenet.standin;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandIns.start();
        startProviders();
        System.out.println("Stand-ins: REST and S3 at " + StandIns.baseUrl() + ", MQTT broker and chargers at "
                + StandIns.mqttUri());

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            throw new AssertionError("The manifest names no launcher activity");
        }
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Launcher activity: " + launcher.getName());
        System.out.println("Texts on screen:");
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        writePng(root, new File("target/start-screen.png"));
    }

    /**
     * Creates the content providers that the manifest declares, as Android does when it starts the
     * app; Robolectric leaves them out. Picasso's provider is the one that gives Picasso.get() its
     * context.
     */
    public static void startProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = null;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            text = edit.getText().length() > 0 ? edit.getText().toString()
                    : edit.getHint() == null ? null : "[hint] " + edit.getHint();
        } else if (view instanceof TextView) {
            text = ((TextView) view).getText().toString();
        } else if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            text = "[hint] " + ((TextInputLayout) view).getHint();
        }
        if (text != null && !text.trim().isEmpty()) {
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + text.trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void writePng(View root, File file) {
        GraphicsMode.Mode mode = ConfigurationRegistry.get(GraphicsMode.Mode.class);
        if (mode != GraphicsMode.Mode.NATIVE) {
            System.out.println("No PNG: Robolectric runs " + mode + " graphics here (its native graphics has no build for "
                    + System.getProperty("os.name") + "/" + System.getProperty("os.arch") + "), so nothing is drawn.");
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen (" + root.getWidth() + "x" + root.getHeight() + ") written to " + file.getPath());
        } catch (Throwable e) {
            System.out.println("No PNG: drawing the screen failed here: " + e);
        }
    }
}
