/*
 * Carries the charging locations that Gson parses from the charge point listing call; the field
 * name listOfChargePoints must equal the JSON key for Gson to fill it.
 */
package com.mimenix.chargenet.model.response;

import com.mimenix.chargenet.dto.ChargingLocation;

import java.util.List;

public class LocationListResponse extends BaseResponse{
    private List<ChargingLocation> listOfChargePoints;

    public void setListOfChargePoints(List<ChargingLocation> listOfChargePoints) {
        this.listOfChargePoints = listOfChargePoints;
    }

    public List<ChargingLocation> getListOfChargePoints() {
        return listOfChargePoints;
    }
}
