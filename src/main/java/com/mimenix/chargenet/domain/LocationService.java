/*
 * Declares one call that fetches the active charging-point locations for a user, given a token.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.LocationListResponse;

import io.reactivex.Observable;

public interface LocationService extends Service {

    Observable<LocationListResponse> getActiveChargingPointLocations(String userID, String token);
}
