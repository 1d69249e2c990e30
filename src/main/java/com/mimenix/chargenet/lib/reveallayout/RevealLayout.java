package com.mimenix.chargenet.lib.reveallayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is revealed by a circle growing from a point, or hidden by one
 * shrinking back to it. The listener given to show or hide hears the animation's start and end;
 * by its end isContentShown already reports the new state.
 */
public class RevealLayout extends FrameLayout {

    private static final long DURATION = 400;

    private final Path clipPath = new Path();
    /**
     * Starts true with radius -1, so a new layout draws its children unclipped.
     */
    private boolean contentShown = true;
    private float centerX;
    private float centerY;
    /**
     * Radius of the visible circle; negative when nothing is clipped.
     */
    private float radius = -1;

    public RevealLayout(Context context) {
        super(context);
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isContentShown() {
        return contentShown;
    }

    /**
     * Shows or hides the layout at once, without animating.
     */
    public void setContentShown(boolean shown) {
        // Runs before the fields are set, so any running reveal is stopped first and the values
        // below are the ones left.
        clearAnimation();
        contentShown = shown;
        radius = -1;
        setVisibility(shown ? VISIBLE : GONE);
        invalidate();
    }

    public void show(int x, int y, Animation.AnimationListener listener) {
        // Set before animating, so isContentShown already reports the target. VISIBLE is needed so
        // the growing circle can be seen at all.
        contentShown = true;
        setVisibility(VISIBLE);
        reveal(x, y, true, listener);
    }

    public void hide(int x, int y, Animation.AnimationListener listener) {
        // The view stays VISIBLE after a hide. The end handler's radius of 0 clips every child
        // away instead.
        contentShown = false;
        reveal(x, y, false, listener);
    }

    private void reveal(int x, int y, final boolean grow, final Animation.AnimationListener listener) {
        centerX = x;
        centerY = y;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The farthest corner from the centre is the radius that uncovers everything.
                float maxRadius = (float) Math.hypot(Math.max(centerX, getWidth() - centerX),
                        Math.max(centerY, getHeight() - centerY));
                // E.g. a 400x300 view centred at (100, 50): maxRadius = hypot(300, 250) ≈ 390.5,
                // so halfway through a show the radius is about 195. Recomputed each frame, so a
                // resize mid-animation is followed.
                radius = (grow ? interpolatedTime : 1 - interpolatedTime) * maxRadius;
                invalidate();
            }
        };
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (listener != null) {
                    listener.onAnimationStart(a);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Uses contentShown, not grow: a show ends unclipped (-1) and a hide ends fully
                // clipped (0).
                radius = contentShown ? -1 : 0;
                invalidate();
                if (listener != null) {
                    listener.onAnimationEnd(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (listener != null) {
                    listener.onAnimationRepeat(a);
                }
            }
        });
        startAnimation(animation);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A negative radius skips the save and clip entirely.
        if (radius < 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The save and restore keep the clip from reaching anything the canvas draws after the
        // children.
        int saveCount = canvas.save();
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
