package com.mimenix.chargenet.dto;

/**
 * One balance-history row: when, what kind of entry and the amount, all as the server writes them.
 */
public class Balance {
    /**
     * Kept as text, so sort or format it where it is shown.
     */
    private String timestamp;
    private String type;
    /**
     * Also text, so any parsing or totals happen where it is used.
     */
    private String amount;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }
}
