/*
 * Callbacks for a news screen: one receives the news list, the other the result of the
 * update-seen-multiple call.
 */
package com.mimenix.chargenet.mvp.views;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.NewsResponse;

public interface NewsView extends View {

    void showNewsResponse(NewsResponse response);

    void showUpdateSeenMultipleResponse(BaseResponse response);
}
