package com.mimenix.chargenet.mvp.presenters;

/**
 * Contract for listing and redeeming promotions.
 */
public interface PromotionPresenter extends Presenter {

    void getPromotions();

    /**
     * The implementation treats these three values, in order, as promoId, custCode and
     * transactionId.
     */
    void redeemPromotion(String customerCode, String signature, String transactionId);

}
