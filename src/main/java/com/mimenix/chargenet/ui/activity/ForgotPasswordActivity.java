/*
 * Takes a username and asks the presenter to send a reset-password request for it. A successful
 * reply shows the server's message in an alert whose OK returns to the login screen. When the
 * device is offline, an alert offers Try Again, which repeats the request. Errors reported by the
 * presenter appear in a single-button alert. Only the reset-password, error and unused message
 * callbacks are defined for this screen; the other UserView callbacks are empty.
 */
package com.mimenix.chargenet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;

public class ForgotPasswordActivity extends BaseActivity implements UserView {

    @BindView(R.id.txt_username)
    EditText txtUsername;

    @BindView(R.id.root_view)
    RelativeLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        ButterKnife.bind(this);

        initializePresenter();

        setUpGoogleAnalytics();

        // Returning false lets the touch continue to the layout after the keyboard is hidden.
        rootView.setOnTouchListener((view, motionEvent) -> {
            CommonUtils.getInstance().hideKeyboard(this);
            return false;
        });
    }

    /**
     * Sends one screen-view hit under the forgot-password screen name each time the activity is
     * created.
     */
    private void setUpGoogleAnalytics(){ //Get a Tracker
        Tracker t = ((BaseApplication) getApplication()).getDefaultTracker();
        t.setScreenName(IGoogleTrackingKeys.FORGOT_PASSWORD_ID);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * An empty field is reported as an inline error on the field itself rather than as a toast,
     * and no request is sent.
     */
    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        CommonUtils.getInstance().hideKeyboard(this);

        if (txtUsername.getText() == null || txtUsername.getText().toString().isEmpty()) {

            txtUsername.setError(getString(R.string.required_username));

        } else {

            performSendResetPasswordEmailRequest(txtUsername.getText().toString());
        }
    }

    /**
     * Opens login and finishes this screen, so back navigation does not return here.
     */
    @OnClick(R.id.btn_back)
    public void onBack() {
        CommonUtils.getInstance().hideKeyboard(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Must run before any submit, because performSendResetPasswordEmailRequest casts and calls the
     * presenter field without a null check.
     */
    public void initializePresenter() {
        UserServiceImplementation service = new UserServiceImplementation(ChargeNetService.getIdentityInstance());
        presenter = new UserPresenterImplementation(ForgotPasswordActivity.this, service, new AppSchedular());
        presenter.attachView(this);
        presenter.onCreate();
    }

    /**
     * The isFinishing check skips the alert when the activity is closing, because showing a dialog
     * for a window that is going away can fail. Try Again calls this method again with the same
     * username, so retries can repeat.
     */
    private void performSendResetPasswordEmailRequest(String username) {
        if (!CommonUtils.getInstance().isNetworkConnected()) {
            if (!isFinishing()) {
                ChargeNetAlert.show(ForgotPasswordActivity.this, getString(R.string.warning), getString(R.string.internet_connection_lost),
                        getString(R.string.try_again),
                        getString(R.string.cancel),
                        (alertDialog, which) -> {
                            alertDialog.dismiss();
                            performSendResetPasswordEmailRequest(username);
                        }, ((alertDialog, which) -> alertDialog.dismiss())
                );
            }
        } else if (username != null) {
            showProgressBar();
            ((UserPresenter) presenter).doResetPassword(username);
        }
    }

    /**
     * Acts only on success. OK on the alert opens login and finishes this screen.
     */
    @Override
    public void showResetPasswordResponse(BaseResponse baseResponse) {
        hideProgressBar();
        if (baseResponse.isSuccess()) {
            ChargeNetAlert.show(ForgotPasswordActivity.this, getString(R.string.reset_password_alert_title), baseResponse.getMessage(),
                    getString(R.string.ok),
                    (alertDialog, which) -> {
                        alertDialog.dismiss();
                        startActivity(new Intent(ForgotPasswordActivity.this,
                                LoginActivity.class));
                        finish();
                    });
        }
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * The action argument is ignored here, and the alert offers only OK with no retry.
     */
    @Override
    public void showErrorMessage(String action, String title, String message) {
        hideProgressBar();
        ChargeNetAlert.show(ForgotPasswordActivity.this, title, message,
                getString(R.string.ok),
                (alertDialog, which) -> alertDialog.dismiss());
    }

    /**
     * Required by UserView but unused, since this screen only requests a password reset.
     */
    @Override
    public void showLoginResponse(LoginResponse response) {

    }

    @Override
    public void showLogOutResponse(BaseResponse response) {

    }

    @Override
    public void showActivateUserResponse(BaseResponse response) {

    }

    @Override
    public void showResendPinResponse(BaseResponse response) {

    }

    @Override
    public void showCheckUsernameResponse(BaseResponse response) {

    }

    @Override
    public void showCheckEmailResponse(BaseResponse response) {

    }

    @Override
    public void showCreateAccountResponse(BaseResponse response) {

    }

    @Override
    public void showUpdateCustomerResponse(BaseResponse response) {

    }

    @Override
    public void showCustomerResponse(CustomerResponse customerResponse) {

    }

    @Override
    public void showDuplicateEmailResponse(BaseResponse baseResponse) {

    }

    @Override
    public void showAddRDIFResponse(BaseResponse response) {

    }

    @Override
    public void showGenieCardResponse(CardResponse cardResponse) {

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
}
