/*
 * Implements TransactionService by passing balance, summary and balance-history requests to the
 * API of the ChargeNetService it holds. All three calls use that one instance, so the instance
 * passed to the constructor decides which backend answers. A caller that needs calls on different
 * backends builds one implementation for each instance.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.BalanceHistoryResponse;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.SummaryResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;

import io.reactivex.Observable;

public class TransactionServiceImplementation implements TransactionService {

    private ChargeNetService chargeNetService;

    public TransactionServiceImplementation(ChargeNetService chargeNetService) {
        this.chargeNetService = chargeNetService;
    }

    @Override
    public Observable<BaseResponse> getBalance(String userID, String token) {
        return chargeNetService.getApi().getBalance(userID, token);
    }

    @Override
    public Observable<SummaryResponse> getSummary(String userID, String token) {
        return chargeNetService.getApi().getSummary(userID, token);
    }

    @Override
    public Observable<BalanceHistoryResponse> getBalanceHistory(String userID, int limit, int offset, String token) {
        return chargeNetService.getApi().getBalanceHistory(userID, limit, offset, token);
    }
}
