/*
 * Carries the details of one charging location as twenty text fields, each with one setter and one
 * getter that store and return the value unchanged. Nothing is derived, checked or converted, and
 * there is no required order between calls: any field read before its setter runs comes back null.
 * Numeric-looking data such as coordinates, amounts, power and rating stay strings, so callers
 * parse them.
 */
package com.mimenix.chargenet.dto;

public class ChargingLocation {
	 /**
	  * Field names keep their underscores and the accessors repeat them, as in
	  * setAvailability_status, so renaming a field means renaming both accessors to keep each pair
	  * matching.
	  */
	 private String address;
	    private String availability_status;
	    /**
	     * The three amount fields are stored independently; setting charge_amount never changes
	     * charge_amount_out_of_network or charge_point_amount.
	     */
	    private String charge_amount;
	    private String charge_amount_out_of_network;
	    private String charge_point_amount;
	    /**
	     * Flags such as favourite, is_exclusive and private_network are strings rather than
	     * booleans, so their true and false spellings are whatever the setter was given.
	     */
	    private String favourite;
	    private String is_exclusive;
	    /**
	     * Latitude and longitude are held as text; parse both before use, and expect null if
	     * either setter was skipped.
	     */
	    private String latitude;
	    private String location;
	    private String longitude;

	    private String mobile;
	    private String mobile_pin;
	    private String opening_hours;
	    private String pic_url;

	    private String power;
	    private String private_network;
	    private String protocol;
	    private String rating;
	    private String reference;
	    private String type;

	    /**
	     * Setters take the value as given, including null or an empty string, and overwrite any
	     * earlier value.
	     */
	    public void setAddress(String address)
	    {
	        this.address = address;
	    }

	    public void setAvailability_status(String availability_status)
	    {
	        this.availability_status = availability_status;
	    }

	    public void setCharge_amount(String charge_amount)
	    {
	        this.charge_amount = charge_amount;
	    }

	    public void setCharge_amount_out_of_network(String charge_amount_out_of_network)
	    {
	        this.charge_amount_out_of_network = charge_amount_out_of_network;
	    }

	    public void setCharge_point_amount(String charge_point_amount)
	    {
	        this.charge_point_amount = charge_point_amount;
	    }

	    public void setFavourite(String favourite)
	    {
	        this.favourite = favourite;
	    }


	    public void setIs_exclusive(String is_exclusive)
	    {
	        this.is_exclusive = is_exclusive;
	    }

	    public void setLatitude(String latitude)
	    {
	        this.latitude = latitude;
	    }
	    
	    public void setLocation(String location)
	    {
	        this.location = location;
	    }

	    public void setLongitude(String longitude)
	    {
	        this.longitude = longitude;
	    }



	    public void setMobile(String mobile)
	    {
	        this.mobile = mobile;
	    }

	    public void setMobile_pin(String mobile_pin)
	    {
	        this.mobile_pin = mobile_pin;
	    }

	    public void setOpening_hours(String opening_hours)
	    {
	        this.opening_hours = opening_hours;
	    }

	    public void setPic_url(String pic_url)
	    {
	        this.pic_url = pic_url;
	    }

	    public void setPower(String power)
	    {
	        this.power = power;
	    }

	    public void setPrivate_network(String private_network)
	    {
	        this.private_network = private_network;
	    }

	    public void setProtocol(String protocol)
	    {
	        this.protocol = protocol;
	    }

	    public void setRating(String rating)
	    {
	        this.rating = rating;
	    }

	    public void setReference(String reference)
	    {
	        this.reference = reference;
	    }

	    public void setType(String type)
	    {
	        this.type = type;
	    }


	    public String getReference()
	    {
	        return this.reference;
	    }
	    
	    
	    /**
	     * Getters are ordered differently from the setters and fields, but each returns only its
	     * own field.
	     */
	    public String getLongitude()
	    {
	        return this.longitude;
	    }
	    
	    
	    public String getLatitude()
	    {
	        return this.latitude;
	    }
	    
	    public String getLocation()
	    {
	        return this.location;
	    }
	    
	    public String getAvailability_status()
	    {
	        return this.availability_status;
	    }
	    
	    
	    public String getAddress()
	    {
	        return this.address;
	    }



	    public String getCharge_point_amount()
	    {
	        return this.charge_point_amount;
	    }

	    public String getCharge_amount()
	    {
	        return this.charge_amount;
	    }

	    public String getCharge_amount_out_of_network()
	    {
	        return this.charge_amount_out_of_network;
	    }


	    public String getPower()
	    {
	        return this.power;
	    }

	    public String getPic_url()
	    {
	        return this.pic_url;
	    }

	    public String getOpening_hours()
	    {
	        return this.opening_hours;
	    }


	    public String getType()
	    {
	        return this.type;
	    }

	    public String getRating()
	    {
	        return this.rating;
	    }

	    public String getPrivate_network()
	    {
	        return this.private_network;
	    }

	    public String getIs_exclusive()
	    {
	        return this.is_exclusive;
	    }

	    public String getFavourite()
	    {
	        return this.favourite;
	    }
	    public String getMobile()
	    {
	        return this.mobile;
	    }

	    public String getProtocol()
	    {
	        return this.protocol;
	    }

	    public String getMobile_pin()
	    {
	        // Returns the stored string as set, with no masking or formatting applied.
	        return this.mobile_pin;
	    }

}
