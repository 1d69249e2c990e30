package com.mimenix.chargenet.util;

import io.reactivex.Scheduler;

/**
 * Where presenters run requests (backgroundThread) and deliver results (mainThread).
 */
public interface IScheduler {

    Scheduler mainThread();

    /**
     * AppSchedular returns Schedulers.io() here and AndroidSchedulers.mainThread() above.
     */
    Scheduler backgroundThread();
}
