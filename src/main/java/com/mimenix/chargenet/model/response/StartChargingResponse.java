/*
 * Carries the transaction and user reference returned when a charge is started; Gson fills both
 * fields by their exact names.
 */
package com.mimenix.chargenet.model.response;

public class StartChargingResponse extends BaseResponse {
    private String transactionID;
    private String userReference;

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUserReference(String userReference) {
        this.userReference = userReference;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getUserReference() {
        return userReference;
    }
}
