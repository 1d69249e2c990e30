package com.mimenix.chargenet.mvp.presenters;

/**
 * Contract for account summary, balance and paged balance history.
 */
public interface TransactionPresenter extends Presenter {

    void getSummary();

    void getBalance();

    /**
     * The limit and offset select one page of history.
     */
    void getBalanceHistory(int limit, int offset);
}
