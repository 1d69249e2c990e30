/*
 * Supplies the promotion screen's pager with content pages, each a PromoContentFragment created
 * lazily on first request and then reused. Every page gets the hosting intent's extras as
 * arguments and the parent PromotionFragment. The pages differ only in their two flags: ongoing,
 * spot (neither flag set) and redeemed. getItem maps a position to one of the three getters, and
 * getCount sets how many positions the pager asks for.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mimenix.chargenet.ui.fragment.BaseFragment;
import com.mimenix.chargenet.ui.fragment.PromoContentFragment;
import com.mimenix.chargenet.ui.fragment.PromotionFragment;

public class PromotionPageAdapter extends FragmentPagerAdapter {

    private PromoContentFragment ongoingPromoFragment;
    private PromoContentFragment spotPromoFragment;
    private PromoContentFragment redeemedPromoFragment;

    private PromotionFragment promotionFragment;

    private Intent mIntent;

    /**
     * The intent is kept and read only when a page is first created, so it must be non-null by
     * then; behavior goes unchanged to FragmentPagerAdapter.
     */
    public PromotionPageAdapter(FragmentManager fm, int behavior, Intent intent, PromotionFragment promotionFragment) {
        super(fm, behavior);

        this.mIntent = intent;
        this.promotionFragment = promotionFragment;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return getOngoingPromoFragment();
            case 1:
                return getSpotPromoFragment();
                case 2:
                        return getRedeemedPromoFragment();
            // Any position outside 0 to 2 falls back to the ongoing page, returning the same
            // cached instance as position 0.
            default:
                return getOngoingPromoFragment();
        }
    }

    public BaseFragment getOngoingPromoFragment() {
        if (ongoingPromoFragment == null) {
            ongoingPromoFragment = new PromoContentFragment();
            // If the intent carries no extras, the page is given null arguments.
            ongoingPromoFragment.setArguments(mIntent.getExtras());
            ongoingPromoFragment.setParentFragment(promotionFragment);
            ongoingPromoFragment.isOngoing = true;
            ongoingPromoFragment.isRedeemed = false;
        }
        return ongoingPromoFragment;
    }



    public BaseFragment getSpotPromoFragment() {
        if (spotPromoFragment == null) {
            spotPromoFragment = new PromoContentFragment();
            spotPromoFragment.setArguments(mIntent.getExtras());
            spotPromoFragment.setParentFragment(promotionFragment);
            spotPromoFragment.isOngoing = false;
            spotPromoFragment.isRedeemed = false;
        }
        return spotPromoFragment;
    }



    public BaseFragment getRedeemedPromoFragment() {
        if (redeemedPromoFragment == null) {
            redeemedPromoFragment = new PromoContentFragment();
            redeemedPromoFragment.setArguments(mIntent.getExtras());
            redeemedPromoFragment.setParentFragment(promotionFragment);
            redeemedPromoFragment.isOngoing = false;
            redeemedPromoFragment.isRedeemed = true;
        }
        return redeemedPromoFragment;
    }

    /**
     * Get the number of pages that the ViewPager uses.
     */
    @Override
    public int getCount() {
        return 2;
    }
}
