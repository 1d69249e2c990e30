/*
 * Holds five text values for one user with plain accessors, and can be written through Java
 * serialization.
 */
package com.mimenix.chargenet.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and streams written before the change then fail to read.
 */
public class UserData implements Serializable {

	// A DTO class for storing user data
	private String amount;
	private String token;
	private String userID;
	private String uservalue;
    private String value;

    public void setAmount(String amount)
    {
        this.amount = amount;
    }
    public void setToken(String token)
    {
        this.token = token;
    }
    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public void setUservalue(String uservalue)
    {
        this.uservalue = uservalue;
    }
    public void setValue(String value)
    {
        this.value = value;
    }

    public String  getUservalue()
    {
        return  uservalue;
    }

    public String getValue()
    {
        return value;
    }


    public String getUserID()
    {
        return userID;
    }

    public String getAmount()
    {
        return amount;
    }

    public String getToken()
    {
        return token;
    }

	
}
