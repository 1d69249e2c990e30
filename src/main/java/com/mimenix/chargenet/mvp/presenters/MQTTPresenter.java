/*
 * Declares one request that loads MQTT data for an attached view.
 */
package com.mimenix.chargenet.mvp.presenters;

public interface MQTTPresenter extends Presenter {

    void getMQTTData();

}
