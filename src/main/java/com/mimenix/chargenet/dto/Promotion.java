/*
 * Bundles the values for one promotion record as eleven string fields, such as coupon, user,
 * charge point and promo ids, each with a plain setter and getter. Values are stored and returned
 * exactly as given, with no checks, defaults or links between fields, and any field not set reads
 * as null.
 */
package com.mimenix.chargenet.dto;

public class Promotion {
	private String couponID;
	private String promotionMessage;
	private String userID;
	private String promotionType;
	private String chargePointID;
	/**
	 * bulkInsertString is stored like the other fields; nothing in this class builds or splits it.
	 */
	private String bulkInsertString;
	private String isActive;
	/**
	 * timestamp and isActive are text, so comparing times or testing the active state means
	 * parsing the strings the setter received.
	 */
	private String timestamp;
	private String promoID;
	private String picURL;
	private String transactionID;


	public void setBulkInsertString(String bulkInsertString)
	{
		this.bulkInsertString=bulkInsertString;
	}
	
	public void setChargePointID(String chargePointID)
	{
		this.chargePointID=chargePointID;
	}
	
	

	/**
	 * Setters overwrite any earlier value, including with null.
	 */
	public void setCouponID(String couponID)
	{
		this.couponID=couponID;
	}


	public void setIsActive(String isActive)
	{
		this.isActive=isActive;
	}

	public void setPicURL(String picURL)
	{
		this.picURL=picURL;
	}
	public void setPromoID(String promoID)
	{
		this.promoID=promoID;
	}

	public void setPromotionMessage(String promotionMessage)
	{
		this.promotionMessage=promotionMessage;
	}

	public void setPromotionType(String promotionType)
	{
		this.promotionType=promotionType;
	}

	public void setTimestamp(String timestamp)
	{
		this.timestamp=timestamp;
	}

	public void setTransactionID(String transactionID)
	{
		this.transactionID=transactionID;
	}

	public void setUserID(String userID)
	{
		this.userID=userID;
	}





	public String getCouponID()
	{
		return this.couponID;
	}
	
	public String getPromotionMessage()
	{
		return this.promotionMessage;
	}

	public String getUserID()
	{
		return this.userID;
	}

	public String getPromotionType()
	{
		return this.promotionType;
	}

	public String getChargePointID()
	{
		return this.chargePointID;
	}
	
	public String getBulkInsertString()
	{
		return this.bulkInsertString;
	}
	public String getIsActive()
	{
		return this.isActive;
	}
	
	public String getTimestamp()
	{
		return this.timestamp;
	}
	
	public String getPromoID()
	{
		return this.promoID;
	}
	
	public String getPicURL()
	{
		return this.picURL;
	}
	
	public String getTransactionID()
	{
		return this.transactionID;
	}
}
