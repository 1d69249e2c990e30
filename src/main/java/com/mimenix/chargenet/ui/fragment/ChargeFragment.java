/*
 * Hosts the charging screen: a current tab and a history tab over a ViewPager whose pages come
 * from ChargePageAdapter. Each setup, and each selection of the current tab, asks the charging
 * presenter whether a charge is ongoing. The reply stores the charge point id, its charger kind
 * and the RFID, and decides whether the current-charge page is shown. It then reattaches the
 * adapter and moves to the selected tab. A second presenter for MQTT data is created alongside the
 * charging one.
 */
package com.mimenix.chargenet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.domain.ChargingServiceImplementation;
import com.mimenix.chargenet.domain.MQTTServiceImplementation;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenter;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenterImplementation;
import com.mimenix.chargenet.mvp.presenters.MQTTPresenter;
import com.mimenix.chargenet.mvp.presenters.MQTTPresenterImplementation;
import com.mimenix.chargenet.mvp.views.ChargingView;
import com.mimenix.chargenet.ui.adapter.ChargePageAdapter;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;

public class ChargeFragment extends BaseFragment implements ChargingView {

    /**
     * Set from outside, or replaced by the id carried in an ongoing-charge reply.
     */
    private String chargePointId;
    /**
     * Updated only when an ongoing reply's charge point matches a known location; otherwise it
     * keeps its last value.
     */
    private boolean isFastCharger;
    /**
     * When true, every resume selects the history tab.
     */
    public boolean shouldShowHistory;
    public boolean shouldInitiate;

    public void setChargePointId(String chargePointId) {
        this.chargePointId = chargePointId;
    }

    public String getChargePointId() {
        return chargePointId;
    }

    public boolean isFastCharger() {
        return isFastCharger;
    }

    public void setFastCharger(boolean fastCharger) {
        isFastCharger = fastCharger;
    }

    @BindView(R.id.charge_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.charge_view_pager)
    ViewPager viewPager;

    private ChargePageAdapter pageAdapter;
    private MQTTPresenter mqttPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_charge, container, false);
        ButterKnife.bind(this, rootView);

        performMQTTDataRequest();
        return rootView;
    }

    @Override
    protected void initializePresenter() {
        if (mainActivity != null) {
            // The charging presenter uses the transaction service; the MQTT presenter below uses
            // the identity service and the activity from getActivity().
            ChargingServiceImplementation service = new ChargingServiceImplementation(ChargeNetService.getTransactionInstance());
            presenter = new ChargingPresenterImplementation(mainActivity, service, new AppSchedular());
            presenter.attachView(this);
            presenter.onCreate();

            MQTTServiceImplementation mqttServiceImplementation = new MQTTServiceImplementation(ChargeNetService.getIdentityInstance());
            mqttPresenter = new MQTTPresenterImplementation(getActivity(), mqttServiceImplementation, new AppSchedular());
            mqttPresenter.attachView(this);
            mqttPresenter.onCreate();
        }
    }

    @Override
    protected void setUpToolBar() {
    }

    @Override
    protected void setUpUI() {
        if (mainActivity != null && isAdded()) {
            shouldInitiate = false;
            // Tab 0 is the current charge and tab 1 the history; onResume and the listener below
            // rely on these positions.
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.current)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.history)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // The adapter receives the activity's intent and this fragment. It is attached to the
            // pager only when an ongoing-charge reply arrives.
            pageAdapter = new ChargePageAdapter(getChildFragmentManager(), mainActivity.getIntent(), this);
            // Swiping the pager moves the tab indicator to match.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting the current tab does not switch the page here. The reply to the
                    // ongoing-charge request sets the adapter and then selects this tab's page.
                    if (tab.getPosition() == 0) {
                        showProgressBar();
                        performOngoingChargeRequest();
                    } else {
                        viewPager.setCurrentItem(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Starts the first ongoing-charge request.
            updateUI();
        }
    }

    @Override
    public void updateUI() {
        if (mainActivity != null && isAdded()) {
            showProgressBar();
            performOngoingChargeRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selecting tab 1 runs onTabSelected, which moves the pager to the history page.
        if (shouldShowHistory) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        hideProgressBar();
    }

    @Override
    public void showErrorMessage(String tag, String title, String message) {
        hideProgressBar();
        // An alert is shown for every error, but Try again repeats the request only for the
        // ONGOING_CHARGE tag; tag must not be null.
        if (mainActivity != null && isAdded()) {
            ChargeNetAlert.show(mainActivity, title, message, getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
                if (tag.equals("ONGOING_CHARGE")) {
                    showProgressBar();
                    performOngoingChargeRequest();
                }
            }, (dialog, which) -> dialog.dismiss());
        }
    }

    @Override
    public void showStartChargingResponse(StartChargingResponse response) {
        performMQTTDataRequest();
    }

    @Override
    public void disableView() {

    }

    @Override
    public void enableView() {

    }

    @Override
    public void showStopChargingResponse(BaseResponse response) {

    }

    @Override
    public void showRatingResponse(BaseResponse response) {

    }

    @Override
    public void showSetFavouriteResponse(BaseResponse response) {

    }

    @Override
    public void showTransactionsResponse(TransactionListResponse response) {

    }

    @Override
    public void showOngoingChargingResponse(OngoingChargeResponse response) {
        if (mainActivity != null && isAdded()) {
            // A successful reply whose message is not "false" (in any case) means a charge is
            // running, and the message is its charge point id. response and its message must not
            // be null.
            if (response.isSuccess() && !response.getMessage().equalsIgnoreCase("false")) {
                String rfid = response.getRfid();
                // The RFID is saved under "userRFID" in preferences named after the package, and
                // only when it is non-empty.
                if (rfid != null && !rfid.isEmpty()) {
                    mainActivity.getSharedPreferences(mainActivity.getPackageName(), Context.MODE_PRIVATE).edit().putString("userRFID", rfid).apply();
                }
                shouldInitiate = false;
                chargePointId = response.getMessage();
                pageAdapter.shouldShowCurrentCharge = true;
                // The first location whose reference equals the id decides the kind: any type
                // other than the l2_type string counts as fast.
                for (ChargingLocation chargingLocation : mainActivity.getLocationList()) {
                    if (chargePointId.equals(chargingLocation.getReference())) {
                        isFastCharger = !chargingLocation.getType().equalsIgnoreCase(getString(R.string.l2_type));
                        break;
                    }
                }
                pageAdapter.notifyDataSetChanged();
            } else {
                // With no ongoing charge, the adapter is told to leave out the current-charge
                // page.
                pageAdapter.shouldShowCurrentCharge = false;
            }
            hideProgressBar();
            // The adapter is set again after every reply so the pager rebuilds its pages from
            // shouldShowCurrentCharge, then shows the page of the selected tab.
            viewPager.setAdapter(pageAdapter);
            viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        }
    }

    @Override
    public void showChargePointStatus(ChargePointStatusResponse response) {

    }

    /**
     * Offline, an alert offers a retry that calls this method again and a cancel that ends the
     * progress. Online, the charging presenter is asked for the ongoing charge, and nothing is
     * sent if it was never created.
     */
    private void performOngoingChargeRequest() {
        if (mainActivity != null && isAdded()) {
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    performOngoingChargeRequest();
                }, (dialog, which) -> {
                    dialog.dismiss();
                    hideProgressBar();
                });
            } else {
                if (presenter != null) {
                    ((ChargingPresenter) presenter).getOnGoingCharge();
                }
            }
        }
    }

    private void performMQTTDataRequest() {
    }
}
