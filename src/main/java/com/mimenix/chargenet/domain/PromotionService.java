/*
 * Declares the promotion calls: listing a user's promotions, and redeeming one for a user, named
 * by its promotion, coupon and charge-point owner ids.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.PromotionResponse;

import io.reactivex.Observable;

public interface PromotionService extends Service {

    Observable<PromotionResponse> getPromotions(String userID, String token);

    Observable<BaseResponse> doRedeemPromotions(String promotionID, String couponID, String chargePointOwnerID, String userID, String token);
}
