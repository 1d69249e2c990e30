/*
 * Declares one call that fetches MQTTDataResponse, given only the session token.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.MQTTDataResponse;

import io.reactivex.Observable;

public interface MQTTService extends Service {

    Observable<MQTTDataResponse> getMQTTData(String token);
}
