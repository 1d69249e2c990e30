/*
 * Carries one stored card's details as six text fields and one boolean, each with a plain setter
 * and getter and no checks or conversion.
 */
package com.mimenix.chargenet.dto;

public class CreditCard {
	private String id_genie_card_details;
    private String acquire_token;
    private String card_status;
    /**
     * The card number and expiry date are text, so their format is whatever the setter received;
     * nothing here masks, validates or parses them.
     */
    private String mask_card_no;
    private String expiry_date;
    private String card_type;
    /**
     * As a primitive, is_default starts false and cannot be null, so a card never marked is
     * indistinguishable from one explicitly set to false.
     */
    private boolean is_default;

    public  void setAcquire_token(String acquire_token)
    {
        this.acquire_token = acquire_token;
    }

    public   void setCard_status(String card_status)
    {
        this.card_status = card_status;
    }

    public  void setCard_type(String card_type)
    {
        this.card_type = card_type;
    }
    public  void setExpiry_date(String expiry_date)
    {
        this.expiry_date = expiry_date;
    }

    public   void setId_genie_card_details(String id_genie_card_details)
    {
        this.id_genie_card_details = id_genie_card_details;
    }
    public  void setMask_card_no(String mask_card_no)
    {
        this.mask_card_no = mask_card_no;
    }

    public   String getId_genie_card_details()
    {
        return  id_genie_card_details;
    }

    public   String getAcquire_token()
    {
        return acquire_token;
    }
    public   String getCard_status()
    {
        return card_status;
    }

    public  String getMask_card_no()
    {
        return  mask_card_no;
    }

    public  String getExpiry_date()
    {
        return  expiry_date;
    }

    public  String getCard_type()
    {
        return  card_type;

    }
    public  void setIs_default(boolean is_default)
    {
        this.is_default = is_default;
    }

    /**
     * Returns the same field that setIs_default writes.
     */
    public  boolean is_default()
    {
        return  is_default;

    }
}
