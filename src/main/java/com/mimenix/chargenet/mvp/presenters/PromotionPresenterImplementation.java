/*
 * Lists promotions for the stored user and redeems a coupon, reporting results to a PromotionView.
 * Each public method subscribes a PromotionService request, carrying the stored userID and token,
 * on the scheduler's background thread with results on its main thread. It stores the observer in
 * the inherited disposable. Both observers use the same success rule, a non-positive error code
 * with no error message, and report everything else under the CUSTOMER key.
 */
package com.mimenix.chargenet.mvp.presenters;

import android.app.Activity;

import com.mimenix.chargenet.domain.PromotionService;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.PromotionResponse;
import com.mimenix.chargenet.mvp.views.PromotionView;
import com.mimenix.chargenet.mvp.views.View;
import com.mimenix.chargenet.util.IScheduler;

import io.reactivex.observers.DisposableObserver;

public class PromotionPresenterImplementation extends BasePresenter implements PromotionPresenter {

    /**
     * Set with mView in attachView; both observers report through it.
     */
    private PromotionView mPromotionView;

    /**
     * The constructor takes a PromotionService rather than any Service, matching the cast in
     * getService.
     */
    public PromotionPresenterImplementation(Activity activity, PromotionService service, IScheduler scheduler) {
        super(activity, service, scheduler);
    }

    @Override
    public void attachView(View view) {
        if (view instanceof PromotionView) {
            mView = mPromotionView = (PromotionView) view;
        }
    }

    @Override
    public void getPromotions() {
        disposable = getPromotionsObservable();
    }

    private DisposableObserver<PromotionResponse> getPromotionsObservable() {
        try {
            return getService().getPromotions(preferences.getString("userID", ""), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getPromotionsObserver());
        } catch (Exception e) {

        }
        // Null comes back when building or subscribing throws.
        return null;
    }

    private DisposableObserver<PromotionResponse> getPromotionsObserver() {
        return new DisposableObserver<PromotionResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                mPromotionView.showErrorMessage("CUSTOMER", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onNext(PromotionResponse response) {
                // Success needs error code 0 or below and a null error message; for example code
                // -1 with no message is shown as promotions, while code 0 with a message is shown
                // as an error.
                if(response.getErrorCode() <= 0 && response.getErrorMessage() == null) {
                    mPromotionView.showGetPromotionResponse(response);
                }  else {
                    // Error responses show the server's own text; the stream failure path above
                    // uses a fixed text instead.
                    mPromotionView.showErrorMessage("CUSTOMER", "Error", response.getErrorMessage());
                }
            }
        };
    }

    @Override
    public void redeemPromotion(String promotionId, String couponId, String chargePointOwnerId) {
        disposable = redeemPromotionsObservable(promotionId, couponId, chargePointOwnerId);
    }

    /**
     * Returns the BaseResponse observer it subscribes, or null when the request could not be made.
     */
    private DisposableObserver<BaseResponse> redeemPromotionsObservable(String promotionId, String couponId, String chargePointOwnerId) {
        try {
            // Promotion id, coupon id and charge point owner id come before the stored user id
            // and token.
            return getService().doRedeemPromotions(promotionId, couponId, chargePointOwnerId, preferences.getString("userID", ""),  preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(redeemPromotionsObserver());
        } catch (Exception e) {

        }
        return null;
    }


    private DisposableObserver<BaseResponse> redeemPromotionsObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                mPromotionView.showErrorMessage("CUSTOMER", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onNext(BaseResponse response) {
                // Same rule as the promotion list: code 3 fails even with no message, and code 0
                // fails if a message is present.
                if(response.getErrorCode() <= 0 && response.getErrorMessage() == null) {
                    mPromotionView.showRedeemPromotionResponse(response);
                }  else {
                    mPromotionView.showErrorMessage("CUSTOMER", "Error", response.getErrorMessage());
                }
            }
        };
    }

    /**
     * Casts mService each time; a failed cast throws inside the caller's try and leads to a null
     * return.
     */
    private PromotionService getService() {
        return (PromotionService) mService;
    }
}
