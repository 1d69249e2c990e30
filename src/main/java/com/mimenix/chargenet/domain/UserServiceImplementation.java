/*
 * Implements UserService by passing each account call to the API of the ChargeNetService given at
 * construction. It returns the resulting Observable without subscribing to it. Most methods pass
 * their arguments through in the same order; sign-up reorders them into the API's order, and
 * device registration adds a fixed device type. The caller subscribes, chooses the threads and
 * reads success and errors from the response.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.CardResponse;
import com.mimenix.chargenet.model.response.CustomerResponse;
import com.mimenix.chargenet.model.response.LoginResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;

import io.reactivex.Observable;

public class UserServiceImplementation implements UserService {

    /**
     * Sent as deviceType when the push device is registered.
     */
    private static final String DEVICE_TYPE = "android";

    /**
     * getApi() is read in every method, so each request uses whatever API object it returns at
     * that moment.
     */
    private ChargeNetService chargeNetService;

    public UserServiceImplementation(ChargeNetService chargeNetService) {
        this.chargeNetService = chargeNetService;
    }

    @Override
    public Observable<LoginResponse> doLoginService(String userName, String password, String token, String loginMode) {
        // loginMode goes to the API as given; no mode value is checked here.
        return chargeNetService.getApi().doLoginAPI(userName, password, token, loginMode);
    }

    @Override
    public Observable<BaseResponse> doLogOut(String loginID, String token) {
        return chargeNetService.getApi().doLogOut(loginID, token);
    }

    @Override
    public Observable<BaseResponse> doCreateAccountService(String firstName, String lastName, String userName, String password, String email, String gender, String title,
                                                           String mobile, String address, String organizationName, String organizationAddress, String telephone,
                                                           String country, String token, String profilePicUrl, String rfid, String status) {
        // Reorders the arguments from screen order into the API's order: username, password and
        // token first, then the contact and organisation fields, last name before first name, then
        // country, address, picture URL, RFID and status. Every argument is a String, so a swap
        // here sends a value under the wrong field with no compile error. For example, passing
        // firstName where lastName goes would store the names reversed.
        return chargeNetService.getApi().doCreateAccountAPI(userName, password, token, gender, title, mobile, email, organizationAddress, organizationName, telephone,
                lastName, firstName, country, address, profilePicUrl, rfid, status);
    }

    @Override
    public Observable<CustomerResponse> getCustomer(String userName, String token) {
        return chargeNetService.getApi().getCustomer(userName, token);
    }

    @Override
    public Observable<BaseResponse> doUpdateCustomer(String userID, String password, String token, String gender, String title, String mobile, String email,
                                                     String organizationAddress, String organizationName, String telephone, String lastName, String firstName,
                                                     String country, String address, String picURL, String rfid) {
        // Passes all sixteen values through unchanged, because the interface already lists them in
        // the API's order.
        return chargeNetService.getApi().doUpdateCustomer(userID, password, token, gender, title, mobile, email, organizationAddress, organizationName, telephone,
                lastName, firstName, country, address, picURL, rfid);
    }

    @Override
    public Observable<BaseResponse> doCheckUsername(String userName) {
        // This and doResendPin are the only two calls here that send no token.
        return chargeNetService.getApi().doCheckUsername(userName);
    }

    @Override
    public Observable<BaseResponse> doCheckEmail(String email, String token) {
        return chargeNetService.getApi().doCheckEmail(email, token);
    }

    @Override
    public Observable<BaseResponse> doActivateUser(String userID, String pin, String token) {
        return chargeNetService.getApi().doActivateUser(userID, pin, token);
    }

    @Override
    public Observable<BaseResponse> doResendPin(String userID, String userName) {
        return chargeNetService.getApi().doResendPin(userID, userName);
    }

    @Override
    public Observable<BaseResponse> doCheckDuplicateEmail(String userID, String email, String token) {
        return chargeNetService.getApi().doCheckDuplicateEmail(userID, email, token);
    }

    @Override
    public Observable<CardResponse> doGetGenieCards(String userID, String token) {
        return chargeNetService.getApi().doGetGenieCards(userID, token);
    }

    @Override
    public Observable<BaseResponse> doDeleteGenieCards(String cardID, String token) {
        // The card is named by its card id alone; no user id is sent.
        return chargeNetService.getApi().doDeleteGenieCards(cardID, token);
    }

    @Override
    public Observable<BaseResponse> doChangePrimaryGenieCard(String cardID, String token) {
        return chargeNetService.getApi().doChangePrimaryGenieCard(cardID, token);
    }

    @Override
    public Observable<BaseResponse> doAddDeviceByUserId(String userID, String deviceID, String token) {
        // Puts DEVICE_TYPE between deviceID and token, so callers never supply it.
        return chargeNetService.getApi().doAddDeviceByUserId(userID, deviceID, DEVICE_TYPE, token);
    }

    @Override
    public Observable<BaseResponse> doAddRFID(String userID, String rfid, String token) {
        return chargeNetService.getApi().doAddRFID(userID, rfid, token);
    }

    @Override
    public Observable<BaseResponse> doResetPassword(String userName, String token) {
        return chargeNetService.getApi().doResetPassword(userName, token);
    }
}
