/*
 * Keeps a reference to the hosting MainActivity only while attached and runs each subclass through
 * the same hooks: initializePresenter in onCreate, after onAttach has set the host, then
 * setUpToolBar and setUpUI for each new view. The progress and toast helpers check for a host or
 * context first, so they do nothing after detach.
 */
package com.mimenix.chargenet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mimenix.chargenet.mvp.presenters.Presenter;
import com.mimenix.chargenet.ui.activity.MainActivity;

/**
 * Base of every screen inside MainActivity. The presenter is made once when the fragment is
 * created (mainActivity is set by then); the tool bar and UI are set up once for each view made.
 */
public abstract class BaseFragment extends Fragment {

    protected MainActivity mainActivity;
    protected Presenter presenter;
    protected boolean isViewVisible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host leaves mainActivity null, which is why subclasses check it before use.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach always runs before onCreate, so the host is known when the presenter is made.
        initializePresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tool bar is set up before the UI each time a view is made.
        setUpToolBar();
        setUpUI();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks that arrive after detach find no host and skip their UI work.
        mainActivity = null;
    }

    protected abstract void initializePresenter();

    protected abstract void setUpUI();

    protected abstract void updateUI();

    protected abstract void setUpToolBar();

    public abstract void enableView();

    public abstract void disableView();

    public void showProgressBar() {
        if (mainActivity != null) {
            mainActivity.showProgressBar();
        }
    }

    public void hideProgressBar() {
        if (mainActivity != null) {
            mainActivity.hideProgressBar();
        }
    }

    protected void showLongToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
