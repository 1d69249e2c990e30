/*
 * Turns charging actions into authenticated service requests and routes their results to a
 * ChargingView. Each public method builds an observable from the ChargingService with the stored
 * token, runs the subscription on the scheduler's background thread and delivers results on its
 * main thread. It stores the returned observer in the inherited disposable field, so each new call
 * replaces the previous one there. Each request has its own observer that maps a response or
 * failure onto a view method, tagging errors with a fixed key such as START_CHARGING. attachView
 * must receive a ChargingView first, because every observer calls the typed view field.
 */
package com.mimenix.chargenet.mvp.presenters;

import android.app.Activity;

import com.mimenix.chargenet.domain.ChargingService;
import com.mimenix.chargenet.domain.Service;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;
import com.mimenix.chargenet.mvp.views.ChargingView;
import com.mimenix.chargenet.mvp.views.View;
import com.mimenix.chargenet.util.IScheduler;

import io.reactivex.observers.DisposableObserver;

/**
 * Presenter for charging requests; all of its observers report through mChargingView rather than
 * the inherited mView.
 */
@SuppressWarnings("ALL")
public class ChargingPresenterImplementation extends BasePresenter implements ChargingPresenter {

    /**
     * Set together with the inherited mView in attachView; it stays null until a ChargingView is
     * attached.
     */
    private ChargingView mChargingView;

    public ChargingPresenterImplementation(Activity activity, Service service, IScheduler scheduler) {
        super(activity, service, scheduler);
    }

    @Override
    public void attachView(View view) {
        // A view of any other type is ignored and leaves both fields as they were, so the
        // observers keep whatever view was attached before.
        if (view instanceof ChargingView) {
            mView = mChargingView = (ChargingView) view;
        }
    }

    @Override
    public void doStartCharging(String userReferenceId, String chargePointReferenceId) {
        // The helper returns the running request, so onDestroy can dispose it.
        disposable = doStartChargingObservable(userReferenceId, chargePointReferenceId);
    }

    /**
     * Subscribes to the start request and returns the observer as the handle. subscribeOn places
     * the request on the background thread whatever its position in the chain, while observeOn
     * moves only the callbacks below it to the main thread.
     */
    private DisposableObserver<StartChargingResponse> doStartChargingObservable(String userReferenceId, String chargePointReferenceId) {
        try {
            // String.valueOf turns a null id into the text "null" rather than null, so the service
            // always receives a non-null string for both ids.
            return getService().doStartChargingService(String.valueOf(userReferenceId), String.valueOf(chargePointReferenceId), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doStartChargingObserver(userReferenceId, chargePointReferenceId));
        } catch (Exception e) {

        }
        // Reached only when building or subscribing throws, including a failed cast in getService;
        // the caller then stores null as its disposable.
        return null;
    }

    /**
     * onNext forwards every response to showStartChargingResponse without checking its error code,
     * leaving any error code for the view to handle.
     */
    private DisposableObserver<StartChargingResponse> doStartChargingObserver(String userReferenceId, String chargePointReferenceId) {
        return new DisposableObserver<StartChargingResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure of the request stream reaches here instead of onNext; the view gets
                // a fixed text, never the throwable's message.
                mChargingView.showErrorMessage("START_CHARGING", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onNext(StartChargingResponse response) {
                mChargingView.showStartChargingResponse(response);
            }
        };
    }

    @Override
    public void doStopCharging(String userReferenceId, String energy, String chargePointReference, String time) {
        disposable = doStopChargingObservable(userReferenceId, energy, chargePointReference, time);
    }

    private DisposableObserver<BaseResponse> doStopChargingObservable(String userReferenceId, String energy, String chargePointReference, String time) {
        try {
            // Energy and time are sent as strings, converted by String.valueOf like the ids, in
            // the order user, energy, charge point, time, token.
            return getService().doStopChargingService(String.valueOf(userReferenceId), String.valueOf(energy), String.valueOf(chargePointReference), String.valueOf(time), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doStopChargingObserver());
        } catch (Exception e) {

        }
        return null;
    }

    private DisposableObserver<BaseResponse> doStopChargingObserver() {
        return new DisposableObserver<BaseResponse>() {
            // Every response, whatever its error code, goes to the view.
            @Override
            public void onNext(BaseResponse response) {
                mChargingView.showStopChargingResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                mChargingView.showErrorMessage("STOP_CHARGING", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void doRating(String transactionId, int rating) {
        disposable = doRatingObservable(transactionId, rating);
    }

    private DisposableObserver<BaseResponse> doRatingObservable(String transactionId, int rating) {
        try {
            // Unlike start and stop, transactionId is passed without String.valueOf, so a null
            // stays null.
            return getService().doRating(transactionId, rating, preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doRatingObserver());
        } catch (Exception e) {

        }
        return null;
    }

    private DisposableObserver<BaseResponse> doRatingObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                mChargingView.showErrorMessage("RATING", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onNext(BaseResponse response) {
                // Only an error code of exactly 0 counts as success; for example code 1 sends the
                // server's error message to the view under the RATING key.
                if(response.getErrorCode() == 0) {
                    mChargingView.showRatingResponse(response);
                } else {
                    mChargingView.showErrorMessage("RATING", "Error", response.getErrorMessage());
                }
            }
        };
    }

    @Override
    public void getChargePointStatus(String cpCode) {
        disposable = getChargePointStatusObservable(cpCode);
    }

    private DisposableObserver<ChargePointStatusResponse> getChargePointStatusObservable(String cpCode) {
        try {
            // Unlike start and stop, the user id is read from the stored userID preference, and
            // the charge point code is sent as given.
            return getService().getChargePointStatus(preferences.getString("userID", ""), cpCode, preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getChargePointStatusObserver());
        } catch (Exception e) {

        }
        return null;
    }

    private DisposableObserver<ChargePointStatusResponse> getChargePointStatusObserver() {
        return new DisposableObserver<ChargePointStatusResponse>() {

            @Override
            public void onError(Throwable e) {
                mChargingView.showErrorMessage("CHECK_CHARGE_POINT", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ChargePointStatusResponse response) {
                // Same rule as rating: code 0 shows the status, and any other code, negative
                // included, shows the response's error message.
                if(response.getErrorCode() == 0) {
                    mChargingView.showChargePointStatus(response);
                } else {
                    mChargingView.showErrorMessage("CHECK_CHARGE_POINT", "Error", response.getErrorMessage());
                }
            }
        };
    }

    @Override
    public void getTransactions(int limit, int offset) {
        disposable = getTransactionsObservable(limit, offset);
    }

    private DisposableObserver<TransactionListResponse> getTransactionsObservable(int limit, int offset) {
        try{
            // Sends the stored user id with the page parameters and token; the observer below
            // shows the list only for error code 0.
            return getService().getTransactions(preferences.getString("userID", ""), limit, offset,
                    preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getTransactionsObserver());
        } catch (Exception e) {

        }
        return null;
    }

    private DisposableObserver<TransactionListResponse> getTransactionsObserver() {
        return new DisposableObserver<TransactionListResponse>() {

            @Override
            public void onError(Throwable e) {
                mChargingView.showErrorMessage("TRANSACTION", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(TransactionListResponse response) {
                if(response.getErrorCode() == 0) {
                    mChargingView.showTransactionsResponse(response);
                } else {
                    mChargingView.showErrorMessage("TRANSACTION", "Error", response.getErrorMessage());
                }
            }
        };
    }

    @Override
    public void doFavourite(String cpCode, String mode) {
        disposable = doFavouriteObservable(cpCode, mode);
    }

    private DisposableObserver<BaseResponse> doFavouriteObservable(String cpCode, String mode) {
        try {
            // trim() strips surrounding spaces from the code, so " CP12 " is sent as "CP12"; a
            // null code throws here and the method returns null.
            return getService().doFavourite(preferences.getString("userID", ""), cpCode.trim(), mode,
                    preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doFavouriteObserver());
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Public, unlike the other observer factories; it only builds an observer and subscribes it to
     * nothing.
     */
    public DisposableObserver<BaseResponse> doFavouriteObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                mChargingView.showErrorMessage("FAVOURITE", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(BaseResponse response) {
                // Success needs both isSuccess() and error code 0; a response with isSuccess()
                // true and code 2 is shown as an error, with getMessage() as the title argument
                // instead of the fixed Error.
                if(response.isSuccess() && response.getErrorCode() == 0) {
                    mChargingView.showSetFavouriteResponse(response);
                } else {
                    mChargingView.showErrorMessage("FAVOURITE", response.getMessage(), response.getErrorMessage());
                }
            }
        };
    }

    @Override
    public void getOnGoingCharge() {
        disposable = getOnGoingChargeObservable();
    }

    private DisposableObserver<OngoingChargeResponse> getOnGoingChargeObservable() {
        try {
            // Only the stored user id and token are sent; the observer shows the response for code
            // 0 and the error message otherwise.
            return getService().getOnGoingCharge(preferences.getString("userID", ""), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getOnGoingChargeObserver());
        } catch (Exception e) {

        }
        return null;
    }

    private DisposableObserver<OngoingChargeResponse> getOnGoingChargeObserver() {
        return new DisposableObserver<OngoingChargeResponse>() {

            @Override
            public void onError(Throwable e) {
                mChargingView.showErrorMessage("ONGOING_CHARGE", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(OngoingChargeResponse response) {
                if(response.getErrorCode() == 0) {
                    mChargingView.showOngoingChargingResponse(response);
                } else {
                    mChargingView.showErrorMessage("ONGOING_CHARGE", "Error", response.getErrorMessage());
                }
            }
        };
    }

    /**
     * Casts the inherited mService on every call; the constructor accepts any Service, so a
     * non-ChargingService fails here with ClassCastException, which the request methods catch.
     */
    ChargingService getService() {
        return (ChargingService) mService;
    }
}
