/*
 * Implements NewsService by passing each call to the API of the ChargeNetService it was built
 * with, keeping the arguments in the same order.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.NewsResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;

import io.reactivex.Observable;

public class NewsServiceImplementation implements NewsService {

    private ChargeNetService chargeNetService;

    public NewsServiceImplementation(ChargeNetService chargeNetService) {
        this.chargeNetService = chargeNetService;
    }

    @Override
    public Observable<NewsResponse> getNewsByUserId(String userID, String token) {
        return chargeNetService.getApi().getNewsByUserId(userID, token);
    }

    @Override
    public Observable<BaseResponse> doUpdateSeenMultiple(String userID, String newsIDList, String isSeen, String token) {
        // newsIDList and isSeen go out as single strings, exactly as the caller formats them;
        // nothing here splits or checks them.
        return chargeNetService.getApi().doUpdateSeenMultiple(userID, newsIDList, isSeen, token);
    }
}
