/*
 * Declares lifecycle callbacks and view attachment that every presenter interface here extends.
 */
package com.mimenix.chargenet.mvp.presenters;

import com.mimenix.chargenet.mvp.views.View;

public interface Presenter<T> {

    void onCreate();

    void onStart();

    void onStop();

    void onDestroy();

    void attachView(View view);
}
