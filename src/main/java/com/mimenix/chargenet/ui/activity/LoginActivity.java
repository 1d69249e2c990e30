/*
 * Gathers credentials by three routes and passes every route into performLoginRequest: the trimmed
 * user name and password from the form, a Google account's email and ID token returned through
 * onActivityResult, or a Facebook user ID and access token given to the callback registered in
 * onCreate. performLoginRequest remembers the last credentials and mode so that a failed LOGIN can
 * be sent again, checks the network and calls the user presenter. showLoginResponse opens
 * ActivateUserActivity for error code 19 and MainActivity otherwise, and closes this screen in
 * both cases. A provider failure shows an alert naming that provider.
 */
package com.mimenix.chargenet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.textfield.TextInputLayout;
import com.mimenix.chargenet.BaseApplication;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.common.IGoogleTrackingKeys;
import com.mimenix.chargenet.domain.UserServiceImplementation;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.CardResponse;
import com.mimenix.chargenet.model.response.CustomerResponse;
import com.mimenix.chargenet.model.response.LoginResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.UserPresenter;
import com.mimenix.chargenet.mvp.presenters.UserPresenterImplementation;
import com.mimenix.chargenet.mvp.views.UserView;
import com.mimenix.chargenet.ui.custom.view.CNRoundedButton;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;
import com.mimenix.chargenet.util.ChargeNetEncoder;

/**
 * The launcher: logs in with user name and password, or with a Google or Facebook account
 * (loginMode "normal", "google" or "facebook"). A stored session goes straight to MainActivity.
 */
public class LoginActivity extends BaseActivity implements UserView {

    /**
     * Request code that marks the Google sign-in result in onActivityResult; any other code goes
     * to the Facebook callback manager.
     */
    private static final int GOOGLE_SIGN_IN = 1;
    /**
     * Login error code that sends the user to account activation instead of the main screen.
     */
    private static final int ERROR_NOT_ACTIVATED = 19;

    @BindView(R.id.login_view)
    LinearLayout loginView;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.txt_sign_in_with)
    TextView txtSignInWith;

    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;

    @BindView(R.id.input_layout_password)
    TextInputLayout inputLayoutPassword;

    @BindView(R.id.txt_username)
    EditText txtUserName;

    @BindView(R.id.txt_password)
    EditText txtPassword;

    @BindView(R.id.btn_login)
    CNRoundedButton btnLogin;

    @BindView(R.id.btn_google)
    Button btnGoogle;

    @BindView(R.id.btn_custom_facebook)
    Button btnCustomFacebook;

    @BindView(R.id.btn_facebook)
    LoginButton btnFacebook;

    @BindView(R.id.btn_create_account)
    Button btnCreateAccount;

    @BindView(R.id.btn_forgot_password)
    Button btnForgotPassword;

    /**
     * Made in onCreate and given every non-Google activity result; it stays null when a stored
     * session skips this screen.
     */
    private CallbackManager callbackManager;
    /**
     * The last credentials and mode sent, kept so Try again after a LOGIN failure sends them
     * unchanged.
     */
    private String userName, password, loginMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-empty token in the preferences named after the package counts as a live session;
        // the return skips layout, binding, presenter and listeners.
        if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("token", "").isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);

        // Binding must happen before the listeners below, which use scrollView and btnFacebook.
        ButterKnife.bind(this);

        initializePresenter();

        setUpGoogleAnalytics();

        // Returning false lets the scroll view still handle the touch after the keyboard is
        // hidden.
        scrollView.setOnTouchListener((view, motionEvent) -> {
            CommonUtils.getInstance().hideKeyboard(this);
            return false;
        });

        callbackManager = CallbackManager.Factory.create();
        // The email permission is requested at Facebook login.
        btnFacebook.setPermissions("email");
        btnFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // The Facebook user ID is sent as the user name and the access token as the
                // password, so the request token hashes these two.
                performLoginRequest(accessToken.getUserId(), accessToken.getToken(), "facebook");
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login is reported the same way as an error.
                showSignInFailed(getString(R.string.login_facebook));
            }

            @Override
            public void onError(FacebookException error) {
                showSignInFailed(getString(R.string.login_facebook));
            }
        });
    }

    private void setUpGoogleAnalytics() {
        Tracker t = ((BaseApplication) getApplication()).getDefaultTracker();
        t.setScreenName(IGoogleTrackingKeys.LOGIN_ID);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void initializePresenter() {
        UserServiceImplementation service = new UserServiceImplementation(ChargeNetService.getIdentityInstance());
        presenter = new UserPresenterImplementation(LoginActivity.this, service, new AppSchedular());
        presenter.attachView(this);
        presenter.onCreate();
    }

    @OnClick(R.id.btn_login)
    public void doLogin() {
        CommonUtils.getInstance().hideKeyboard(this);

        String user = txtUserName.getText().toString().trim();
        String pass = txtPassword.getText().toString().trim();
        // Errors from an earlier attempt are cleared before checking again.
        inputLayoutEmail.setError(null);
        inputLayoutPassword.setError(null);

        // The user name is checked first, so with both fields empty only the user name error
        // shows.
        if (user.isEmpty()) {
            inputLayoutEmail.setError(getString(R.string.required_username));
        } else if (pass.isEmpty()) {
            inputLayoutPassword.setError(getString(R.string.required_password));
        } else {
            performLoginRequest(user, pass, "normal");
        }
    }

    @OnClick(R.id.btn_google)
    public void signInWithGoogle() {
        try {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(R.string.login_google_server_client_id))
                    .build();
            // The result comes back in onActivityResult under GOOGLE_SIGN_IN.
            startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), GOOGLE_SIGN_IN);
        } catch (Exception e) {
            showSignInFailed(getString(R.string.login_google));
        }
    }

    @OnClick(R.id.btn_custom_facebook)
    public void signInWithFacebook() {
        try {
            // The click is passed to the library's LoginButton, whose callback registered in
            // onCreate carries on the login.
            btnFacebook.performClick();
        } catch (Exception e) {
            showSignInFailed(getString(R.string.login_facebook));
        }
    }

    @OnClick(R.id.btn_create_account)
    public void createAccount() {
        startActivity(new Intent(this, CreateAccountActivity.class));
        // The login screen is closed, so leaving the next screen does not come back here.
        finish();
    }

    @OnClick(R.id.btn_forgot_password)
    public void forgotPassword() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            try {
                // getResult throws when sign-in failed or was cancelled; the catch turns any
                // exception here into the Google failure alert.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                // The account email is sent as the user name and the ID token as the password.
                performLoginRequest(account.getEmail(), account.getIdToken(), "google");
            } catch (Exception e) {
                showSignInFailed(getString(R.string.login_google));
            }
        } else if (callbackManager != null) {
            // The Facebook SDK needs this result to finish its login and call the registered
            // callback.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showSignInFailed(String provider) {
        hideProgressBar();
        // The provider name is formatted into the message string.
        ChargeNetAlert.show(LoginActivity.this, getString(R.string.login_sign_in_failed_title),
                getString(R.string.login_sign_in_failed_message, provider));
    }

    /**
     * The token is made as for the other calls before login: SHA-1 of user name and password,
     * upper case.
     */
    private void performLoginRequest(String userName, String password, String loginMode) {
        // The fields are set before the network check, so the offline retry and the LOGIN error
        // retry send the same values.
        this.userName = userName;
        this.password = password;
        this.loginMode = loginMode;

        // Offline, nothing is sent; Try again runs this method again with the same arguments, and
        // Cancel drops it.
        if (!CommonUtils.getInstance().isNetworkConnected()) {
            ChargeNetAlert.show(LoginActivity.this, getString(R.string.warning), getString(R.string.internet_connection_lost),
                    getString(R.string.try_again),
                    getString(R.string.cancel),
                    (alertDialog, which) -> {
                        alertDialog.dismiss();
                        performLoginRequest(userName, password, loginMode);
                    }, ((alertDialog, which) -> alertDialog.dismiss())
            );
        } else if (presenter != null) {
            showProgressBar();
            // The plain string joined here is the user name followed by the password: user "user1"
            // with password "secret" is hashed as "user1secret".
            String token = ChargeNetEncoder.SHA1(userName + password);
            // A null hash is passed on as it is.
            if (token != null) {
                token = token.toUpperCase();
            }
            ((UserPresenter) presenter).doLogin(userName, password, token, loginMode);
        }
    }

    @Override
    public void showLoginResponse(LoginResponse response) {
        hideProgressBar();
        // Every response that reaches here leaves the login screen; only error code 19 goes to
        // activation instead of the main screen.
        if (response.getErrorCode() == ERROR_NOT_ACTIVATED) {
            startActivity(new Intent(this, ActivateUserActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void showMessage(String message) {
        hideProgressBar();
        ChargeNetAlert.show(LoginActivity.this, "Error", message);
    }

    @Override
    public void showErrorMessage(final String action, String title, String message) {
        hideProgressBar();
        ChargeNetAlert.show(LoginActivity.this, title, message,
                getString(R.string.try_again),
                getString(R.string.cancel),
                (alertDialog, which) -> {
                    alertDialog.dismiss();
                    // Only the LOGIN tag is sent again; for any other tag Try again just closes
                    // the alert.
                    if (action.equals("LOGIN")) {
                        performLoginRequest(userName, password, loginMode);
                    }
                },
                (alertDialog, which) -> alertDialog.dismiss());
    }

    /**
     * This and the remaining callbacks are empty because this screen only logs in.
     */
    @Override
    public void showLogOutResponse(BaseResponse response) {

    }

    @Override
    public void showCreateAccountResponse(BaseResponse response) {

    }

    @Override
    public void showCustomerResponse(CustomerResponse response) {

    }

    @Override
    public void showUpdateCustomerResponse(BaseResponse response) {

    }

    @Override
    public void showCheckUsernameResponse(BaseResponse response) {

    }

    @Override
    public void showCheckEmailResponse(BaseResponse response) {

    }

    @Override
    public void showActivateUserResponse(BaseResponse response) {

    }

    @Override
    public void showResendPinResponse(BaseResponse response) {

    }

    @Override
    public void showDuplicateEmailResponse(BaseResponse response) {

    }

    @Override
    public void showGenieCardResponse(CardResponse response) {

    }

    @Override
    public void showGenieCardDeleteResponse(BaseResponse response) {

    }

    @Override
    public void showChangePrimaryCardResponse(BaseResponse response) {

    }

    @Override
    public void showAddDeviceResponse(BaseResponse response) {

    }

    @Override
    public void showAddRDIFResponse(BaseResponse response) {

    }

    @Override
    public void showResetPasswordResponse(BaseResponse response) {

    }
}
