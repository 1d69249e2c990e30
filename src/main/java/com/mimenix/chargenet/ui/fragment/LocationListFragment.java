/*
 * Lists charging locations taken from the parent LocationFragment in a RecyclerView, either all of
 * its filtered locations or only those marked favourite, and sends favourite toggles through a
 * ChargingPresenter. setMenuVisibility drives setUpUI, which runs only when the fragment is
 * visible, attached and has a view, and then fills the list through updateUI. Pull-to-refresh asks
 * the activity for a new location and rebuilds the list when that request calls back. A like
 * toggle from the adapter arrives in OnLikeChanged, is stored in the pending fields, queued as a
 * FavouriteRequest and sent. The presenter's answer, showSetFavouriteResponse or showErrorMessage,
 * takes the head of that queue.
 */
package com.mimenix.chargenet.ui.fragment;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.like.LikeButton;
import com.mimenix.chargenet.BaseApplication;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.domain.ChargingServiceImplementation;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenter;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenterImplementation;
import com.mimenix.chargenet.mvp.views.ChargingView;
import com.mimenix.chargenet.ui.adapter.LocationListRecyclerAdapter;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.ui.util.IOnLikeListener;
import com.mimenix.chargenet.util.AppSchedular;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class LocationListFragment extends BaseFragment implements ChargingView, IOnLikeListener {

    /**
     * When true, updateUI keeps only rows whose favourite flag is "1" ignoring case, and a
     * successful favourite answer removes its row from the shown list.
     */
    public boolean isFavourite;
    /**
     * Source of the rows; updateUI calls getFilteredList on it without a null check, so it must be
     * set before the list is filled.
     */
    public LocationFragment parentFragment;
    @BindView(R.id.location_list)
    RecyclerView locationList;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout refreshLayout;
    private LocationListRecyclerAdapter locationListRecyclerAdapter;
    private View rootView;
    /**
     * Rows the adapter shows. In favourite mode this is a new list built on each updateUI;
     * otherwise it is the parent's own list, left as it was when the parent returns null.
     */
    private List<ChargingLocation> locationListData;
    /**
     * These fields hold the pending favourite request. OnLikeChanged fills them and
     * performFavouriteRequest sends them. showErrorMessage restores them from a failed request so
     * its retry resends it, and a success clears the button, reference and value.
     */
    private int position;
    private LikeButton likeButton;
    private String reference;
    private String value;
    private ChargingLocation row;
    /** The favourite requests in flight, oldest first. */
    private final Queue<FavouriteRequest> sentFavourites = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_location_list, container, false);
            ButterKnife.bind(this, rootView);
            return rootView;
        } catch (InflateException e) {
            // On an inflate failure the view from an earlier call is returned, or null if none was
            // ever inflated.
            return rootView;
        }

    }

    @Override
    protected void initializePresenter() {

        // Without an activity no presenter is created here, and while presenter stays null
        // performFavouriteRequest sends nothing.
        if (mainActivity != null) {
            ChargingServiceImplementation chargeNetService = new ChargingServiceImplementation(ChargeNetService.getTransactionInstance());
            presenter = new ChargingPresenterImplementation(mainActivity, chargeNetService, new AppSchedular());
            presenter.attachView(this);
            presenter.onCreate();

        }

    }

    @Override
    protected void setUpUI() {
        if (mainActivity != null && isAdded() && isViewVisible && getView() != null) {

            setUpGoogleAnalytics();

            locationList.setHasFixedSize(true);
            locationList.setLayoutManager(new LinearLayoutManager(mainActivity));


            // Hides the soft keyboard on any touch of the list; returning false leaves the event
            // to the RecyclerView so scrolling still works.
            locationList.setOnTouchListener((v, event) -> {
                if (mainActivity != null) {
                    CommonUtils.getInstance().hideKeyboard(mainActivity);
                }
                return false;
            });


            // The list is rebuilt and the spinner stopped only inside the activity's callback,
            // after the new location request has answered.
            refreshLayout.setOnRefreshListener(() -> mainActivity.performLocationRequest(() -> {
                updateUI();

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }));


            updateUI();


        }

    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    protected void updateUI() {

        // Example: filtered rows with favourite "1", "0", null and "1" give a two-row list; a null
        // filtered list gives an empty one.
        if (isFavourite) {

            List<ChargingLocation> newList = new ArrayList<>();

            if (parentFragment.getFilteredList() != null) {

                for (ChargingLocation chargingLocation : parentFragment.getFilteredList()) {

                    if (chargingLocation.getFavourite() != null) {

                        // "1" marks a location as favourite
                        if (chargingLocation.getFavourite().equalsIgnoreCase("1")) {

                            newList.add(chargingLocation);
                        }

                    }

                }

            }

            locationListData = newList;
        } else {

            if (parentFragment.getFilteredList() != null) {
                locationListData = parentFragment.getFilteredList();
            }

        }


        if (mainActivity != null && isAdded()) {

            // The adapter is made once; later calls hand it the new rows, redraw every row, and
            // reattach it if the RecyclerView has none.
            if (locationListRecyclerAdapter == null) {
                locationListRecyclerAdapter = new LocationListRecyclerAdapter(locationListData, mainActivity, this);
                locationList.setAdapter(locationListRecyclerAdapter);
            } else {
                locationListRecyclerAdapter.setRowList(locationListData);
                locationListRecyclerAdapter.notifyDataSetChanged();

                if (locationList.getAdapter() == null) {
                    locationList.setAdapter(locationListRecyclerAdapter);
                }

            }


        }

    }

    @Override
    public void disableView() {

    }

    @Override
    public void enableView() {

    }

    private void setUpGoogleAnalytics() {

        if (mainActivity != null && isAdded()) {
            // One screen-view hit is sent per setUpUI call, named after the list mode.
            BaseApplication baseApplication = (BaseApplication) mainActivity.getApplication();
            Tracker tracker = baseApplication.getDefaultTracker();
            tracker.setScreenName(isFavourite ? "GOOGLE_TRACKING_ANDROID_FAVORITE" : "GOOGLE_TRACKING_ANDROID_LIST");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // setUpUI returns early unless isViewVisible is true, so the flag is stored before calling
        // it.
        isViewVisible = visible;

        if (visible) {
            setUpUI();
        }

    }

    @Override
    public void OnLikeChanged(LikeButton likeButton, String reference, String value, int position) {

        // Null arguments keep the values from the previous toggle rather than clearing them.
        if (likeButton != null) {
            this.likeButton = likeButton;
        }

        if (reference != null) {
            this.reference = reference;
        }

        if (value != null) {
            this.value = value;
        }

        this.position = position;
        // The row object is kept, not only its index, so the answer can find it again with indexOf
        // even if the list has changed meanwhile.
        this.row = locationListData.get(position);
        performFavouriteRequest();

    }

    @Override
    public void showErrorMessage(String requestType, String title, String message) {

        if (mainActivity != null && isAdded()) {
            // Only favourite errors are handled; errors for any other request type are ignored
            // here.
            if (requestType.contentEquals("FAVOURITE")) {
                // The failed request is the oldest in flight; a retry sends it again.
                FavouriteRequest failed = sentFavourites.poll();
                likeButton = failed.likeButton;
                reference = failed.reference;
                value = failed.value;
                row = failed.row;
                ChargeNetAlert.show(mainActivity, title, message, getString(R.string.try_again), getString(R.string.cancel),
                        (dialog, which) -> {
                            dialog.dismiss();

                            if (requestType.equals("FAVOURITE")) {
                                // This queues the restored request again, so the queue once more
                                // holds an entry for it while it is in flight.
                                performFavouriteRequest();
                            }

                        }, (dialog, which) -> dialog.dismiss());
            }
        }

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showStartChargingResponse(StartChargingResponse response) {

    }

    @Override
    public void showStopChargingResponse(BaseResponse response) {

    }

    /**
     * Answers come in the order the requests went out, so this one belongs to the oldest request
     * in flight.
     */
    @Override
    public void showSetFavouriteResponse(BaseResponse response) {

        FavouriteRequest sent = sentFavourites.poll();
        if (response.isSuccess()) {

            // The sent value becomes the row's favourite flag, so a later updateUI in favourite
            // mode keeps or drops the row to match.
            sent.row.setFavourite(sent.value);
            // indexOf gives -1 when the row is no longer in the list, and then nothing is removed.
            position = locationListData.indexOf(sent.row);
            likeButton = null;
            reference = null;
            value = null;

            // Example: with five rows and position 2, the row is removed, item 2 is reported gone
            // and notifyItemRangeChanged(2, 4) rebinds from position 2 on, so later rows show
            // their new positions.
            if (isFavourite && position >= 0) {
                locationListData.remove(position);
                locationListRecyclerAdapter.notifyItemRemoved(position);
                locationListRecyclerAdapter.notifyItemRangeChanged(position, locationListRecyclerAdapter.getItemCount());
            }


        } else {
            // On failure the request's own button is toggled back, reversing the state the user
            // set on it; the row's favourite flag is left unchanged.
            sent.likeButton.setLiked(!sent.likeButton.isLiked());
        }

    }

    @Override
    public void showRatingResponse(BaseResponse response) {

    }

    private void performFavouriteRequest() {

        // Nothing is sent unless both a reference and a value are pending.
        if (mainActivity != null && isAdded() && reference != null && value != null) {

            if (CommonUtils.getInstance().isNetworkConnected()) {

                if (presenter != null) {
                    // The request is queued before it is sent, so its entry exists by the time the
                    // presenter answers.
                    sentFavourites.add(new FavouriteRequest(likeButton, reference, value, row));
                    ((ChargingPresenter) presenter).doFavourite(reference, value);
                }

            } else {
                // Offline, the alert's retry calls this method again with whatever request is
                // pending at that moment.
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel),
                        (dialog, which) -> {

                            dialog.dismiss();
                            performFavouriteRequest();

                        }, (dialog, which) -> dialog.dismiss());
            }

        }

    }

    @Override
    public void showOngoingChargingResponse(OngoingChargeResponse response) {

    }

    @Override
    public void showTransactionsResponse(TransactionListResponse response) {

    }

    @Override
    public void showChargePointStatus(ChargePointStatusResponse response) {

    }

    /** The like button, reference, value and row of one favourite request. */
    private static final class FavouriteRequest {
        /**
         * Final copies of the pending fields at send time, so later toggles that overwrite those
         * fields don't change what an answer acts on.
         */
        final LikeButton likeButton;
        final String reference;
        final String value;
        final ChargingLocation row;

        FavouriteRequest(LikeButton likeButton, String reference, String value, ChargingLocation row) {
            this.likeButton = likeButton;
            this.reference = reference;
            this.value = value;
            this.row = row;
        }
    }

}
