/*
 * Holds the customer profile that getCustomer returns, on top of the success and error fields of
 * BaseResponse. Every field is a String, including the card count, so a caller that needs a number
 * must parse it and handle null when the key is missing.
 */
package com.mimenix.chargenet.model.response;

/**
 * Profile of the logged-in customer; Gson maps each field by its exact JSON key.
 */
public class CustomerResponse extends BaseResponse {
    private String username;
    private String title;
    /**
     * Snake-case names such as first_name are the JSON keys themselves; renaming a field stops it
     * from being filled.
     */
    private String first_name;
    private String last_name;
    private String gender;
    private String email;
    private String mobile;
    private String telephone;
    private String address;
    private String country;
    private String organization_name;
    private String organization_address;
    /**
     * userRFID is camel-case while the fields around it are snake-case; each spelling is the key
     * the mapping looks for.
     */
    private String userRFID;
    /**
     * The card count is kept as text, so parse it before comparing and expect null if the response
     * leaves it out.
     */
    private String no_of_cards;
    private String profile_pic_url;

    /**
     * Setters and getters follow the field names, underscores included, so getFirst_name returns
     * first_name as it is.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public void setOrganization_address(String organization_address) {
        this.organization_address = organization_address;
    }

    public void setUserRFID(String userRFID) {
        this.userRFID = userRFID;
    }

    public void setNo_of_cards(String no_of_cards) {
        this.no_of_cards = no_of_cards;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    /**
     * Getters return the stored value with no trimming and no default, so any of them may return
     * null.
     */
    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public String getOrganization_address() {
        return organization_address;
    }

    public String getUserRFID() {
        return userRFID;
    }

    public String getNo_of_cards() {
        return no_of_cards;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }
}
