package com.mimenix.chargenet.mvp.views;

/**
 * Base view contract; the tag of showErrorMessage tells the view which request failed.
 */
public interface View {

    /**
     * A plain message with no retry, unlike showErrorMessage.
     */
    void showMessage(String message);

    void showErrorMessage(String tag, String title, String message);
}
