package com.mimenix.chargenet.model.response;

import com.mimenix.chargenet.dto.Transaction;

import java.util.List;

/**
 * One page of the user's charging transactions; null when the field is absent.
 */
public class TransactionListResponse extends BaseResponse {
    /**
     * Check for null before iterating. An empty page arrives as an empty list, a missing field as
     * null.
     */
    private List<Transaction> transactionList;

    public void setTransactionList(List<Transaction> transactionList) {
        this.transactionList = transactionList;
    }

    public List<Transaction> getTransactionList() {
        return transactionList;
    }
}
