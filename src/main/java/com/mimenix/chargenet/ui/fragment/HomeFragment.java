/*
 * Builds the home tab's three tabs over a ViewPager and links them both ways, so swiping selects
 * the tab and tapping a tab moves the pager. onCreateView must run before setUpUI and onResume,
 * because both use the views it looks up. MainActivity can set shouldShowBalance so that the next
 * resume jumps to the second tab.
 */
package com.mimenix.chargenet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.ui.adapter.HomePagerAdapter;

/**
 * The home tab: summary, balance and profile pages under tabs.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Set by MainActivity to open on the balance page; it is consumed when the fragment resumes.
     */
    public boolean shouldShowBalance;

    /**
     * Null until onCreateView runs; onResume checks for this.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tabLayout = view.findViewById(R.id.home_tab_layout);
        viewPager = view.findViewById(R.id.home_view_pager);
        return view;
    }

    @Override
    protected void initializePresenter() {
        // The pages make their own presenters.
    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    protected void setUpUI() {
        if (mainActivity != null && isAdded()) {
            // The tab order gives each page its index: onResume selects index 1, the balance tab,
            // so this order must hold.
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_summary)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_balance)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_profile)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // A new adapter for each view, so the pages are made afresh with the new child
            // fragment manager.
            viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), mainActivity.getIntent()));
            // This listener moves the tab indicator when the user swipes; the tab listener below
            // moves the pager when a tab is tapped.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldShowBalance && tabLayout != null) {
            // The flag is cleared before selecting, so later resumes keep the user's tab. If no
            // view exists yet, the flag stays set for the next resume.
            shouldShowBalance = false;
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            // getTabAt gives null while fewer than two tabs exist, and the flag is spent all the
            // same.
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    protected void updateUI() {

    }

    @Override
    public void enableView() {

    }

    @Override
    public void disableView() {

    }
}
