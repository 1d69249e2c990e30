package com.mimenix.chargenet.model.response;

/**
 * message holds the charge point reference of the running charge, or "false" when there is none.
 */
public class OngoingChargeResponse extends BaseResponse {
    /**
     * Null when absent. Check message for "false" before relying on it.
     */
    private String rfid;

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getRfid() {
        return rfid;
    }
}
