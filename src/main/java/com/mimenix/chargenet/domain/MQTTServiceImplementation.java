/*
 * Implements MQTTService by handing the token to the ChargeNetService API and returning that
 * Observable as it is; the caller subscribes and handles errors.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.MQTTDataResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;

import io.reactivex.Observable;

public class MQTTServiceImplementation implements MQTTService {

    private ChargeNetService chargeNetService;

    public MQTTServiceImplementation(ChargeNetService chargeNetService) {
        this.chargeNetService = chargeNetService;
    }

    @Override
    public Observable<MQTTDataResponse> getMQTTData(String token) {
        return chargeNetService.getApi().getMQTTData(token);
    }
}
