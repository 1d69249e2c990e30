/*
 * Shows the user's past charging transactions as a list that loads ten at a time through a
 * ChargingPresenter and grows as the user scrolls. Each time setMenuVisibility(true) runs, setUpUI
 * resets the paging state, builds a new list and adapter, and asks for the first page. Further
 * pages come from the scroll listener, a pull to refresh or a retry dialog, and all of them go
 * through performRequest. Results come back in showTransactionsResponse, which appends the rows,
 * moves offset forward and switches between the list and a notification text. The offset field is
 * shared by the request, the progress logic and the refresh handler.
 */
package com.mimenix.chargenet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.pwittchen.infinitescroll.library.InfiniteScrollListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimenix.chargenet.BaseApplication;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.domain.ChargingServiceImplementation;
import com.mimenix.chargenet.dto.Transaction;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenter;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenterImplementation;
import com.mimenix.chargenet.mvp.views.ChargingView;
import com.mimenix.chargenet.ui.adapter.TransactionRecyclerAdapter;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;

import java.util.ArrayList;
import java.util.List;

public class ChargeHistoryFragment extends BaseFragment implements ChargingView {

    @BindView(R.id.content_view)
    LinearLayout contentView;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.txt_notification)
    TextView txtNotification;
    @BindView(R.id.history_recycler_view)
    RecyclerView recyclerView;

    /**
     * Number of transactions received so far, sent as the offset of the next request. It goes back
     * to 0 on each setup and refresh, and while it is 0 showProgress shows the full progress bar.
     */
    private int offset;
    /**
     * Page size, sent as the request limit and also given to the scroll listener.
     */
    private final int limit = 10;

    /**
     * Backing list shared with the adapter. setUpUI replaces it, while a refresh clears it in
     * place so the adapter keeps the same reference.
     */
    private List<Transaction> transactions;
    private TransactionRecyclerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge_history, parent, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Builds the charging presenter on the transaction service instance, but only once the
     * activity is set. It is stored in the inherited presenter field, which performRequest casts
     * back to ChargingPresenter.
     */
    @Override
    protected void initializePresenter() {
        if (mainActivity != null) {
            ChargeNetService netService = ChargeNetService.getTransactionInstance();
            ChargingServiceImplementation service = new ChargingServiceImplementation(netService);
            presenter = new ChargingPresenterImplementation(mainActivity, service, new AppSchedular());
            presenter.attachView(this);
            presenter.onCreate();
        }
    }

    @Override
    protected void setUpToolBar() {

    }

    /**
     * The visibility flag is stored before setUpUI runs, because setUpUI returns early unless
     * isViewVisible is true. So every time this page becomes visible it reloads from offset 0.
     */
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
        // Every condition must hold, because the body uses the activity and the bound views.
        if (mainActivity != null && isAdded() && isViewVisible && getView() != null) {
            setUpGoogleAnalytics();
            // offset is reset before showProgress, so the progress bar appears for this first
            // page.
            offset = 0;
            showProgress();
            performRequest();
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
            recyclerView.setLayoutManager(layoutManager);
            transactions = new ArrayList<>();
            adapter = new TransactionRecyclerAdapter(transactions, mainActivity);
            recyclerView.setAdapter(adapter);

            // The listener is given limit as its page size, so it asks for the next page only near
            // the end of a list that is at least one page long. The listener of an earlier visit is
            // dropped first, so each visit keeps one.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new InfiniteScrollListener(limit, layoutManager) {
                @Override
                public void onScrolledToEnd(int firstVisibleItemPosition) {
                    performRequest();
                }
            });
            // A refresh resets offset and empties the list, and tells the adapter, before it asks
            // for data. This way the new first page replaces the old rows instead of being
            // appended after them.
            refreshLayout.setOnRefreshListener(() -> {
                offset = 0;
                transactions.clear();
                adapter.notifyDataSetChanged();
                performRequest();
            });
        }
    }

        /**
         * Reports a screen view under a fixed screen name to the application's default tracker.
         */
        private void setUpGoogleAnalytics() {
            if (mainActivity != null && isAdded()) {
                BaseApplication application = (BaseApplication) mainActivity.getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.setScreenName("GOOGLE_TRACKING_ANDROID_CHARGE_HISTORY");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }


    /**
     * Hides any progress and shows the message under a fixed "Error" title, but only while the
     * fragment is attached.
     */
    @Override
    public void showMessage(String message) {
        hideProgress();
        if (mainActivity != null && isAdded()) {
            ChargeNetAlert.show(mainActivity, "Error", message);
        }
    }

    @Override
    public void showErrorMessage(String errorType, String errorTitle, String errorMessage) {
        hideProgress();
        if (mainActivity != null && isAdded()) {
            ChargeNetAlert.show(mainActivity, errorTitle, errorMessage, getString(R.string.try_again),
                    getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();

                        // Only errors of type TRANSACTION get a real retry; for other types Try
                        // again just closes the dialog. The retry keeps the current offset, so a
                        // failed page is asked for again rather than starting over.
                        if (errorType.equals("TRANSACTION")) {
                            showProgress();
                            performRequest();
                        }
                    }, (dialog, which) -> dialog.dismiss());
        }
    }

    @Override
    public void showChargePointStatus(ChargePointStatusResponse response) {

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
     * Stops both the progress bar and the swipe spinner first, so they go away even for an empty
     * or failed reply.
     */
    @Override
    public void showTransactionsResponse(TransactionListResponse response) {
        hideProgress();
        refreshLayout.setRefreshing(false);
        // Rows are added only for a successful reply with at least one transaction. An empty or
        // failed page leaves offset as it was, so the next request asks for the same offset again.
        if (response.isSuccess() && response.getTransactionList() != null && response.getTransactionList().size() > 0) {
            txtNotification.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
            int start = adapter.getItemCount();
            transactions.addAll(response.getTransactionList());
            // The range starts at the count taken before addAll and spans the rows received.
            // With 3 rows on a list of 10, it reports 3 inserts starting at 10.
            adapter.notifyItemRangeInserted(start, response.getTransactionList().size());
            // offset moves forward by the rows actually received. For example, pages of 10 and
            // then 7 give 17.
            offset += response.getTransactionList().size();
        }
        // This check is separate from the one above. An empty first page shows the notification
        // text, while an empty later page leaves the rows already shown.
        if (transactions.size() == 0) {
            txtNotification.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    private void performRequest() {
        if (mainActivity != null && isAdded()) {
            // When offline, no request is sent. The dialog's Try again button calls showProgress
            // and then performRequest again, and this repeats as long as there is no connection.
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                hideProgress();
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost),
                        getString(R.string.try_again), getString(R.string.cancel),
                        (dialog, which) -> {
                            dialog.dismiss();
                            showProgress();
                            performRequest();
                        },
                        (dialog, which) -> dialog.dismiss());
            } else {
                if (presenter != null) {
                    ((ChargingPresenter) presenter).getTransactions(limit, offset);
                }
            }
        }
    }

    /**
     * The blocking progress bar is shown only for the first page (offset 0). Later pages load
     * without it.
     */
    private void showProgress() {
        if (offset == 0) showProgressBar();
    }

    /**
     * Also stops the pull-to-refresh spinner, so every reply or error path clears both indicators.
     */
    private void hideProgress() {
        hideProgressBar();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void enableView() {

    }

    @Override
    public void disableView() {

    }

}
