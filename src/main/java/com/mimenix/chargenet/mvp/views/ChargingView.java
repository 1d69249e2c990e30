/*
 * Callbacks a charging presenter uses to hand each parsed response back to the screen, one for
 * each ChargingService call.
 */
package com.mimenix.chargenet.mvp.views;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;

public interface ChargingView extends View {

    void showStartChargingResponse(StartChargingResponse response);

    /**
     * Stop, rating and favourite results arrive as a plain BaseResponse, so the screen reads only
     * success, the errors and message.
     */
    void showStopChargingResponse(BaseResponse response);

    void showRatingResponse(BaseResponse response);

    void showChargePointStatus(ChargePointStatusResponse response);

    void showTransactionsResponse(TransactionListResponse response);

    void showSetFavouriteResponse(BaseResponse response);

    void showOngoingChargingResponse(OngoingChargeResponse response);
}
