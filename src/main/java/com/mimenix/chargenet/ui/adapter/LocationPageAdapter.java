/*
 * Supplies the three pages of the location screen: a map at position 0, a location list with
 * isFavourite false at 1, and one with isFavourite true at 2. Any other position falls back to the
 * map. Each page is created on first request and cached. It receives the intent extras as
 * arguments and the owning LocationFragment as parentFragment. The public getters return the
 * cached instances, so each one is null until the pager has requested that page.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mimenix.chargenet.ui.fragment.GoogleMapFragment;
import com.mimenix.chargenet.ui.fragment.LocationFragment;
import com.mimenix.chargenet.ui.fragment.LocationListFragment;

public class LocationPageAdapter extends FragmentPagerAdapter {

    private GoogleMapFragment mapFragment;
    private LocationListFragment locationListFragment;
    private LocationListFragment favouriteLocationListFragment;
    private LocationFragment locationFragment;

    public GoogleMapFragment getMapFragment() {
        return mapFragment;
    }

    public LocationListFragment getLocationListFragment() {
        return locationListFragment;
    }

    public LocationListFragment getFavouriteLocationListFragment() {
        return favouriteLocationListFragment;
    }

    private Intent mIntent;

    /**
     * behavior is passed straight to FragmentPagerAdapter, which uses it to choose the lifecycle
     * state of pages that are not current.
     */
    public LocationPageAdapter(FragmentManager fragmentManager, int behavior, Intent mIntent, LocationFragment fragment) {
        super(fragmentManager, behavior);
        this.mIntent = mIntent;
        this.locationFragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return getGoogleMapFragment();
            case 1:
                return getChargeLocationListFragment();
            case 2:
                return getFavouriteChargeLocationListFragment();
            default:
                return getGoogleMapFragment();
        }
    }

    private Fragment getGoogleMapFragment() {
        if (mapFragment == null) {
            mapFragment = new GoogleMapFragment();
            mapFragment.setArguments(mIntent.getExtras());
            // parentFragment is set directly on the instance rather than through arguments, so it
            // is not part of the arguments bundle.
            mapFragment.parentFragment = locationFragment;
        }
        return mapFragment;
    }

    private Fragment getChargeLocationListFragment() {
        if (locationListFragment == null) {
            locationListFragment = new LocationListFragment();
            locationListFragment.setArguments(mIntent.getExtras());
            // The two list pages are the same class and differ only in this flag.
            locationListFragment.isFavourite = false;
            locationListFragment.parentFragment = locationFragment;
        }
        return locationListFragment;
    }

    private Fragment getFavouriteChargeLocationListFragment() {
        if (favouriteLocationListFragment == null) {
            favouriteLocationListFragment = new LocationListFragment();
            favouriteLocationListFragment.setArguments(mIntent.getExtras());
            favouriteLocationListFragment.isFavourite = true;
            favouriteLocationListFragment.parentFragment = locationFragment;
        }
        return favouriteLocationListFragment;
    }

    @Override
    public int getCount() {
        // Must match the three cases handled in getItem.
        return 3;
    }
}
