/*
 * Declares loading news and marking several news items as seen.
 */
package com.mimenix.chargenet.mvp.presenters;

public interface NewsPresenter extends Presenter {

    void getNews();

    void doUpdateSeenMultiple(String newsIds, String seen);

}
