package com.mimenix.chargenet.ui.util;

import android.view.View;

/**
 * Fades views in and out; a new fade cancels the one running on the same view.
 */
public class ChargeNetAnimator {

    /**
     * Kept short so a view being dismissed stops taking space soon; fadeIn takes its duration from
     * the caller.
     */
    private static final int FADE_OUT_DURATION = 250;

    /**
     * Makes the view visible at once and fades its alpha up to 1 over the given milliseconds.
     */
    public static void fadeIn(View view, int duration) {
        // Cancelling first drops a running fadeOut, whose end action would otherwise set the view
        // GONE after this fade-in.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).start();
    }

    /**
     * Fades the view out and leaves it GONE; the end action does not run if a fadeIn cancels it.
     */
    public static void fadeOut(View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(FADE_OUT_DURATION)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
