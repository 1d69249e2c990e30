/*
 * Declares the charging requests a view can trigger: starting and stopping a charge, rating a
 * transaction, checking or favouriting a charge point, and fetching past transactions or the
 * ongoing charge.
 */
package com.mimenix.chargenet.mvp.presenters;

public interface ChargingPresenter extends Presenter {

    void doStartCharging(String userReferenceId, String chargePointReferenceId);

    void doStopCharging(String userReferenceId, String energy, String chargePointReference, String time);

    void doRating(String transactionId, int rating);

    void getChargePointStatus(String chargePointCode);

    /**
     * The limit and offset are passed to the service unchanged.
     */
    void getTransactions(int limit, int offset);

    void doFavourite(String chargePointCode, String mode);

    void getOnGoingCharge();
}
