/*
 * Callbacks for a balance screen: the balance arrives as a plain BaseResponse, while the summary
 * and the balance history each come in their own response type.
 */
package com.mimenix.chargenet.mvp.views;

import com.mimenix.chargenet.model.response.BalanceHistoryResponse;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.SummaryResponse;

public interface TransactionView extends View {

    /**
     * The balance amount is in the response message.
     */
    void showBalanceResponse(BaseResponse response);

    void showSummaryResponse(SummaryResponse response);

    void showBalanceHistory(BalanceHistoryResponse response);
}
