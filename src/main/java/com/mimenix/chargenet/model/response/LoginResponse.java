/*
 * Carries the login reply, whose six string fields Gson fills by matching field names to JSON keys
 * rather than by calling the setters. Renaming a field, even changing the case of loginID to
 * loginId, stops it from being filled and leaves its getter returning null.
 */
package com.mimenix.chargenet.model.response;

public class LoginResponse extends BaseResponse{
    private String credentials;
    private String loginID;
    private String token;
    private  String userID;
    private  String userName;
    private String userRFID;

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRFID(String userRFID) {
        this.userRFID = userRFID;
    }

    public String getCredentials() {
        return credentials;
    }

    public String getToken() {
        return token;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getUserRFID() {
        return userRFID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserID() {
        return userID;
    }
}
