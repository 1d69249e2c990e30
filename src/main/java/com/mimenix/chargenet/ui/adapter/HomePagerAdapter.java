/*
 * Supplies the three home tabs to a view pager: summary at position 0, balance at 1 and profile at
 * 2. Any other position falls back to summary. Each fragment is created on first request, given
 * the launching intent's extras as its arguments, and cached in a field, so later requests return
 * the same instance.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mimenix.chargenet.ui.fragment.BalanceFragment;
import com.mimenix.chargenet.ui.fragment.ProfileFragment;
import com.mimenix.chargenet.ui.fragment.SummaryFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private SummaryFragment summaryFragment;
    private BalanceFragment balanceFragment;
    private ProfileFragment profileFragment;

    private Intent mIntent;

    public HomePagerAdapter(FragmentManager fragmentManager, Intent mIntent) {
        super(fragmentManager);
        this.mIntent = mIntent;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return getSummaryFragment();
            case 1:
                return getBalanceFragment();
            case 2:
                return getProfileFragment();
            default:
                return getSummaryFragment();
        }
    }

    private Fragment getSummaryFragment() {
        if (summaryFragment == null) {
            summaryFragment = new SummaryFragment();
            // getExtras returns null when the intent carries no extras; the fragment then simply
            // has no arguments.
            summaryFragment.setArguments(mIntent.getExtras());
        }
        return summaryFragment;
    }

    private Fragment getBalanceFragment() {
        if (balanceFragment == null) {
            balanceFragment = new BalanceFragment();
            balanceFragment.setArguments(mIntent.getExtras());
        }
        return balanceFragment;
    }

    private Fragment getProfileFragment() {
        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
            profileFragment.setArguments(mIntent.getExtras());
        }
        return profileFragment;
    }

    @Override
    public int getCount() {
        // Fixed at three to match the cases in getItem, so adding a tab means changing both
        // places.
        return 3;
    }
}
