/*
 * Declares listing promotions and redeeming one for a charge point owner.
 */
package com.mimenix.chargenet.mvp.presenters;

public interface PromotionPresenter extends Presenter {

    void getPromotions();

    void redeemPromotion(String promotionId, String couponId, String chargePointOwnerId);

}
