/*
 * Implements ChargingService by passing each call, with its arguments in the same order, to the
 * API object of the ChargeNetService given at construction. Nothing is subscribed, cached or
 * changed here. The caller subscribes to the returned Observable and picks the threads, so when
 * the request runs and how its errors are handled are up to the caller.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;

import io.reactivex.Observable;

public class ChargingServiceImplementation implements ChargingService {

    /**
     * getApi() is called afresh in every method, so each request uses the object getApi() returns
     * at that moment.
     */
    private ChargeNetService chargeNetService;

    public ChargingServiceImplementation(ChargeNetService chargeNetService) {
        this.chargeNetService = chargeNetService;
    }

    @Override
    public Observable<StartChargingResponse> doStartChargingService(String userReferenceID, String chargePointReferenceID, String token) {
        // Start and stop map to the API's doStartTransaction and doStopTransaction; the stop call
        // sends energy and time as the strings the caller built.
        return chargeNetService.getApi().doStartTransaction(userReferenceID, chargePointReferenceID, token);
    }

    @Override
    public Observable<BaseResponse> doStopChargingService(String userReferenceID, String energyString, String chargePointReference, String timeString, String token) {
        return chargeNetService.getApi().doStopTransaction(userReferenceID, energyString, chargePointReference, timeString, token);
    }

    @Override
    public Observable<BaseResponse> doRating(String transactionID, int rating, String token) {
        return chargeNetService.getApi().doRating(transactionID, rating, token);
    }

    @Override
    public Observable<ChargePointStatusResponse> getChargePointStatus(String userID, String chargePointReferenceID, String token) {
        return chargeNetService.getApi().getChargePointStatus(userID, chargePointReferenceID, token);
    }

    @Override
    public Observable<TransactionListResponse> getTransactions(String userID, int limit, int offset, String token) {
        // limit and offset page the list and go to the server untouched; no bound is checked here.
        return chargeNetService.getApi().getTransactions(userID, limit, offset, token);
    }

    @Override
    public Observable<BaseResponse> doFavourite(String userID, String chargePointReferenceID, String value, String token) {
        return chargeNetService.getApi().doFavourite(userID, chargePointReferenceID, value, token);
    }

    @Override
    public Observable<OngoingChargeResponse> getOnGoingCharge(String userID, String token) {
        return chargeNetService.getApi().getOnGoingCharge(userID, token);
    }
}
