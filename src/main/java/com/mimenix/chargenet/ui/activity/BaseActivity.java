/*
 * Common parent of the screens: subclasses set the shared presenter field, and this class tears it
 * down and wraps the progress overlay and long toasts.
 */
package com.mimenix.chargenet.ui.activity;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mimenix.chargenet.mvp.presenters.Presenter;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;

/**
 * Base of every screen: holds the screen's presenter and shows progress and toasts.
 */
public class BaseActivity extends AppCompatActivity {

    protected Presenter presenter;

    @Override
    protected void onDestroy() {
        ChargeNetAlert.hideProgressBar(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    public void showProgressBar() {
        ChargeNetAlert.showProgressBar(this);
    }

    public void hideProgressBar() {
        ChargeNetAlert.hideProgressBar(this);
    }

    protected void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
