/*
 * Lets the user type a charge point reference on an in-app keypad and checks that the charge point
 * can be used before handing it to the parent charge fragment. onStartCharge first matches the
 * code against the location list loaded from the activity. It then asks the transaction presenter
 * for the balance, and a positive balance leads to a charge point status request on the charging
 * presenter. A status that is not busy and carries a mobile PIN passes the charger id and speed to
 * parentFragment and switches pageAdapter to its current-charge view. setParentFragment and
 * setPageAdapter have to be called before a check succeeds, since that path uses both fields.
 */
package com.mimenix.chargenet.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimenix.chargenet.BaseApplication;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.domain.ChargingServiceImplementation;
import com.mimenix.chargenet.domain.TransactionServiceImplementation;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.model.response.BalanceHistoryResponse;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.SummaryResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenter;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenterImplementation;
import com.mimenix.chargenet.mvp.presenters.TransactionPresenter;
import com.mimenix.chargenet.mvp.presenters.TransactionPresenterImplementation;
import com.mimenix.chargenet.mvp.views.ChargingView;
import com.mimenix.chargenet.mvp.views.TransactionView;
import com.mimenix.chargenet.ui.adapter.ChargePageAdapter;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;

import java.util.List;

public class ChargerCheckFragment extends BaseFragment implements ChargingView, TransactionView {

    @BindView(R.id.reference_code)
    EditText referenceCode;
    @BindView(R.id.custom_keyboard)
    LinearLayout customKeyboard;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.content_view)
    LinearLayout contentView;

    /**
     * Set by checkCharger from the matching location's type and passed to the parent fragment when
     * the check succeeds.
     */
    private boolean isFastCharger;
    private boolean isMobilePinChecked;
    private SharedPreferences prefs;
    /**
     * The reference text taken when the charge button was tapped. The balance, status and retry
     * requests that follow all use it.
     */
    private String chargePointId;
    /**
     * PIN from the status reply. A non-empty PIN is needed to move on to charging.
     */
    private String mobilePin;
    private ChargeFragment parentFragment;
    private ChargePageAdapter pageAdapter;
    private TransactionPresenter transactionPresenter;
    /**
     * Filled by the callback of the activity's location request. checkCharger searches it for the
     * typed reference.
     */
    private List<ChargingLocation> locationList;

    public void setPageAdapter(ChargePageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    public void setParentFragment(ChargeFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charger_check, parent, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Sets up two presenters on different service instances. The charging presenter uses the
     * transaction instance for charge point status, and the transaction presenter uses the
     * identity instance for the balance.
     */
    @Override
    protected void initializePresenter() {
        if (mainActivity != null) {
            ChargeNetService netService = ChargeNetService.getTransactionInstance();
            ChargingServiceImplementation service = new ChargingServiceImplementation(netService);
            presenter = new ChargingPresenterImplementation(mainActivity, service, new AppSchedular());
            presenter.attachView(this);
            presenter.onCreate();

            TransactionServiceImplementation transactionService = new TransactionServiceImplementation(ChargeNetService.getIdentityInstance());
            transactionPresenter = new TransactionPresenterImplementation(mainActivity, transactionService, new AppSchedular());
            transactionPresenter.attachView(this);
            transactionPresenter.onCreate();
        }
    }

    /**
     * The transaction presenter is held only in this class's own field, so it is destroyed here
     * before the base class teardown.
     */
    @Override
    public void onDestroy() {
        if (transactionPresenter != null) {
            transactionPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isViewVisible = menuVisible;
        if (menuVisible) setUpUI();
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void setUpUI() {
        if (mainActivity != null && isAdded() && isViewVisible && getView() != null) {
            setUpGoogleAnalytics();
            prefs = mainActivity.getSharedPreferences(mainActivity.getPackageName(), Context.MODE_PRIVATE);

            // The system soft keyboard is hidden because input comes from the custom keypad below.
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(referenceCode.getWindowToken(), 0);

            // Returning true takes every touch on the field, which keeps the system keyboard from
            // opening. The keypad is shown instead, and the scroll is posted so that it runs after
            // layout has accounted for the keypad.
            referenceCode.setOnTouchListener((v, event) -> {
                customKeyboard.setVisibility(View.VISIBLE);
                scrollView.post(() -> scrollView.smoothScrollTo(0, scrollView.getBottom()));
                return true;
            });

            requestLocationList();
        }
    }

    private void setUpGoogleAnalytics() {
        if (mainActivity != null && isAdded()) {
            BaseApplication application = (BaseApplication) mainActivity.getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("GOOGLE_TRACKING_ANDROID_CHARGER_LIST");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }
    }

    /**
     * An empty code does nothing. A code that matches no known location shows an invalid-charger
     * alert without any network call. Only a match goes on to the balance check.
     */
    @OnClick(R.id.btn_charge)
    public void onStartCharge() {
        hideKeyboard();
        chargePointId = referenceCode.getText().toString();
        if (!chargePointId.isEmpty()) {
            if (checkCharger()) {
                performBalanceRequest();
            } else {
                ChargeNetAlert.show(mainActivity, getString(R.string.invalid_charger), getString(R.string.no_charge_point_found_message));
            }
        }
    }

    @OnClick(R.id.btn_done)
    public void onDone() {
        hideKeyboard();
    }

    /**
     * Each keypad button adds its own label text to the end of the reference field.
     */
    @OnClick({ R.id.ref_a1, R.id.ref_a2, R.id.ref_a3, R.id.ref_a4,
            R.id.ref_a5, R.id.ref_b1, R.id.ref_b2, R.id.ref_b3, R.id.ref_b4,
            R.id.ref_c1, R.id.ref_c2, R.id.ref_c3, R.id.ref_c5, R.id.ref_c4
    })
    public void onKeypadButtonClick(Button actionButton) {
        referenceCode.append(actionButton.getText().toString());
    }

    /**
     * Deletes the last character of the reference and does nothing when the field is empty. It is
     * a click handler for the remove button.
     */
    @OnClick(R.id.btn_remove)
    public void onBackPressed() {
        int length = referenceCode.getText().length();
        if (length > 0) referenceCode.getText().delete(length - 1, length);
    }


    @Override
    public void showErrorMessage(String errorType, String errorTitle, String errorMessage) {
        hideProgressBar();
        if (mainActivity != null && isAdded()) {
            ChargeNetAlert.show(mainActivity, errorTitle, errorMessage, getString(R.string.try_again),
                    getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();

                        // Only errors of type CHECK_CHARGE_POINT get a real retry, which sends the
                        // status request again with the same chargePointId. For other types Try
                        // again just closes the dialog.
                        if (errorType.equals("CHECK_CHARGE_POINT")) {
                            showProgressBar();
                            performChargePointCheckRequest();
                        }
                    }, (dialog, which) -> dialog.dismiss());
        }
    }

    @Override
    public void showTransactionsResponse(TransactionListResponse response) {

    }

    @Override
    public void showChargePointStatus(ChargePointStatusResponse response) {
        hideProgressBar();
        if (mainActivity != null && isAdded()) {
            if (response.isSuccess()) {
                // A message of "True" means the charge point is busy
                if (!response.getMessage().equalsIgnoreCase("True")) {
                    mobilePin = response.getMobilePin();
                    // A successful, not-busy reply with no PIN is reported as an invalid charge
                    // point, and the parent fragment is not changed.
                    if (mobilePin != null && !mobilePin.isEmpty()) {
                        parentFragment.setFastCharger(isFastCharger);
                        parentFragment.setChargePointId(chargePointId);
                        // The id and charger speed are set on the parent before resetAdapter
                        // refreshes the pages, so the current-charge view has them when it
                        // appears.
                        parentFragment.shouldInitiate = true;
                        resetAdapter();
                    } else {
                        ChargeNetAlert.show(mainActivity, getString(R.string.invalid_charger), getString(R.string.invalid_charge_point_id));
                    }
                } else {
                    ChargeNetAlert.show(mainActivity, getString(R.string.charge_point_busy_title),
                            getString(R.string.charge_point_busy_message, chargePointId));
                }
            }
        }
    }

    @Override
    public void showStartChargingResponse(StartChargingResponse response) {

    }

    @Override
    public void showOngoingChargingResponse(OngoingChargeResponse response) {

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

    /**
     * The reply message is read as the balance. For example, "12.5" leads to the charge point
     * check, while "0", a negative value or non-numeric text opens the top-up prompt. A failed
     * reply only hides the progress bar.
     */
    @Override
    public void showBalanceResponse(BaseResponse response) {
        hideProgressBar();
        if (response.isSuccess()) {
            try {
                double balance = Double.parseDouble(response.getMessage());
                if (balance > 0) {
                    performChargePointCheckRequest();
                } else {
                    ChargeNetAlert.show(mainActivity, getString(R.string.insufficient_balance), getString(R.string.top_up_message),
                            getString(R.string.top_up), getString(R.string.cancel),
                            (dialog, which) -> {
                                if (mainActivity != null) {
                                    mainActivity.navigateToTopUp();
                                }
                            }, (dialog, which) -> dialog.dismiss());
                }
            } catch (NumberFormatException exception){
                ChargeNetAlert.show(mainActivity, getString(R.string.insufficient_balance), getString(R.string.top_up_message),
                        getString(R.string.top_up), getString(R.string.cancel),
                        (dialog, which) -> {
                            if (mainActivity != null) {
                                mainActivity.navigateToTopUp();
                            }
                        }, (dialog, which) -> dialog.dismiss());
            }
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showBalanceHistory(BalanceHistoryResponse response) {

    }

    @Override
    public void showSummaryResponse(SummaryResponse response) {

    }

    /**
     * When offline, the dialog's Try again button calls this method again and repeats until there
     * is a connection. Once online, the status request goes through the charging presenter using
     * chargePointId.
     */
    public void performChargePointCheckRequest() {
        if (mainActivity != null && isAdded()) {
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                hideProgressBar();
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost),
                        getString(R.string.try_again), getString(R.string.cancel),
                        (dialog, which) -> {
                            dialog.dismiss();
                            performChargePointCheckRequest();
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                        });
            } else {
                if (presenter != null) {
                    ((ChargingPresenter) presenter).getChargePointStatus(chargePointId);
                }
            }
        }
    }

    /**
     * The progress bar is shown only when the balance request is actually sent. The offline path
     * hides it and offers a retry instead.
     */
    private void performBalanceRequest() {
        if (mainActivity != null && isAdded()) {
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                hideProgressBar();
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost),
                        getString(R.string.try_again), getString(R.string.cancel),
                        (dialog, which) -> {
                            dialog.dismiss();
                            performBalanceRequest();
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                        });
            } else {
                if (transactionPresenter != null) {
                    showProgressBar();
                    transactionPresenter.getBalance();
                }
            }
        }
    }

    /**
     * The callback runs after the activity's location request finishes, so it checks again that
     * the fragment is still attached before it stores the list and shows the content.
     */
    private void requestLocationList() {
        if (mainActivity != null && isAdded()) {
            mainActivity.performLocationRequest(() -> {
                if (mainActivity != null && isAdded()) {
                    locationList = mainActivity.getLocationList();
                    showContent();
                }
            });
        }
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
    }


    @Override
    public void enableView() {

    }

    @Override
    public void disableView() {

    }

    /**
     * Hides the custom keypad with INVISIBLE, so it keeps its layout space, and scrolls the view
     * back to the top once the current layout pass is done.
     */
    private void hideKeyboard() {
        customKeyboard.setVisibility(View.INVISIBLE);
        scrollView.post(() -> scrollView.smoothScrollTo(0, scrollView.getTop()));
    }

    /**
     * Looks for an exact, case-sensitive match on the reference and stops at the first match. A
     * type equal to the l2_type string, ignoring case, marks a slow charger, and any other type
     * counts as fast.
     */
    private boolean checkCharger() {
        for (ChargingLocation location : locationList) {
            if (location.getReference().equals(chargePointId)) {
                isFastCharger = !location.getType().equalsIgnoreCase(getString(R.string.l2_type));
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the page adapter to show the current-charge page and makes it rebuild its pages.
     */
    private void resetAdapter() {
        pageAdapter.shouldShowCurrentCharge = true;
        pageAdapter.notifyDataSetChanged();
        isMobilePinChecked = false;
    }

}
