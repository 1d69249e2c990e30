/*
 * Carries one charging transaction's data: fourteen string fields and three int fields, each with
 * one setter and one getter that store and return the value unchanged. No values are derived or
 * cross-checked, so for example end_time is not compared with start_time and session_time is not
 * computed from them. Any unset string reads back null.
 */
package com.mimenix.chargenet.dto;

public class Transaction {
	 /**
	  * chg_amount and energy_consumption are strings; any sums across transactions must parse them
	  * first.
	  */
	 private String chg_amount;
	    /**
	     * The int fields chg_point_id, network_id and rating default to 0, so an unset id or
	     * rating cannot be told apart from a real 0.
	     */
	    private int chg_point_id;
	    private String chg_point_owner;
	    private String chg_point_ref;
	    private String customer_username;
	    /**
	     * Times are kept as text in whatever format the setter was given; nothing here parses or
	     * orders them.
	     */
	    private String end_time;
	    private String energy_consumption;
	    private int network_id;
	    private String network_owner;
	    private String network_ref;
	    /**
	     * Rating is an int with no range check, so any value, negative included, is kept.
	     */
	    private int rating;
	    private String ref_id;
	    private String session_time;
	    private String start_time; 
	    private String trs_id;
	    private String trs_status;
	    private String user_id;

	    public void setChg_amount(String chg_amount)
	    {
	        this.chg_amount = chg_amount;
	    }

	    /**
	     * Takes a primitive, so a null id cannot reach this field; passing a null Integer fails on
	     * unboxing before the call runs.
	     */
	    public void setChg_point_id(int chg_point_id)
	    {
	        this.chg_point_id = chg_point_id;
	    }

	    public void setChg_point_owner(String chg_point_owner)
	    {
	        this.chg_point_owner = chg_point_owner;
	    }

	    public void setChg_point_ref(String chg_point_ref)
	    {
	        this.chg_point_ref = chg_point_ref;
	    }

	    public void setCustomer_username(String customer_username)
	    {
	        this.customer_username = customer_username;
	    }

	    public void setEnd_time(String end_time)
	    {
	        this.end_time = end_time;
	    }

	    public void setEnergy_consumption(String energy_consumption)
	    {
	        this.energy_consumption = energy_consumption;
	    }

	    public void setNetwork_id(int network_id)
	    {
	        this.network_id = network_id;
	    }

	    public void setNetwork_owner(String network_owner)
	    {
	        this.network_owner = network_owner;
	    }

	    public void setNetwork_ref(String network_ref)
	    {
	        this.network_ref = network_ref;
	    }

	    public void setRating(int rating)
	    {
	        this.rating = rating;
	    }

	    public void setRef_id(String ref_id)
	    {
	        this.ref_id = ref_id;
	    }

	    public void setSession_time(String session_time)
	    {
	        this.session_time = session_time;
	    }

	    public void setStart_time(String start_time)
	    {
	        this.start_time = start_time;
	    }

	    public void setTrs_id(String trs_id)
	    {
	        this.trs_id = trs_id;
	    }

	    public void setTrs_status(String trs_status)
	    {
	        this.trs_status = trs_status;
	    }

	    public void setUser_id(String user_id)
	    {
	        this.user_id = user_id;
	    }

	    /**
	     * Getters follow a different order from the setters, but each returns only its own field.
	     */
	    public String getUser_id()
	    {
	        return user_id;
	    }

	    public String getTrs_id()
	    {
	        return trs_id;
	    }

	    public String getTrs_status()
	    {
	        return trs_status;
	    }


	    public String getRef_id()
	    {
	        return ref_id;
	    }

	    public String getCustomer_username()
	    {
	        return customer_username;
	    }

	    public String getChg_point_owner()
	    {
	        return chg_point_owner;
	    }

	    public String getNetwork_owner()
	    {
	        return network_owner;
	    }

	    public String getChg_point_ref()
	    {
	        return chg_point_ref;
	    }

	    public String getNetwork_ref()
	    {
	        return network_ref;
	    }

	    public String getEnergy_consumption()
	    {
	        return energy_consumption;
	    }

	    public int getNetwork_id()
	    {
	        return network_id;
	    }

	    public int getChg_point_id()
	    {
	        return chg_point_id;
	    }

	    public String getChg_amount()
	    {
	        return chg_amount;
	    }

	    public String getSession_time()
	    {
	        return session_time;
	    }

	    public String getStart_time()
	    {
	        return start_time;
	    }

	    public String getEnd_time()
	    {
	        return end_time;
	    }

	    public int getRating()
	    {
	        return rating;
	    }

}
