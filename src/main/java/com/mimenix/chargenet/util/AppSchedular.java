/*
 * Supplies schedulers for IScheduler: Android's main-thread scheduler for results, and RxJava's io
 * scheduler for background requests.
 */
package com.mimenix.chargenet.util;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppSchedular implements IScheduler {

    @Override
    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler backgroundThread() {
        return Schedulers.io();
    }
}
