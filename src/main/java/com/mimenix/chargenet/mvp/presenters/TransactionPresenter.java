package com.mimenix.chargenet.mvp.presenters;

/**
 * Contract for account summary, balance and paged balance history.
 */
public interface TransactionPresenter extends Presenter {

    void getSummary();

    void getBalance();

    /**
     * Page number and page size select one page of history.
     */
    void getBalanceHistory(int pageNumber, int pageSize);
}
