/*
 * Declares one request that loads active charge point locations.
 */
package com.mimenix.chargenet.mvp.presenters;

public interface LocationPresenter extends Presenter {

    void getActiveChargingPointLocations();

}
