package com.mimenix.chargenet.mvp.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mimenix.chargenet.domain.Service;
import com.mimenix.chargenet.mvp.views.View;
import com.mimenix.chargenet.util.IScheduler;

import io.reactivex.disposables.Disposable;

/**
 * Shared state of every presenter. preferences is the package-named private file that the screens
 * read and write too, so token, userID and the other keys are seen by both.
 */
public abstract class BasePresenter {

    /**
     * Not set by the constructor, so subclasses assign it.
     */
    protected View mView;
    protected Service mService;
    protected IScheduler scheduler;
    protected SharedPreferences preferences;
    /**
     * onDestroy disposes only what this field holds at that moment, so the subscription to cancel
     * must be stored here.
     */
    protected Disposable disposable;

    public BasePresenter(Activity activity, Service service, IScheduler scheduler) {
        this.mService = service;
        this.scheduler = scheduler;
        // Same file the screens use, so a value written on either side is read by the other.
        this.preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
