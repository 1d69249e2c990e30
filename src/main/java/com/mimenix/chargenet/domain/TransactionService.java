package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.BalanceHistoryResponse;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.SummaryResponse;

import io.reactivex.Observable;

/**
 * GetBalance lives on the Identity host, the summary and history on the Transaction host; callers
 * build this service on the instance of the call they make.
 */
public interface TransactionService extends Service {

    /**
     * Typed as BaseResponse, so the balance itself comes back in message.
     */
    Observable<BaseResponse> getBalance(String userID, String token);

    Observable<SummaryResponse> getSummary(String userID, String token);

    /**
     * limit and offset are passed on unchanged for paging.
     */
    Observable<BalanceHistoryResponse> getBalanceHistory(String userID, int limit, int offset, String token);
}
