/*
 * Loads news for the stored user and reports which items were seen, through a NewsView. Both
 * requests go to NewsService with the stored userID and token, subscribe on the scheduler's
 * background thread, deliver on its main thread and are kept in the inherited disposable. Both
 * observers forward every response without checking its error code and leave failures unreported
 * to the view.
 */
package com.mimenix.chargenet.mvp.presenters;

import android.app.Activity;

import com.mimenix.chargenet.domain.NewsService;
import com.mimenix.chargenet.domain.Service;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.NewsResponse;
import com.mimenix.chargenet.mvp.views.NewsView;
import com.mimenix.chargenet.mvp.views.View;
import com.mimenix.chargenet.util.IScheduler;

import io.reactivex.observers.DisposableObserver;

public class NewsPresenterImplementation extends BasePresenter implements NewsPresenter {

    /**
     * Assigned with mView in attachView; both observers call it.
     */
    private NewsView mNewsView;

    public NewsPresenterImplementation(Activity activity, Service service, IScheduler scheduler) {
        super(activity, service, scheduler);
    }

    @Override
    public void attachView(View view) {
        if (view instanceof NewsView) {
            mView = mNewsView = (NewsView) view;
        }
    }

    @Override
    public void getNews() {
        // Stores the running request, so onDestroy can dispose it.
        disposable = getNewsObservable();
    }

    private DisposableObserver<NewsResponse> getNewsObservable() {
        try {
            return getService().getNewsByUserId(preferences.getString("userID", ""), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getNewsObserver());
        } catch (Exception e) {

        }
        // Null is returned when building or subscribing throws.
        return null;
    }

    private DisposableObserver<NewsResponse> getNewsObserver() {
        return new DisposableObserver<NewsResponse>() {
            @Override
            public void onComplete() {

            }

            // A failed news request reaches here and calls no view method, so the view gets
            // neither data nor an error.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(NewsResponse response) {
                // The response goes to the view as is, whatever its error code.
                mNewsView.showNewsResponse(response);
            }
        };
    }

    @Override
    public void doUpdateSeenMultiple(String newsIds, String seen) {
        disposable = updateSeenMultipleObservable(newsIds, seen);
    }

    private DisposableObserver<BaseResponse> updateSeenMultipleObservable(String newsIds, String seen) {
        try {
            // The newsIds and seen strings are sent as given, after the user id and before the
            // token.
            return getService().doUpdateSeenMultiple(preferences.getString("userID", ""),
                    newsIds, seen, preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(updateSeenMultipleObserver());
        } catch (Exception e) {

        }
        return null;
    }

    private DisposableObserver<BaseResponse> updateSeenMultipleObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onComplete() {

            }

            // As with news, a failure here produces no view call.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse response) {
                mNewsView.showUpdateSeenMultipleResponse(response);
            }
        };
    }

    /**
     * Casts mService on each call; a non-NewsService throws ClassCastException, caught in the
     * calling method's try.
     */
    NewsService getService() {
        return (NewsService) mService;
    }
}
