/*
 * Loads MQTT data from MQTTService with the stored token and passes it to an MQTTView. getMQTTData
 * subscribes on the scheduler's background thread, receives on its main thread and keeps the
 * observer in the inherited disposable. Results with error code 0 are shown; other codes and
 * stream failures become errors under the MQTT key.
 */
package com.mimenix.chargenet.mvp.presenters;

import android.app.Activity;

import com.mimenix.chargenet.domain.MQTTService;
import com.mimenix.chargenet.domain.Service;
import com.mimenix.chargenet.model.response.MQTTDataResponse;
import com.mimenix.chargenet.mvp.views.MQTTView;
import com.mimenix.chargenet.mvp.views.View;
import com.mimenix.chargenet.util.IScheduler;

import io.reactivex.observers.DisposableObserver;

public class MQTTPresenterImplementation extends BasePresenter implements MQTTPresenter {

    private MQTTView mqttView;

    public MQTTPresenterImplementation(Activity activity, Service service, IScheduler scheduler) {
        super(activity, service, scheduler);
    }

    @Override
    public void attachView(View view) {
        if (view instanceof MQTTView) {
            mView = mqttView = (MQTTView) view;
        }
    }

    @Override
    public void getMQTTData() {
        // Stores the running request, so onDestroy can dispose it.
        disposable = getMQTTDataObservable();
    }

    private DisposableObserver<MQTTDataResponse> getMQTTDataObservable() {
        try {
            // Only the token is sent, no user id.
            return getService().getMQTTData(preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getMQTTDataObserver());
        } catch (Exception e) {

        }
        // Reached when building or subscribing throws; disposable then holds null.
        return null;
    }

    private DisposableObserver<MQTTDataResponse> getMQTTDataObserver() {
        return new DisposableObserver<MQTTDataResponse>() {
            @Override
            public void onNext(MQTTDataResponse response) {
                // Code 0 shows the data; any other value, such as 1 or -1, sends the server's
                // error message instead.
                if(response.getErrorCode() == 0) {
                    mqttView.showMQTTDataResponse(response);
                } else {
                    mqttView.showErrorMessage("MQTT", "Error", response.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mqttView.showErrorMessage("MQTT", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private MQTTService getService() {
        return (MQTTService) mService;
    }
}
