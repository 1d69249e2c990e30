package com.mimenix.chargenet.ui.util;

/**
 * Hands the values chosen or entered in an alert back to its caller.
 */
public interface IAlertCallback {

    /**
     * How many values arrive, and in what order, is set by the alert that calls it.
     */
    void onComplete(String... values);
}
