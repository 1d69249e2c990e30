/*
 * Callbacks a user presenter uses to hand each account, login, PIN and card result to a screen. A
 * screen must implement every one of them, so the login, activation and card screens each leave
 * empty the callbacks for calls they never make.
 */
package com.mimenix.chargenet.mvp.views;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.CardResponse;
import com.mimenix.chargenet.model.response.CustomerResponse;
import com.mimenix.chargenet.model.response.LoginResponse;

public interface UserView extends View {

    void showLoginResponse(LoginResponse response);

    void showLogOutResponse(BaseResponse response);

    void showCreateAccountResponse(BaseResponse response);

    void showCustomerResponse(CustomerResponse response);

    void showUpdateCustomerResponse(BaseResponse response);

    void showCheckUsernameResponse(BaseResponse response);

    void showCheckEmailResponse(BaseResponse response);

    void showActivateUserResponse(BaseResponse response);

    void showResendPinResponse(BaseResponse response);

    void showDuplicateEmailResponse(BaseResponse response);

    /**
     * Carries the user's payment cards; the card screen refills its list from this response.
     */
    void showGenieCardResponse(CardResponse response);

    void showGenieCardDeleteResponse(BaseResponse response);

    void showChangePrimaryCardResponse(BaseResponse response);

    void showAddDeviceResponse(BaseResponse response);

    void showAddRDIFResponse(BaseResponse response);

    void showResetPasswordResponse(BaseResponse response);
}
