package com.mimenix.chargenet.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.ui.adapter.LocationPageAdapter;
import com.mimenix.chargenet.ui.adapter.SearchResultRecyclerAdapter;

import java.util.List;

/**
 * The map tab: map, list and favourite pages under tabs, with a search box over them. The
 * stations come from MainActivity; the search narrows them by name or address for every page and
 * lists the matches, and a picked match opens its detail page.
 */
public class LocationFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private EditText txtSearch;
    private RecyclerView searchResultList;

    private LocationPageAdapter pageAdapter;
    private SearchResultRecyclerAdapter searchResultAdapter;

    /**
     * The stations the pages show: all of them, or the search matches. Null until the first
     * search pass has run.
     */
    private List<ChargingLocation> filteredList;

    public List<ChargingLocation> getFilteredList() {
        return filteredList;
    }

    /**
     * Given by the search filter; the pages that have a view are refreshed at once, the others
     * read the list when they are next shown.
     */
    public void setFilteredList(List<ChargingLocation> filteredList) {
        // The list is stored before the refresh, since the pages read it back through
        // getFilteredList.
        this.filteredList = filteredList;
        if (pageAdapter != null) {
            // Each page is null until the pager has made it, which refreshPage allows for.
            refreshPage(pageAdapter.getMapFragment());
            refreshPage(pageAdapter.getLocationListFragment());
            refreshPage(pageAdapter.getFavouriteLocationListFragment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        tabLayout = view.findViewById(R.id.location_tab_layout);
        viewPager = view.findViewById(R.id.location_view_pager);
        txtSearch = view.findViewById(R.id.txt_search);
        searchResultList = view.findViewById(R.id.search_result_list);
        return view;
    }

    @Override
    protected void initializePresenter() {
        // The stations are fetched by MainActivity's location presenter.
    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    protected void setUpUI() {
        if (mainActivity != null && isAdded()) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_map)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_list)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_favourites)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // This behaviour keeps setUserVisibleHint calls, as the other pagers do.
            pageAdapter = new LocationPageAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, mainActivity.getIntent(), this);
            viewPager.setAdapter(pageAdapter);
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

            // The adapter starts with the list as it is now; applySearch resets it before each
            // pass.
            searchResultAdapter = new SearchResultRecyclerAdapter(mainActivity, mainActivity.getLocationList(), this);
            searchResultList.setLayoutManager(new LinearLayoutManager(mainActivity));
            searchResultList.setAdapter(searchResultAdapter);

            // Every change runs the filter; the matches are listed while the box holds text.
            txtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the box hides the results, but the filter still runs so the pages
                    // return to every station.
                    searchResultList.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    searchResultAdapter.getFilter().filter(s.toString());
                }
            });

            // False means the list is fetched only when MainActivity has none yet.
            requestLocationList(false);
        }
    }

    /**
     * Fills the pages from MainActivity's station list. With refresh, or while that list is still
     * empty, the list is fetched from the server first.
     */
    public void requestLocationList(boolean refresh) {
        if (mainActivity != null && isAdded()) {
            List<ChargingLocation> locations = mainActivity.getLocationList();
            // An empty list counts as missing, so a server that returns no stations is asked again
            // each time.
            if (refresh || locations == null || locations.isEmpty()) {
                // applySearch is the callback, so the pages refresh only once the new stations
                // have arrived.
                mainActivity.performLocationRequest(this::applySearch);
            } else {
                applySearch();
            }
        }
    }

    /**
     * Opens the detail page of a station picked in the search results or on the map.
     */
    public void selectLocation(ChargingLocation location) {
        if (mainActivity != null && isAdded()) {
            CommonUtils.getInstance().hideKeyboard(mainActivity);
            // Only the results list is hidden. The search text stays, so the pages remain filtered
            // on return.
            searchResultList.setVisibility(View.GONE);

            ChargingLocationFragment fragment = new ChargingLocationFragment();
            fragment.containerFragment = this;
            fragment.locationData = location;
            mainActivity.addFragment(fragment, "more");
        }
    }

    /**
     * Runs the search box's text over the current station list; the filter then hands the
     * matches (all stations for an empty box) to setFilteredList.
     */
    private void applySearch() {
        if (mainActivity != null && isAdded() && searchResultAdapter != null) {
            // The row list is reset first so a refreshed station list is searched, not the one the
            // adapter was built with.
            searchResultAdapter.setRowList(mainActivity.getLocationList());
            searchResultAdapter.getFilter().filter(txtSearch.getText().toString());
        }
    }

    private void refreshPage(BaseFragment page) {
        // A page without a view is skipped; it reads the list in its own updateUI when shown.
        if (page != null && page.getView() != null) {
            page.updateUI();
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
