/*
 * Callback through which a screen receives the data from an MQTT data request.
 */
package com.mimenix.chargenet.mvp.views;

import com.mimenix.chargenet.model.response.MQTTDataResponse;

public interface MQTTView extends View {

    void showMQTTDataResponse(MQTTDataResponse response);
}
