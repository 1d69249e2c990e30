/*
 * Drives the animation of a WaveView by building an AnimatorSet once in the constructor, chosen by
 * WaveAnimationType, and letting callers start, cancel and poll it. The infinite mode animates
 * both the horizontal wave shift and a repeating rise of the water level. The progress mode
 * animates only the wave shift and leaves the water level at whatever value is set on the view.
 * Building the set does not run it, so start() must follow construction; cancel() flattens the
 * wave before stopping, and isCanceled() reads the set's running state.
 */
package com.mimenix.chargenet.lib.waveview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveHelper {
    public enum WaveAnimationType{
        InfiniteAnimation,
        ProgressAnimation
    }

    private WaveView mWaveView;
    private AnimatorSet mAnimatorSet;

    public WaveHelper(WaveView waveView, WaveAnimationType type) {
        mWaveView = waveView;

        // Any value other than InfiniteAnimation, including null, falls through to the progress
        // set.
        if(type == WaveAnimationType.InfiniteAnimation){
            initInfiniteAnimation();
        }else{
            initProgressAnimation();
        }
    }

    public void start() {
        mWaveView.setShowWave(true);
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    private void initInfiniteAnimation() {
        List<Animator> animators = new ArrayList<>();

        // horizontal animation.
        // wave waves infinitely.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(
                mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // vertical animation.
        // water level rises from 0 to 1, repeatedly
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(
                mWaveView, "waterLevelRatio", 0f, 1f);
        waterLevelAnim.setDuration(10000);
        // With the default restart repeat mode, the level jumps back to 0 after each 10-second
        // rise instead of falling back down.
        waterLevelAnim.setRepeatCount(ValueAnimator.INFINITE);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        // amplitude animation, configured but not added to the set
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(
                mWaveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    private void initProgressAnimation(){
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(
                mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(waveShiftAnim);
    }

    public void cancel() {
        if (mAnimatorSet != null) {
            // The amplitude is pushed almost to zero before cancelling, so the view is left with a
            // nearly flat wave rather than frozen mid-swell.
            mWaveView.setAmplitudeRatio(0.0000001f);
            mAnimatorSet.cancel();
        }
    }

    public boolean isCanceled(){
        // Also true before start() is first called, because a built but unstarted set is not
        // running.
        return mAnimatorSet == null || !mAnimatorSet.isRunning();
    }
}
