/*
 * Fetches the active charge point locations for the stored user and hands the list to a
 * LocationView. getActiveChargingPointLocations subscribes a LocationService request, carrying the
 * stored userID and token, on the scheduler's background thread with results on its main thread.
 * The observer then shows either the list or an error under the LOCATION_LIST key.
 */
package com.mimenix.chargenet.mvp.presenters;

import android.app.Activity;

import com.mimenix.chargenet.domain.LocationService;
import com.mimenix.chargenet.domain.Service;
import com.mimenix.chargenet.model.response.LocationListResponse;
import com.mimenix.chargenet.mvp.views.LocationView;
import com.mimenix.chargenet.mvp.views.View;
import com.mimenix.chargenet.util.IScheduler;

import io.reactivex.observers.DisposableObserver;

public class LocationPresenterImplementation extends BasePresenter implements LocationPresenter {

    /**
     * Package-private, set with mView in attachView; the observer reads it, so a LocationView must
     * be attached before results arrive.
     */
    LocationView mLocationView;

    public LocationPresenterImplementation(Activity activity, Service service, IScheduler scheduler) {
        super(activity, service, scheduler);
    }

    @Override
    public void attachView(View view) {
        if (view instanceof LocationView) {
            mView = mLocationView = (LocationView) view;
        }
    }

    @Override
    public void getActiveChargingPointLocations() {
        // Stores the running request, so onDestroy can dispose it.
        disposable = getActiveChargingPointLocationsObservable();
    }

    private DisposableObserver<LocationListResponse> getActiveChargingPointLocationsObservable() {
        try {
            return getService().getActiveChargingPointLocations(preferences.getString("userID", ""), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getActiveChargingPointLocationsObserver());
        } catch (Exception e) {

        }
        // Reached when building or subscribing throws; the stored disposable is then null.
        return null;
    }

    private DisposableObserver<LocationListResponse> getActiveChargingPointLocationsObserver() {
        return new DisposableObserver<LocationListResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                mLocationView.showErrorMessage("LOCATION_LIST", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onNext(LocationListResponse response) {
                // All three checks must hold; for example error code 0 with an empty list falls to
                // the else branch and shows the response's error message.
                if(response != null
                        && response.getErrorCode() == 0
                        && response.getListOfChargePoints().size() > 0) {
                    mLocationView.showLocationResponse(response.getListOfChargePoints());
                } else {
                    mLocationView.showErrorMessage("LOCATION_LIST", "Error", response.getErrorMessage());
                }
            }
        };
    }

    /**
     * Casts mService each time; a service that is not a LocationService throws inside the caller's
     * try.
     */
    private LocationService getService() {
        return (LocationService) mService;
    }
}
