/*
 * Callback through which a screen receives a list of charging locations.
 */
package com.mimenix.chargenet.mvp.views;

import com.mimenix.chargenet.dto.ChargingLocation;

import java.util.List;

public interface LocationView extends View {

    void showLocationResponse(List<ChargingLocation> chargingLocationList);
}
