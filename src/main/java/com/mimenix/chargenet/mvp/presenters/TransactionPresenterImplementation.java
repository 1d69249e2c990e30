/*
 * Presents balance, summary and balance-history data to a TransactionView. Each public request
 * reads the stored user ID and token from preferences and calls the matching TransactionService
 * method. It then subscribes a new observer, which runs the call on the background scheduler and
 * delivers results on the main thread. Observers treat error code 0 as success and send anything
 * else to the view. attachView must first receive a TransactionView, because every observer calls
 * mTransactionView directly.
 */
package com.mimenix.chargenet.mvp.presenters;

import android.app.Activity;

import com.mimenix.chargenet.domain.TransactionService;
import com.mimenix.chargenet.model.response.BalanceHistoryResponse;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.SummaryResponse;
import com.mimenix.chargenet.mvp.views.TransactionView;
import com.mimenix.chargenet.mvp.views.View;
import com.mimenix.chargenet.util.IScheduler;

import io.reactivex.observers.DisposableObserver;

public class TransactionPresenterImplementation extends BasePresenter implements TransactionPresenter {

    /**
     * Points to the same object as mView once attachView accepts it, and stays null until then.
     */
    private TransactionView mTransactionView;

    public TransactionPresenterImplementation(Activity activity, TransactionService service, IScheduler scheduler) {
        super(activity, service, scheduler);
    }


    @Override
    public void attachView(View view) {
        // Views of any other type are ignored, which leaves both mView and mTransactionView
        // unchanged.
        if(view instanceof TransactionView){
            mTransactionView = (TransactionView)view;
            this.mView = this.mTransactionView;
        }
    }

    @Override
    public void getBalance() {
        // The new subscription replaces whatever disposable held before, so only the latest
        // request is kept in this shared field.
        this.disposable = getBalanceObservable();
    }

    private DisposableObserver<BaseResponse> getBalanceObservable() {
        try{
            // A missing preference falls back to an empty string, so the request is still sent.
            // subscribeOn puts the service call on the background scheduler, and observeOn
            // delivers onNext and onError on the main thread, where the view is updated.
            return getService().getBalance(preferences.getString("userID",""), preferences.getString("token","")).observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getBalanceObserver());
        }catch(Exception ex){
        }
        // Reached only if building or subscribing the chain throws; getBalance then stores null in
        // disposable.
        return null;
    }

    private DisposableObserver<BaseResponse> getBalanceObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                // Any non-zero code shows the server's text through showMessage, with no tag,
                // whereas the summary and history observers use tagged showErrorMessage calls.
                if(response.getErrorCode() == 0){
                    mTransactionView.showBalanceResponse(response);
                }else{
                    mTransactionView.showMessage(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The history's tag: the view's retry reloads the balance, then the history.
                mTransactionView.showErrorMessage("BALANCE_HISTORY", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void getSummary() {
        this.disposable = getSummaryObservable();
    }

    private DisposableObserver<SummaryResponse> getSummaryObservable() {
        try{
            return getService().getSummary(preferences.getString("userID",""), preferences.getString("token","")).observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getSummaryObserver());
        }catch (Exception e){
        }
        return null;
    }

    private DisposableObserver<SummaryResponse> getSummaryObserver() {
        return new DisposableObserver<SummaryResponse>() {
            @Override
            public void onNext(SummaryResponse response) {
                // As with the balance, error code 0 marks success.
                if(response.getErrorCode() == 0){
                    mTransactionView.showSummaryResponse(response);
                }else{
                    // The SUMMARY tag tells the view which request failed, and the server's own
                    // message is shown.
                    mTransactionView.showErrorMessage("SUMMARY","Error", response.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Stream or network failures have no response body, so a fixed message is shown
                // instead.
                mTransactionView.showErrorMessage("SUMMARY", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void getBalanceHistory(int limit, int offset) {
        // limit and offset select one page of history; they are not checked here.
        this.disposable = getBalanceHistoryObservable(limit, offset);
    }

    private DisposableObserver<BalanceHistoryResponse> getBalanceHistoryObservable(int limit,int offset) {
        try{
            // Limit and offset are passed through unchanged, in the order user ID, limit, offset,
            // token.
            return getService().getBalanceHistory(preferences.getString("userID",""),limit,offset, preferences.getString("token","")).observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getBalanceHistoryObserver());
        }catch(Exception ex){
        }
        return null;
    }

    private DisposableObserver<BalanceHistoryResponse> getBalanceHistoryObserver() {
        return new DisposableObserver<BalanceHistoryResponse>() {
            @Override
            public void onNext(BalanceHistoryResponse response) {
                if(response.getErrorCode() == 0){
                    mTransactionView.showBalanceHistory(response);
                }else{
                    // This uses the same tag as the balance observer's onError, so both failures
                    // reach the same handler in the view.
                    mTransactionView.showErrorMessage("BALANCE_HISTORY","Error", response.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mTransactionView.showErrorMessage("BALANCE_HISTORY", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private TransactionService getService(){
        // The constructor passes a TransactionService up to BasePresenter, and this cast relies on
        // that.
        return (TransactionService)this.mService;
    }
}
