/*
 * Shows promotions from the parent PromotionFragment in a RecyclerView, either its redeemed list
 * or its promotion list, or shows a notification text instead. setMenuVisibility records
 * visibility and calls setUpUI. setUpUI sends an analytics screen view and then either builds a
 * hidden list with an empty adapter and fills it through updateUI, or shows the notification.
 * updateUI reveals the list and hides the notification only when the chosen list has rows.
 */
package com.mimenix.chargenet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimenix.chargenet.BaseApplication;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.dto.Promotion;
import com.mimenix.chargenet.ui.adapter.PromotionListRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PromoContentFragment extends BaseFragment {

    @BindView(R.id.promotion_recycler_view)
    RecyclerView promoRecyclerView;
    /**
     * Selects the redeemed list in updateUI and is passed to the adapter.
     */
    public boolean isRedeemed;
    @BindView(R.id.txt_notification)
    TextView txtNotification;
    /**
     * When false, setUpUI only shows the notification and no adapter is created.
     */
    public boolean isOngoing;
    PromotionListRecyclerAdapter adapter;
    private PromotionFragment parentFragment;
    private List<Promotion> rowList;

    /**
     * Must be called before updateUI runs, which uses the parent without a null check.
     */
    public void setParentFragment(PromotionFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_promo_content, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initializePresenter() {

    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        this.isViewVisible = visible;

        if (visible) {
            setUpUI();
        }
    }

    @Override
    protected void setUpUI() {

        if (mainActivity != null && isAdded() && isViewVisible && getView() != null) {
            setUpGoogleAnalytics();

            if (isOngoing) {

                // Each visible setUpUI call starts a new empty adapter with the list hidden, so no
                // rows show until updateUI finds some.
                rowList = new ArrayList<>();

                promoRecyclerView.setVisibility(View.INVISIBLE);
                promoRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
                promoRecyclerView.setHasFixedSize(false);

                adapter = new PromotionListRecyclerAdapter(rowList, mainActivity, parentFragment, isRedeemed);
                promoRecyclerView.setAdapter(adapter);

                updateUI();

            } else {
                showEmptyNotification();
            }

        }

    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    protected void updateUI() {

        // Rows are read only when the promotion list exists, even in redeemed mode.
        if (parentFragment.getPromotionList() != null) {

            rowList = isRedeemed ? parentFragment.getRedeemedList() : parentFragment.getPromotionList();

            Runnable runnable = () -> {

                if (promoRecyclerView != null) {
                    promoRecyclerView.setVisibility(View.VISIBLE);
                    txtNotification.setVisibility(View.INVISIBLE);
                }
            };

            // Example: an empty or null chosen list leaves the RecyclerView invisible and the
            // notification as it was.
            if (rowList != null && rowList.size() > 0 && isOngoing) {
                runnable.run();
                adapter.setRowList(rowList);
                // Every row is redrawn, since the list may have grown from empty.
                adapter.notifyDataSetChanged();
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
            BaseApplication baseApplication = (BaseApplication) mainActivity.getApplication();
            Tracker tracker = baseApplication.getDefaultTracker();
            tracker.setScreenName(isOngoing ? "GOOGLE_TRACKING_ANDROID_ONGOING_PROMOTION" : "GOOGLE_TRACKING_ANDROID_SPOT_PROMOTION");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }

    public void showEmptyNotification()
    {

        // The bound view can be absent, for example before onCreateView has run.
        if (txtNotification != null) {
            txtNotification.setVisibility(View.VISIBLE);
        }
    }

}
