/*
 * Reads a PIN, rejects it when blank and sends it through the user presenter together with its
 * upper-case SHA-1, or asks the presenter to send the PIN again. Both requests first check the
 * network, and the offline alert's Try again repeats that check and the request. Results return
 * through the UserView callbacks: success on activation shows a toast and replaces this screen
 * with LoginActivity, and success on resend shows the server's message. A failure alert's Try
 * again uses the tag to choose which of the two requests to send again. The presenter is made in
 * onCreate and torn down by BaseActivity.onDestroy.
 */
package com.mimenix.chargenet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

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
import com.mimenix.chargenet.util.ChargeNetEncoder;

/**
 * Activates the new account (the stored userID) with the PIN sent to the user, or sends the PIN
 * again. Once activated the user goes on to log in.
 */
public class ActivateUserActivity extends BaseActivity implements UserView {

    /**
     * Looked up in onCreate and read only when Activate is pressed.
     */
    EditText txtPin;

    /**
     * The last trimmed PIN sent; retries from either alert reuse it rather than reading the field
     * again.
     */
    private String pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_user);

        txtPin = findViewById(R.id.txt_pin);
        findViewById(R.id.btn_activate).setOnClickListener(view -> activate());
        findViewById(R.id.btn_resend_pin).setOnClickListener(view -> resendPin());

        // The presenter must exist before any click, since both request methods skip the call
        // while it is null.
        initializePresenter();

        setUpGoogleAnalytics();
    }

    private void setUpGoogleAnalytics() {
        // The cast requires the app's Application class to be BaseApplication.
        Tracker t = ((BaseApplication) getApplication()).getDefaultTracker();
        t.setScreenName(IGoogleTrackingKeys.ACTIVATE_ACCOUNT_ID);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void initializePresenter() {
        // The presenter gets this activity as its context and an AppSchedular for its threading.
        UserServiceImplementation service = new UserServiceImplementation(ChargeNetService.getIdentityInstance());
        presenter = new UserPresenterImplementation(ActivateUserActivity.this, service, new AppSchedular());
        // The view is attached before onCreate so the presenter can report back from its first
        // call.
        presenter.attachView(this);
        presenter.onCreate();
    }

    public void activate() {
        // The keyboard is hidden before validation so the field error and alerts are not covered.
        CommonUtils.getInstance().hideKeyboard(this);

        pin = txtPin.getText().toString().trim();
        // Trimming means input of only spaces counts as empty: the field shows an error and
        // nothing is sent.
        if (pin.isEmpty()) {
            txtPin.setError(getString(R.string.activate_required_pin));
        } else {
            performActivateRequest();
        }
    }

    public void resendPin() {
        CommonUtils.getInstance().hideKeyboard(this);
        performResendPinRequest();
    }

    private void performActivateRequest() {
        // Offline, no request is made; Try again calls this method again, and Cancel drops the
        // request.
        if (!CommonUtils.getInstance().isNetworkConnected()) {
            ChargeNetAlert.show(ActivateUserActivity.this, getString(R.string.warning), getString(R.string.internet_connection_lost),
                    getString(R.string.try_again),
                    getString(R.string.cancel),
                    (alertDialog, which) -> {
                        alertDialog.dismiss();
                        performActivateRequest();
                    }, ((alertDialog, which) -> alertDialog.dismiss())
            );
        } else if (presenter != null) {
            // The progress overlay shown here is hidden by every result and error callback below.
            showProgressBar();
            String token = ChargeNetEncoder.SHA1(pin);
            // SHA1 may return null; a null token is passed to the presenter as it is.
            if (token != null) {
                token = token.toUpperCase();
            }
            ((UserPresenter) presenter).doActivateUser(pin, token);
        }
    }

    /**
     * Resending needs no input, so only the network is checked.
     */
    private void performResendPinRequest() {
        if (!CommonUtils.getInstance().isNetworkConnected()) {
            ChargeNetAlert.show(ActivateUserActivity.this, getString(R.string.warning), getString(R.string.internet_connection_lost),
                    getString(R.string.try_again),
                    getString(R.string.cancel),
                    (alertDialog, which) -> {
                        alertDialog.dismiss();
                        performResendPinRequest();
                    }, ((alertDialog, which) -> alertDialog.dismiss())
            );
        } else if (presenter != null) {
            showProgressBar();
            ((UserPresenter) presenter).doResendPin();
        }
    }

    @Override
    public void showActivateUserResponse(BaseResponse response) {
        hideProgressBar();
        // A null or unsuccessful response only hides the progress; the user stays on this screen.
        if (response != null && response.isSuccess()) {
            showLongToast(getString(R.string.activate_success));
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing removes this screen, so Back from login does not return to activation.
            finish();
        }
    }

    @Override
    public void showResendPinResponse(BaseResponse response) {
        hideProgressBar();
        if (response != null && response.isSuccess()) {
            // The alert's title comes from resources and its body is the server's message.
            ChargeNetAlert.show(ActivateUserActivity.this, getString(R.string.activate_pin_sent_title), response.getMessage());
        }
    }

    @Override
    public void showMessage(String message) {
        hideProgressBar();
        // The title is the literal "Error", not a resource string.
        ChargeNetAlert.show(ActivateUserActivity.this, "Error", message);
    }

    @Override
    public void showErrorMessage(final String action, String title, String message) {
        hideProgressBar();
        ChargeNetAlert.show(ActivateUserActivity.this, title, message,
                getString(R.string.try_again),
                getString(R.string.cancel),
                (alertDialog, which) -> {
                    alertDialog.dismiss();
                    // Only the ACTIVATE_USER and RESEND_PIN tags resend anything; for any other
                    // tag Try again only closes the alert.
                    if (action.equals("ACTIVATE_USER")) {
                        performActivateRequest();
                    } else if (action.equals("RESEND_PIN")) {
                        performResendPinRequest();
                    }
                },
                (alertDialog, which) -> alertDialog.dismiss());
    }

    /**
     * This and the remaining callbacks are empty because this screen only activates and resends
     * the PIN.
     */
    @Override
    public void showLoginResponse(LoginResponse response) {

    }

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
