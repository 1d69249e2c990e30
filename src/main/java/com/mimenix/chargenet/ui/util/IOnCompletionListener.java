package com.mimenix.chargenet.ui.util;

/**
 * Called once a piece of work (e.g. a request) has finished.
 */
public interface IOnCompletionListener {

    /**
     * Carries no result or error, only that the work has ended.
     */
    void onComplete();
}
