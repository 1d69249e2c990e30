/*
 * Declares the charging calls a presenter makes: starting and stopping a charge at a charge point,
 * rating a finished transaction, reading a point's status, paging through transactions, marking a
 * favourite and asking for a running charge. Each method returns an Observable of the parsed
 * response and takes the session token as its last argument.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;

import io.reactivex.Observable;

public interface ChargingService extends Service {

    Observable<StartChargingResponse> doStartChargingService(String userReferenceID, String chargePointReferenceID, String token);

    Observable<BaseResponse> doStopChargingService(String userReferenceID, String energyString, String chargePointReference, String timeString, String token);

    Observable<BaseResponse> doRating(String transactionID, int rating, String token);

    Observable<ChargePointStatusResponse> getChargePointStatus(String userID, String chargePointReferenceID, String token);

    Observable<TransactionListResponse> getTransactions(String userID, int limit, int offset, String token);

    Observable<BaseResponse> doFavourite(String userID, String chargePointReferenceID, String value, String token);

    Observable<OngoingChargeResponse> getOnGoingCharge(String userID, String token);
}
