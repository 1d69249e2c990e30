/*
 * Turns user-account and card actions from a view into calls on a UserService and routes each
 * reply back to an attached UserView. Every public action stores in the inherited disposable field
 * a subscription built by a private helper. The helper runs the service call on the background
 * scheduler and delivers the result on the main scheduler to a matching observer. Login and
 * account creation write identity values into the shared preferences, and most later calls read
 * userID, token, userName or loginID back from there. Those calls therefore send empty strings
 * until a login (or, for userID, an account creation) has stored them.
 */
package com.mimenix.chargenet.mvp.presenters;

import android.app.Activity;

import com.mimenix.chargenet.domain.UserService;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.CardResponse;
import com.mimenix.chargenet.model.response.CustomerResponse;
import com.mimenix.chargenet.model.response.LoginResponse;
import com.mimenix.chargenet.mvp.views.UserView;
import com.mimenix.chargenet.mvp.views.View;
import com.mimenix.chargenet.util.ChargeNetEncoder;
import com.mimenix.chargenet.util.IScheduler;

import io.reactivex.observers.DisposableObserver;

/**
 * Each action pairs a builder, which subscribes to a service call, with an observer, which chooses
 * between a success callback and an error or message callback on the view.
 */
public class UserPresenterImplementation extends BasePresenter implements UserPresenter {

    /**
     * Typed reference to the same view held in mView. Every observer below calls it, so a UserView
     * must be attached before any reply arrives.
     */
    private UserView mUserView;

    /**
     * Passes the activity, service and scheduler to the base class; getService later casts the
     * stored service back to UserService.
     */
    public UserPresenterImplementation(Activity activity, UserService userService, IScheduler scheduler) {
        super(activity, userService, scheduler);
    }

    @Override
    public void attachView(View view) {
        // A view that is not a UserView, or a null view, leaves both mView and mUserView
        // unchanged. Both fields are assigned together so the base class and this class refer to
        // the same view.
        if (view instanceof UserView) {
            mView = mUserView = (UserView) view;
        }

    }

    @Override
    public void doLogin(String userName, String password, String token, String loginMode) {
        // Replaces whatever subscription was held in disposable. If building the request throws,
        // null is stored and the view receives no callback.
        disposable = doLoginObservable(userName, password, token, loginMode);
    }

    private DisposableObserver<LoginResponse> doLoginObservable(String userName, String password, String token, String loginMode) {
        try {
            // String.valueOf turns a null user name, password or login mode into the
            // four-character text null, while token is passed unchanged. observeOn makes every
            // observer callback run on the main scheduler so the view can be touched. subscribeOn
            // moves the network work to the background scheduler wherever it appears in the chain.
            return getService().doLoginService(String.valueOf(userName), String.valueOf(password), token, String.valueOf(loginMode))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doLoginObserver());

        } catch (Exception e) {
        }

        // Reached only when building the chain threw; the exception is discarded.
        return null;
    }

    /**
     * A fresh observer is made per request because a DisposableObserver can be subscribed only
     * once.
     */
    private DisposableObserver<LoginResponse> doLoginObserver() {
        return new DisposableObserver<LoginResponse>() {
            @Override
            public void onNext(LoginResponse loginResponse) {
                if (loginResponse != null) {
                    // Error code 19 is treated like success even when a message is present, and
                    // any other code counts as success when the message is null. For example, code
                    // 19 with a message stores the session, code 3 with a message only shows it,
                    // and code 3 without a message stores it.
                    if (loginResponse.getErrorCode() != 19 && loginResponse.getErrorMessage() != null)
                        mUserView.showMessage(loginResponse.getErrorMessage());
                    else {
                        // These five keys are the session state read by later calls: loginID by
                        // doLogOut, userName by getCustomer, userRFID by doCreateAccount, userID
                        // by the card, device, RFID, activation and update calls, and token by
                        // most of them.
                        preferences.edit().putString("loginID", loginResponse.getLoginID()).apply();
                        preferences.edit().putString("token", loginResponse.getToken()).apply();
                        preferences.edit().putString("userName", loginResponse.getUserName()).apply();
                        preferences.edit().putString("userRFID", loginResponse.getUserRFID()).apply();
                        preferences.edit().putString("userID", loginResponse.getUserID()).apply();

                        // Called only after all five writes are handed to preferences, so the view
                        // hears of success after the session values are saved.
                        mUserView.showLoginResponse(loginResponse);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Every transport or parsing failure ends here with a fixed text. The throwable is
                // not passed on and no preferences are written.
                mUserView.showErrorMessage("LOGIN", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doLogOut() {
        // Stores the logout subscription in disposable, replacing any earlier one.
        disposable = doLogOutObservable();
    }


    private DisposableObserver<BaseResponse> doLogOutObservable() {

        try {
            // Sends the stored loginID and token, which default to empty strings when no login has
            // stored them.
            return getService().doLogOut(preferences.getString("loginID", ""), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doLogOutObserver());

        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<BaseResponse> doLogOutObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // A null response and a response without an error message both count as success,
                // so showLogOutResponse can receive null. Only a non-null error message is shown
                // as an error.
                if (baseResponse == null || baseResponse.getErrorMessage() == null)
                    mUserView.showLogOutResponse(baseResponse);
                else
                    mUserView.showErrorMessage("LOG_OUT", "Error", baseResponse.getErrorMessage());
            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("LOG_OUT", "Error", "Something went wrong. Please try again");

            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doCreateAccount(String firstName, String lastName, String userName, String password, String email, String gender, String title, String mobile, String address, String organizationName, String organizationAddress, String telephone, String country, String token, String profilePicUrl, String status) {
        // Sixteen caller values are forwarded; the builder adds the stored userRFID, so an earlier
        // login affects what is sent.
        disposable = doCreateAccountObservable(firstName, lastName, userName, password, email, gender, title, mobile, address, organizationName, organizationAddress, telephone, country, token, profilePicUrl, status);
    }


    private DisposableObserver<BaseResponse> doCreateAccountObservable(String firstName, String lastName, String userName, String password, String email, String gender, String title, String mobile, String address, String organizationName, String organizationAddress, String telephone, String country, String token, String profilePicUrl, String status) {

        try {
            // The first thirteen values go through String.valueOf, so a null becomes the text
            // null; token, profilePicUrl and status pass through as given. The stored userRFID is
            // inserted before status and falls back to the empty string.
            return getService().doCreateAccountService(String.valueOf(firstName), String.valueOf(lastName), String.valueOf(userName), String.valueOf(password), String.valueOf(email), String.valueOf(gender), String.valueOf(title), String.valueOf(mobile), String.valueOf(address), String.valueOf(organizationName), String.valueOf(organizationAddress), String.valueOf(telephone), String.valueOf(country), token, profilePicUrl, preferences.getString("userRFID", ""), status)
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doCreateAccountObserver());

        } catch (Exception e) {
        }

        // As in every builder, a failure while building is swallowed, and the caller stores null
        // in disposable.
        return null;
    }

    private DisposableObserver<BaseResponse> doCreateAccountObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse != null) {

                    // The error message takes priority over the message. When both are null, or
                    // the response is null, the view gets no callback at all.
                    if (baseResponse.getErrorMessage() != null)
                        mUserView.showMessage(baseResponse.getErrorMessage());
                    else if (baseResponse.getMessage() != null) {
                        // On success the response message is kept as userID, which doActivateUser,
                        // doResendPin and the other userID-based calls then read. It overwrites
                        // any userID from an earlier login.
                        preferences.edit().putString("userID", baseResponse.getMessage()).apply();
                        mUserView.showCreateAccountResponse(baseResponse);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("CREATE_ACCOUNT", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void getCustomer() {
        // Looks up the customer by the stored userName and token, which are written only by a
        // login.
        disposable = getCustomerObservable();
    }


    private DisposableObserver<CustomerResponse> getCustomerObservable() {

        try {
            return getService().getCustomer(preferences.getString("userName", ""), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(getCustomerObserver());

        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<CustomerResponse> getCustomerObserver() {
        return new DisposableObserver<CustomerResponse>() {
            @Override
            public void onNext(CustomerResponse baseResponse) {
                // Unlike the other observers, this one reads the response without a null test. It
                // routes any error message to showErrorMessage under the CUSTOMER tag rather than
                // to showMessage.
                if (baseResponse.getErrorMessage() != null) {
                    mUserView.showErrorMessage("CUSTOMER", "Error", baseResponse.getErrorMessage());
                } else
                    mUserView.showCustomerResponse(baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("CUSTOMER", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doUpdateCustomer(String password, String gender, String title, String mobile, String email, String organizationAddress, String organizationName, String telephone, String lastName, String firstName, String country, String address, String picURL, String rfid) {
        // Parameters are forwarded in the caller's order; the builder reorders them for the
        // service and adds the stored userID and token.
        disposable = doUpdateCustomerObservable(password, gender, title, mobile, email, organizationAddress, organizationName, telephone, lastName, firstName, country, address, picURL, rfid);

    }


    private DisposableObserver<BaseResponse> doUpdateCustomerObservable(String password, String gender, String title, String mobile, String email, String organizationAddress, String organizationName, String telephone, String lastName, String firstName, String country, String address, String picURL, String rfid) {
        try {
            // mobile, email and telephone are trimmed, so a null in any of them throws inside the
            // try, and the method returns null without sending anything or notifying the view. The
            // other fields, password included, skip String.valueOf, so nulls reach the service as
            // nulls. The stored userID comes first, then password, then the stored token.
            return getService().doUpdateCustomer(preferences.getString("userID", ""), password, preferences.getString("token", ""), gender, title, mobile.trim(), email.trim(), organizationAddress, organizationName, telephone.trim(), lastName, firstName, country, address, picURL, rfid)
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doUpdateCustomerObserver());
        } catch (Exception e) {
        }
        return null;
    }

    private DisposableObserver<BaseResponse> doUpdateCustomerObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // Code 24 is checked first and shows the code itself as the title: for example,
                // the title 24 with the server message. Other replies follow the same success rule
                // as doLogOut, where a null response or no error message means success.
                if (baseResponse != null && baseResponse.getErrorCode() == 24) {
                    mUserView.showErrorMessage("CUSTOMER_UPDATE", baseResponse.getErrorCode() + "", baseResponse.getErrorMessage());
                } else if (baseResponse == null || baseResponse.getErrorMessage() == null)
                    mUserView.showUpdateCustomerResponse(baseResponse);
                else
                    mUserView.showErrorMessage("CUSTOMER_UPDATE", "Error", baseResponse.getErrorMessage());
            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("CUSTOMER_UPDATE", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doCheckUsername(String username) {
        // Needs no stored session; only the given user name is sent.
        disposable = doCheckUsernameObservable(username);
    }


    private DisposableObserver<BaseResponse> doCheckUsernameObservable(String username) {

        try {
            return getService().doCheckUsername(String.valueOf(username))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doCheckUsernameObserver());

        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<BaseResponse> doCheckUsernameObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // Any positive error code shows the server message. Zero, a negative code or a
                // null response all reach showCheckUsernameResponse. For example, code 1 shows the
                // message, while code 0 with a message still counts as success. The observers that
                // follow use the same test, up to doResetPassword.
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showMessage(baseResponse.getErrorMessage());
                else
                    mUserView.showCheckUsernameResponse(baseResponse);

            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("CHECK_USER", "Error", "Something went wrong. Please try again");

            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doCheckEmail(String email, String token) {
        // The token is passed unchanged, while a null email becomes the text null.
        disposable = doCheckEmailObservable(email, token);
    }

    private DisposableObserver<BaseResponse> doCheckEmailObservable(String email, String token) {

        try {
            return getService().doCheckEmail(String.valueOf(email), token)
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doCheckEmailObserver());

        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<BaseResponse> doCheckEmailObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showMessage(baseResponse.getErrorMessage());
                else
                    mUserView.showCheckEmailResponse(baseResponse);

            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("CHECK_EMAIL", "Error", "Something went wrong. Please try again");

            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doActivateUser(String pin, String token) {
        // The userID comes from preferences and is normally stored by doCreateAccount; pin and
        // token come from the caller.
        disposable = doActivateUserObservable(pin, token);
    }


    private DisposableObserver<BaseResponse> doActivateUserObservable(String pin, String token) {

        try {
            return getService().doActivateUser(preferences.getString("userID", ""), pin, token)
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doActivateUserObserver());
        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<BaseResponse> doActivateUserObserver() {
        return new DisposableObserver<BaseResponse>() {

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showMessage(baseResponse.getErrorMessage());
                else
                    mUserView.showActivateUserResponse(baseResponse);

            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("ACTIVATE_USER", "Error", "Something went wrong. Please try again");

            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doResendPin() {
        disposable = doResendPinObservable();
    }

    private DisposableObserver<BaseResponse> doResendPinObservable() {
        try {
            // Unlike doActivateUser, no caller token is supplied. The second argument is always
            // the empty string, and only the stored userID varies.
            return getService().doResendPin(preferences.getString("userID", ""), "")
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doResendPinObserver());
        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<BaseResponse> doResendPinObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showMessage(baseResponse.getErrorMessage());
                else
                    mUserView.showResendPinResponse(baseResponse);

            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("RESEND_PIN", "Error", "Something went wrong. Please try again");

            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doCheckDuplicateEmail(String email) {
        disposable = doCheckDuplicateEmailObservable(email);
    }

    private DisposableObserver<BaseResponse> doCheckDuplicateEmailObservable(String email) {
        try {
            // Unlike doCheckEmail, this call also sends the stored userID and uses the stored
            // token instead of one from the caller.
            return getService().doCheckDuplicateEmail(preferences.getString("userID", ""), String.valueOf(email), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doCheckDuplicateEmailObserver());
        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<BaseResponse> doCheckDuplicateEmailObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showMessage(baseResponse.getErrorMessage());
                else
                    mUserView.showDuplicateEmailResponse(baseResponse);

            }

            @Override
            public void onError(Throwable e) {
                // Shares the CHECK_EMAIL tag with doCheckEmailObserver, so the tag alone does not
                // tell the view which of the two checks failed.
                mUserView.showErrorMessage("CHECK_EMAIL", "Error", "Something went wrong. Please try again");

            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doGetGenieCards() {
        disposable = doGetGenieCardsObservable();
    }

    private DisposableObserver<CardResponse> doGetGenieCardsObservable() {
        try {
            // Fetches cards for the stored userID and token; the reply type is CardResponse rather
            // than BaseResponse.
            return getService().doGetGenieCards(preferences.getString("userID", ""), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doGetGenieCardsObserver());
        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<CardResponse> doGetGenieCardsObserver() {
        return new DisposableObserver<CardResponse>() {
            @Override
            public void onNext(CardResponse baseResponse) {
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showMessage(baseResponse.getErrorMessage());
                else
                    mUserView.showGenieCardResponse(baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                // All three card observers report failures under the same CARD_DETAILS tag.
                mUserView.showErrorMessage("CARD_DETAILS", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void doDeleteGenieCards(String cardId) {
        disposable = doDeleteGenieCardsObservable(cardId);
    }

    private DisposableObserver<BaseResponse> doDeleteGenieCardsObservable(String cardId) {
        try {
            // Deleting a card and changing the primary card send only the card id and the stored
            // token, with no userID.
            return getService().doDeleteGenieCards(cardId, preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doDeleteGenieCardsObserver());
        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<BaseResponse> doDeleteGenieCardsObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showMessage(baseResponse.getErrorMessage());
                else
                    mUserView.showGenieCardDeleteResponse(baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("CARD_DETAILS", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doChangePrimaryGenieCard(String cardId) {
        disposable = doChangePrimaryGenieCardObservable(cardId);
    }

    private DisposableObserver<BaseResponse> doChangePrimaryGenieCardObservable(String cardId) {
        try {
            return getService().doChangePrimaryGenieCard(cardId, preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doChangePrimaryGenieCardObserver());
        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<BaseResponse> doChangePrimaryGenieCardObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showMessage(baseResponse.getErrorMessage());
                else
                    mUserView.showChangePrimaryCardResponse(baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("CARD_DETAILS", "Error", "Something went wrong. Please try again");
            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doAddDeviceByUserId(String deviceId) {
        // Same pattern as every public action: the builder's result, possibly null, replaces
        // disposable.
        disposable = doAddDeviceObservable(deviceId);
    }

    private DisposableObserver<BaseResponse> doAddDeviceObservable(String deviceId) {
        try {
            // Sends the given device id together with the stored userID and token.
            return getService().doAddDeviceByUserId(preferences.getString("userID", ""), deviceId, preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doAddDeviceObserver());
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return null;
    }

    private DisposableObserver<BaseResponse> doAddDeviceObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // Positive codes go to showErrorMessage with the server message, not to
                // showMessage as in the card observers.
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showErrorMessage("ADD_DEVICE", "Error", baseResponse.getErrorMessage());
                else
                    mUserView.showAddDeviceResponse(baseResponse);

            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("ADD_DEVICE", "Error", "Something went wrong. Please try again");

            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doAddRFID(String rfid) {
        disposable = doAddRFIDObservable(rfid);
    }

    private DisposableObserver<BaseResponse> doAddRFIDObservable(String rfid) {
        try {
            // String.valueOf turns a null rfid into the text null before it is sent.
            return getService().doAddRFID(preferences.getString("userID", ""), String.valueOf(rfid), preferences.getString("token", ""))
                    .observeOn(scheduler.mainThread())
                    .subscribeOn(scheduler.backgroundThread())
                    .subscribeWith(doAddRFIDObserver());
        } catch (Exception e) {
        }

        return null;
    }

    private DisposableObserver<BaseResponse> doAddRFIDObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // A positive code shows the fixed generic text, so the server's own error message
                // is not displayed for this action.
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showErrorMessage("ADD_RFID", "Error", "Something went wrong. Please try again");
                else
                    mUserView.showAddRDIFResponse(baseResponse);

            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("ADD_RFID", "Error", "Something went wrong. Please try again");

            }

            @Override
            public void onComplete() {

            }
        };
    }


    @Override
    public void doResetPassword(String userName) {
        disposable = doResetPasswordObservable(userName);
    }

    private DisposableObserver<BaseResponse> doResetPasswordObservable(String userName) {
        try {
            // The reset token is derived locally from the user name alone through
            // ChargeNetEncoder.SHA1 and upper-cased before sending, so a lowercase hash text
            // becomes all capitals. If the hash is null or empty, or SHA1 throws, no request is
            // sent, null is returned and the view is not notified.
            String token = ChargeNetEncoder.SHA1(userName);
            if (token != null && !token.isEmpty())
                return getService().doResetPassword(userName, token.toUpperCase())
                        .observeOn(scheduler.mainThread())
                        .subscribeOn(scheduler.backgroundThread())
                        .subscribeWith(doResetPasswordObserver());
        } catch (Exception e) {
        }

        return null;
    }


    private DisposableObserver<BaseResponse> doResetPasswordObserver() {
        return new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // Positive codes show the server message through showErrorMessage under
                // FORGOT_PASSWORD.
                if (baseResponse != null && baseResponse.getErrorCode() > 0)
                    mUserView.showErrorMessage("FORGOT_PASSWORD", "Error", baseResponse.getErrorMessage());
                else
                    mUserView.showResetPasswordResponse(baseResponse);

            }

            @Override
            public void onError(Throwable e) {
                mUserView.showErrorMessage("FORGOT_PASSWORD", "Error", "Something went wrong. Please try again");

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Every builder reaches the service through this cast of the inherited mService. The
     * constructor passes the UserService up, so the cast holds as long as the base class stores
     * that same object.
     */
    private UserService getService() {
        return (UserService) mService;
    }

}
