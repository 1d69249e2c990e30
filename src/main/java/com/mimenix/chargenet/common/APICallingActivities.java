package com.mimenix.chargenet.common;

/**
 * Holds only the service-type enum and has no state of its own.
 */
public class APICallingActivities {

    /**
     * The backend each ChargeNetService instance talks to.
     */
    public enum ChargeNetServiceType {
        Identity, Transaction, Portal, Promotion, News
    }
}
