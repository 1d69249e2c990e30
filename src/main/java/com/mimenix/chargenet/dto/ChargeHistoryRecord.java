/*
 * Holds one charge history entry as three text values with plain accessors and no checks.
 */
package com.mimenix.chargenet.dto;

public class ChargeHistoryRecord {
	   /**
	    * Each stays null until set; amount and date stay text, so parsing falls to callers.
	    */
	   private String amount;
	    private String charger;
	    private String date;

	    public void setAmount(String amount)
	    {
	        this.amount = amount;
	    }

	    public void setCharger(String charger)
	    {
	        this.charger = charger;
	    }

	    public void setDate(String date)
	    {
	        this.date = date;
	    }

	    public String getDate()
	    {
	        return this.date;
	    }

	    public String getCharger()
	    {
	        return this.charger;
	    }

	    public String getAmount()
	    {
	        return this.amount;
	    }
}
