/*
 * Declares the news calls: fetching a user's news, and marking several news items seen or unseen
 * in one request.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.NewsResponse;

import io.reactivex.Observable;

public interface NewsService extends Service {

    Observable<NewsResponse> getNewsByUserId(String userID, String token);

    Observable<BaseResponse> doUpdateSeenMultiple(String userID, String newsIDList, String isSeen, String token);
}
