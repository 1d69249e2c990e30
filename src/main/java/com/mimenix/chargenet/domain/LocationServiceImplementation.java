/*
 * Implements LocationService by passing the user id and token straight to the API of the
 * ChargeNetService given at construction. It returns that Observable without subscribing to it.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.LocationListResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;

import io.reactivex.Observable;

public class LocationServiceImplementation implements LocationService {

    private ChargeNetService chargeNetService;

    public LocationServiceImplementation(ChargeNetService chargeNetService) {
        this.chargeNetService = chargeNetService;
    }

    @Override
    public Observable<LocationListResponse> getActiveChargingPointLocations(String userID, String token) {
        return chargeNetService.getApi().getActiveChargingPointLocations(userID, token);
    }
}
