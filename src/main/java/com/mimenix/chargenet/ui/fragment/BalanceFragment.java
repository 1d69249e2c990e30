/*
 * Shows the user's balance and a paged list of top-up history. Each setup resets the list and asks
 * the presenter for the balance. A successful balance reply starts a history request on a second
 * presenter, and each history page is appended to balanceList and moves offset forward by its
 * size. Scrolling to the end, pull-to-refresh and the alert retries all re-enter through
 * performBalanceRequest. offset decides whether the full-screen progress bar appears, and
 * mainActivity, presenter and isViewVisible are inherited from BaseFragment.
 */
package com.mimenix.chargenet.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mimenix.chargenet.domain.TransactionServiceImplementation;
import com.mimenix.chargenet.dto.Balance;
import com.mimenix.chargenet.model.response.BalanceHistoryResponse;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.SummaryResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.TransactionPresenter;
import com.mimenix.chargenet.mvp.presenters.TransactionPresenterImplementation;
import com.mimenix.chargenet.mvp.views.TransactionView;
import com.mimenix.chargenet.ui.adapter.BalanceRecyclerAdapter;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;

import java.util.ArrayList;
import java.util.List;

public class BalanceFragment extends BaseFragment implements TransactionView {

    @BindView(R.id.refresh_view)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.txt_balance_value)
    TextView txtBalanceValue;
    @BindView(R.id.balance_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txt_balance_notification)
    TextView txtNotification;

    /**
     * The same list object is handed to BalanceRecyclerAdapter, so rows are added here and then
     * announced to the adapter.
     */
    List<Balance> balanceList;
    /**
     * Number of history rows loaded so far, which is also the offset of the next page; 0 means the
     * first page is still pending.
     */
    int offset;
    /**
     * Page size sent with every history request and also passed to the scroll listener.
     */
    int limit = 10;
    private BalanceRecyclerAdapter adapter;
    /**
     * Kept apart from the inherited presenter: it talks to the transaction service and is replaced
     * on every history request.
     */
    private TransactionPresenter historyPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_balance, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }
    @Override
    protected void initializePresenter() {
        if (mainActivity != null) {
            // This presenter uses the identity service and serves the balance call; history goes
            // through historyPresenter instead.
            TransactionServiceImplementation service = new TransactionServiceImplementation(ChargeNetService.getIdentityInstance());
            presenter = new TransactionPresenterImplementation(mainActivity,service,new AppSchedular());
            presenter.attachView(this);
            presenter.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the history presenter if one was ever built.
        if (historyPresenter != null) {
            historyPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Visibility is tracked through menu visibility. Each time it turns true, the screen is
        // set up again and the list reloads from offset 0.
        isViewVisible = menuVisible;
        if (isViewVisible) {
            setUpUI();
        }
    }

    @Override
    protected void setUpToolBar() {
    }

    @Override
    protected void setUpUI() {
        // Setup needs the view to be visible, created and attached to an activity; otherwise
        // nothing happens.
        if (isViewVisible && getView() != null && mainActivity != null && isAdded()) {
            setUpGoogleAnalytics();
            SpannableString balance = new SpannableString(getString(R.string.value_total_cost,getString(R.string.default_value)));
            // The first three characters of the formatted text are drawn at 80% size. The text
            // must have at least three characters, or setSpan throws.
            balance.setSpan(new RelativeSizeSpan(0.8f), 0, 3, 0);
            txtBalanceValue.setText(balance);

            // A fresh list and a zero offset discard any rows from an earlier setup.
            balanceList = new ArrayList<>();
            offset = 0;

            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new BalanceRecyclerAdapter(balanceList, mainActivity);
            recyclerView.setAdapter(adapter);

            // Reaching the end of the list repeats the balance request, and a successful balance
            // reply then fetches the next history page. The listener of an earlier setup is
            // dropped first, so each setup keeps one.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new InfiniteScrollListener(limit,linearLayoutManager) {
                @Override
                public void onScrolledToEnd(int firstVisibleItemPosition) {
                    performBalanceRequest();
                }
            });

            // The list stays hidden until a non-empty history page arrives.
            recyclerView.setVisibility(View.INVISIBLE);
            showProgress();

            performBalanceRequest();
            // Refresh resets paging, empties the rows and starts again from the balance; each
            // setup replaces this listener.
            refreshLayout.setOnRefreshListener(() -> {
                offset = 0;
                balanceList.clear();
                adapter.notifyDataSetChanged();
                performBalanceRequest();
            });
        }
    }

    /**
     * Sends one screen-view hit for each setup of the screen.
     */
    private void setUpGoogleAnalytics() {
        if (mainActivity != null && isAdded()) {
            BaseApplication application = (BaseApplication) mainActivity.getApplication();
            Tracker tracker = application.getDefaultTracker();
            tracker.setScreenName("GOOGLE_TRACKING_ANDROID_BALANCE");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showErrorMessage(String tag, String title, String message) {
        hideProgress();
        // Nothing is shown once the fragment is detached. The tag checked below must not be null,
        // since contentEquals is called on it.
        if (mainActivity != null && isAdded()) {
            // The balance and the history calls both fail under this tag, so a retry asks for the
            // balance, whose reply then loads the history; other tags just hide the progress.
            if (tag.contentEquals("BALANCE_HISTORY")) {
                ChargeNetAlert.show(mainActivity, title, message, getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    showProgress();
                    performBalanceRequest();
                }, (dialog, which) -> dialog.dismiss());
            }
        }
    }

    @Override
    public void showSummaryResponse(SummaryResponse response) {
    }

    @Override
    public void showBalanceResponse(BaseResponse response) {
        // Only a successful reply moves on to the history; a null or failed reply ends the spinner
        // without any alert.
        if (response != null && response.isSuccess() && isAdded()) {
            // The history request goes out before the label changes. The reply's message is the
            // value shown as the balance.
            performBalanceHistoryRequest();
            txtBalanceValue.setText(getString(R.string.value_total_cost, response.getMessage()));
        }else{
            hideProgress();
        }
    }

    @Override
    public void showBalanceHistory(BalanceHistoryResponse response) {
        // Every page ends the progress, whether it is the first page or a later one.
        hideProgress();
        if (isAdded()) {
            // response must not be null. A failed or empty page leaves offset and the list
            // unchanged, so the next scroll asks for the same page again.
            if (response.isSuccess() && response.getBalanceList().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                txtNotification.setText(getString(R.string.top_up_history));
                // Read before addAll, so it is the row count before this page.
                int start = adapter.getItemCount();
                balanceList.addAll(response.getBalanceList());

                // Announces the rows of this page where they begin, after the rows already shown.
                adapter.notifyItemRangeInserted(start, response.getBalanceList().size());
                // Offset grows by the page size: after pages of 10 and 10 it goes 0 -> 10 -> 20.
                offset = offset + response.getBalanceList().size();
            }

            // Reached after any reply, so an empty first page, or a failure with no earlier rows,
            // shows the no-history notice.
            if (balanceList != null && balanceList.size() == 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                txtNotification.setText(getString(R.string.no_history));
            }
        }
    }

    @Override
    protected void updateUI() {

    }

    @Override
    public void disableView() {

    }

    @Override
    public void enableView() {

    }

    /**
     * Entry point for the first load, scrolling, refresh and retry. Offline, it hides progress and
     * shows an alert whose retry calls this method again. Online, it asks the inherited presenter
     * for the balance, and nothing is sent if that presenter was never created.
     */
    private void performBalanceRequest() {
        if (mainActivity != null && isAdded()) {
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                hideProgress();
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    showProgress();
                    performBalanceRequest();
                }, (dialog, which) -> dialog.dismiss());
            }else{
                if (presenter != null) {
                    ((TransactionPresenter) presenter).getBalance();
                }
            }
        }
    }

    /**
     * Runs after a successful balance reply. Each online call builds a fresh presenter on the
     * transaction service, keeps it in historyPresenter and asks for limit rows from offset. For
     * example, after two full pages the request is (10, 20).
     */
    private void performBalanceHistoryRequest() {
        if (mainActivity != null && isAdded()) {
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                // An offline retry repeats only the history request; cancel ends the progress
                // because no reply will come.
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    performBalanceHistoryRequest();
                }, (dialog, which) -> {
                    dialog.dismiss();
                    hideProgress();
                });
            } else {
                TransactionServiceImplementation service = new TransactionServiceImplementation(ChargeNetService.getTransactionInstance());
                historyPresenter = new TransactionPresenterImplementation(mainActivity, service, new AppSchedular());
                historyPresenter.attachView(this);
                historyPresenter.onCreate();
                historyPresenter.getBalanceHistory(limit,offset);
            }
        }
    }
    /**
     * The full-screen bar appears only while the first page loads; later pages load behind the
     * visible list.
     */
    private void showProgress() {
        if (offset==0) {
            showProgressBar();
        }
    }

    /**
     * Also stops the pull-to-refresh spinner, so one call ends both indicators.
     */
    private void hideProgress() {
        hideProgressBar();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
