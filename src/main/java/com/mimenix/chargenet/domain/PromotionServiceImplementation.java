/*
 * Implements PromotionService by passing each call to the API of the ChargeNetService given at
 * construction. It returns the Observable without subscribing to it.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.PromotionResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;

import io.reactivex.Observable;

public class PromotionServiceImplementation implements PromotionService {

    private ChargeNetService chargeNetService;

    public PromotionServiceImplementation(ChargeNetService chargeNetService) {
        this.chargeNetService = chargeNetService;
    }

    @Override
    public Observable<PromotionResponse> getPromotions(String userID, String token) {
        return chargeNetService.getApi().getPromotions(userID, token);
    }

    @Override
    public Observable<BaseResponse> doRedeemPromotions(String promotionID, String couponID, String chargePointOwnerID, String userID, String token) {
        // doRedeemPromotions maps to the API's singular doRedeemPromotion, with all five string
        // arguments in the same order. Swapping two ids gives no compile error.
        return chargeNetService.getApi().doRedeemPromotion(promotionID, couponID, chargePointOwnerID, userID, token);
    }
}
