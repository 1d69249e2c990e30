/*
 * Carries the reply to the charge point status check; Gson fills mobilePin and userId only from
 * JSON keys spelled exactly that way.
 */
package com.mimenix.chargenet.model.response;

public class ChargePointStatusResponse extends BaseResponse {
    private String mobilePin;
    private String userId;

    public void setMobilePin(String mobilePin) {
        this.mobilePin = mobilePin;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobilePin() {
        return mobilePin;
    }
}
