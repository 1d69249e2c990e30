/*
 * Declares the account calls a presenter makes: login and logout, sign-up, and reading and
 * updating the customer profile. It also covers username and email checks, activation by PIN and
 * PIN resend, listing and deleting cards and choosing the primary one, push-device registration,
 * RFID registration and password reset. Each method returns an Observable of the parsed response.
 */
package com.mimenix.chargenet.domain;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.CardResponse;
import com.mimenix.chargenet.model.response.CustomerResponse;
import com.mimenix.chargenet.model.response.LoginResponse;

import io.reactivex.Observable;

public interface UserService extends Service {

    Observable<LoginResponse> doLoginService(String userName, String password, String token, String loginMode);

    Observable<BaseResponse> doLogOut(String loginID, String token);

    /**
     * Takes the values in the order the sign-up screen gathers them; the implementation hands each
     * to the API field of the same meaning.
     */
    Observable<BaseResponse> doCreateAccountService(String firstName, String lastName, String userName, String password, String email, String gender, String title,
                                                    String mobile, String address, String organizationName, String organizationAddress, String telephone,
                                                    String country, String token, String profilePicUrl, String rfid, String status);

    Observable<CustomerResponse> getCustomer(String userName, String token);

    /**
     * Unlike doCreateAccountService, this starts with the userID and takes no username or status.
     * Its fields come in the API's own order, not the order of the sign-up screen.
     */
    Observable<BaseResponse> doUpdateCustomer(String userID, String password, String token, String gender, String title, String mobile, String email,
                                              String organizationAddress, String organizationName, String telephone, String lastName, String firstName,
                                              String country, String address, String picURL, String rfid);

    /**
     * Only this call and doResendPin take no token.
     */
    Observable<BaseResponse> doCheckUsername(String userName);

    Observable<BaseResponse> doCheckEmail(String email, String token);

    Observable<BaseResponse> doActivateUser(String userID, String pin, String token);

    Observable<BaseResponse> doResendPin(String userID, String userName);

    /**
     * Takes the userID as well as the email, unlike doCheckEmail, which takes only the email and a
     * token.
     */
    Observable<BaseResponse> doCheckDuplicateEmail(String userID, String email, String token);

    Observable<CardResponse> doGetGenieCards(String userID, String token);

    Observable<BaseResponse> doDeleteGenieCards(String cardID, String token);

    Observable<BaseResponse> doChangePrimaryGenieCard(String cardID, String token);

    /**
     * Only the userID and deviceID are passed in; the implementation adds the device type.
     */
    Observable<BaseResponse> doAddDeviceByUserId(String userID, String deviceID, String token);

    Observable<BaseResponse> doAddRFID(String userID, String rfid, String token);

    Observable<BaseResponse> doResetPassword(String userName, String token);
}
