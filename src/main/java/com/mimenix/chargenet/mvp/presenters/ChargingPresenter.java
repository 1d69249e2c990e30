package com.mimenix.chargenet.mvp.presenters;

/**
 * Contract for the charging screen's presenter; each call starts one request whose result is
 * delivered to the attached ChargingView.
 */
public interface ChargingPresenter extends Presenter {

    void doStartCharging(String amount, String ccvNumber);

    void doStopCharging(String cardNumber, String expiryDate, String cardHolderName, String ccvNumber);

    void doRating(String message, int feedbackMode);

    void getChargePointStatus(String message);

    /**
     * Page number and page size are passed to the service unchanged.
     */
    void getTransactions(int pageNumber, int pageSize);

    void doFavourite(String chargePointCode, String mode);

    void getOnGoingCharge();
}
