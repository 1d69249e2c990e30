/*
 * Adds a list of News items to BaseResponse's status fields; the list stays null until it is set.
 */
package com.mimenix.chargenet.model.response;

import com.mimenix.chargenet.dto.News;

import java.util.List;

public class NewsResponse extends BaseResponse {
    private List<News> newsList;

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public List<News> getNewsList() {
        return newsList;
    }
}
