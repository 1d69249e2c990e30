/*
 * Inflates the filter layout and binds its views with ButterKnife. Every hook that BaseFragment
 * requires is left empty, so the fragment displays the layout with no setup, toolbar, presenter or
 * enable/disable behaviour.
 */
package com.mimenix.chargenet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.mimenix.chargenet.R;

public class FilterFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The third argument is false because the fragment machinery attaches the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setUpUI() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    public void enableView() {

    }

    @Override
    public void disableView() {

    }

    @Override
    protected void initializePresenter() {

    }

}
