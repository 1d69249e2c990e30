/*
 * Supplies two pages to a ViewPager. Page 0 is either the current-charge fragment or the charger
 * check fragment, depending on shouldShowCurrentCharge, and page 1 is the charge history. Every
 * page gets the extras of the intent passed in as its arguments, and the first-page fragments also
 * receive this adapter and the parent ChargeFragment. Because getItemPosition returns
 * POSITION_NONE, calling notifyDataSetChanged after changing shouldShowCurrentCharge makes the
 * pager drop its pages and rebuild them through getItem.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mimenix.chargenet.ui.fragment.ChargeFragment;
import com.mimenix.chargenet.ui.fragment.ChargeHistoryFragment;
import com.mimenix.chargenet.ui.fragment.ChargerCheckFragment;
import com.mimenix.chargenet.ui.fragment.CurrentChargeFragment;

/*
 * Pager adapter for the charge pages.
 */
public class ChargePageAdapter extends FragmentStatePagerAdapter {

    // Initial display of the page.
    public boolean shouldShowCurrentCharge;

    // Data
    private Intent mIntent;

     /**
      * Handed to each newly built first-page fragment.
      */
     private ChargeFragment parentFragment;

    // Fragments.
    private CurrentChargeFragment currentChargeFragment;
    /**
     * Created once and then reused, unlike the first-page fragments, which are rebuilt on every
     * getItem call.
     */
    private ChargeHistoryFragment chargeHistoryFragment;
    private ChargerCheckFragment chargerCkeckFragment;

    public ChargePageAdapter(FragmentManager fm, Intent mIntent, ChargeFragment parentFragment) {
        super(fm);
        this.mIntent = mIntent;
        this.parentFragment = parentFragment;
    }

    /*
     * Display the page for the given position.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                return shouldShowCurrentCharge ? getCurrentChargeFragment() : getChargerListFragment();
            }

            case 1: {
                return getChargeHistoryFragment();
            }

            default: return getCurrentChargeFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    private Fragment getCurrentChargeFragment() {
        currentChargeFragment = new CurrentChargeFragment();
        // mIntent must be non-null here; if it has no extras, the fragment is simply given no
        // arguments.
        currentChargeFragment.setArguments(mIntent.getExtras());
        currentChargeFragment.setPageAdapter(this);
        currentChargeFragment.setParentFragment(parentFragment);
        return currentChargeFragment;
    }

    private Fragment getChargeHistoryFragment() {
        if(chargeHistoryFragment == null) {
            chargeHistoryFragment = new ChargeHistoryFragment();
            chargeHistoryFragment.setArguments(mIntent.getExtras());
        }
        return chargeHistoryFragment;
    }

    private Fragment getChargerListFragment() {
        chargerCkeckFragment = new ChargerCheckFragment();
        chargerCkeckFragment.setArguments(mIntent.getExtras());
        chargerCkeckFragment.setPageAdapter(this);
        chargerCkeckFragment.setParentFragment(parentFragment);
        return chargerCkeckFragment;
    }
}
