/*
 * Declares what a screen asks of the account presenter. Only doLogin, doCreateAccount,
 * doCheckEmail and doActivateUser take a token, and none takes a user id, unlike the matching
 * UserService calls. Those values come from the presenter's side, where BasePresenter's shared
 * preferences hold token and userID.
 */
package com.mimenix.chargenet.mvp.presenters;

/**
 * Contract for login, sign-up, profile, cards and device registration; results go to the attached
 * UserView.
 */
public interface UserPresenter extends Presenter {

    void doLogin(String userName, String password, String token, String loginMode);

    void doLogOut();

    /**
     * Takes sixteen values: the service's list without rfid.
     */
    void doCreateAccount(String firstName, String lastName, String userName, String password, String email, String gender, String title, String mobile, String address, String organizationName, String organizationAddress, String telephone, String country, String token, String profilePicUrl, String status);

    void getCustomer();

    void doUpdateCustomer(String password, String gender, String title, String mobile, String email, String organizationAddress, String organizationName, String telephone, String lastName, String firstName, String country, String address, String picURL, String rfid);

    void doCheckUsername(String userName);

    void doCheckEmail(String email, String token);

    void doActivateUser(String pin, String token);

    /**
     * Takes no arguments, though the service call needs both the user id and the username.
     */
    void doResendPin();

    void doCheckDuplicateEmail(String email);

    void doGetGenieCards();

    void doDeleteGenieCards(String cardID);

    void doChangePrimaryGenieCard(String cardID);

    void doAddDeviceByUserId(String deviceID);

    void doAddRFID(String rfid);

    void doResetPassword(String userName);
}
