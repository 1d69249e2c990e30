/*
 * Collects a sign-up form, checks it locally, then runs a two-step server exchange through the
 * presenter. The first step asks whether the email is already registered. Only when the reply says
 * it is not does the screen hash the username and password into a token and submit the account
 * with an inactive status. createAccount copies the form into fields that showCheckEmailResponse
 * reads back, so it must run first. Replies arrive through UserView callbacks: success opens the
 * activation screen, and failures show alerts whose Try Again repeats the step that failed.
 */
package com.mimenix.chargenet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.mimenix.chargenet.util.ChargeNetEncoder;
import com.mimenix.chargenet.util.ChargeNetValidator;

/**
 * Implements every UserView callback, but only the email-check, create-account and error callbacks
 * do anything here, because this screen only sends those two requests.
 */
public class CreateAccountActivity extends BaseActivity implements UserView {

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.optional_view)
    LinearLayout optionalView;

    @BindView(R.id.txt_first_name)
    EditText txtFirstName;

    @BindView(R.id.txt_last_name)
    EditText txtLastName;

    @BindView(R.id.txt_username)
    EditText txtUsername;

    @BindView(R.id.txt_password)
    EditText txtPassword;

    @BindView(R.id.txt_confirm_password)
    EditText txtConfirmPassword;

    @BindView(R.id.txt_email)
    EditText txtEmail;

    @BindView(R.id.rb_male)
    RadioButton male;

    @BindView(R.id.rb_female)
    RadioButton female;

    @BindView(R.id.title_spinner)
    Spinner titleSpinner;

    @BindView(R.id.txt_mobile)
    EditText txtMobile;

    @BindView(R.id.txt_address)
    EditText txtAddress;

    @BindView(R.id.txt_organization_name)
    EditText txtOrganizationName;

    @BindView(R.id.txt_organization_address)
    EditText txtOrganizationAddress;

    @BindView(R.id.txt_telephone)
    EditText txtTelephone;

    @BindView(R.id.txt_country)
    EditText txtCountry;

    @BindView(R.id.txt_card_no)
    EditText txtCardNo;

    @BindView(R.id.btn_show_hide_optionals)
    ImageButton btnOptionalController;

    @BindView(R.id.btn_create_account)
    Button btnCreateAccount;

    @BindView(R.id.checkbox_accept_terms)
    CheckBox checkboxAccept;

    @BindView(R.id.textview_terms)
    TextView termsBtn;

    @BindView(R.id.textview_privacy_policy)
    TextView privacyBtn;

    /**
     * Holds the uppercased SHA-1 hex of username followed by password. It is set only after the
     * email check reports the address as free, just before the create request.
     */
    private String token;
    /**
     * Snapshot of the form taken by createAccount. The later email-check callback and the error
     * retry read these values, so they reflect what was typed at the last press of the create
     * button.
     */
    private String firstName, lastName, userName, password, email, gender, title, mobile, address,
            organizationName, organizationAddress, telephone, country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout and the code below uses the bound fields.
        ButterKnife.bind(this);

        initializePresenter();

        setUpGoogleAnalytics();

        // Returning false leaves the touch unconsumed, so the scroll view still scrolls while the
        // keyboard is hidden on any touch.
        scrollView.setOnTouchListener((view, motionEvent) -> {
            CommonUtils.getInstance().hideKeyboard(this);
            return false;
        });

        // The adapter holds the plain strings from titles_array, shown in the text_view of the
        // custom row layout; createAccount relies on this when it casts the selected item to
        // String.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_spinner, R.id.text_view,
                getResources().getStringArray(R.array.titles_array));
        titleSpinner.setAdapter(adapter);

        // Without LinkMovementMethod the anchor spans would be drawn but taps on them would not
        // open the link.
        termsBtn.setMovementMethod(LinkMovementMethod.getInstance());
        privacyBtn.setMovementMethod(LinkMovementMethod.getInstance());
        termsBtn.setText(getClickableLink("Terms & Conditions", "https://portal.evnetwork.example/TermsAndConditions"));
        privacyBtn.setText(getClickableLink("Privacy Policy", "https://portal.evnetwork.example/PrivacyPolicy"));

    }

    /**
     * Sends one screen-view hit under the create-account screen name each time the activity is
     * created.
     */
    private void setUpGoogleAnalytics() { //Get a Tracker
        Tracker t = ((BaseApplication) getApplication()).getDefaultTracker();
        t.setScreenName(IGoogleTrackingKeys.CREATE_ACCOUNT_ID);
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Wraps the title in an anchor tag pointing at url and parses it into a clickable Spanned. For
     * example, "Privacy Policy" becomes the visible link text of an a element. The two-argument
     * Html.fromHtml with FROM_HTML_MODE_COMPACT exists only from API level 24 (N), hence the
     * version check.
     */
    private Spanned getClickableLink(String title, String url) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            String html = "<a href=\"" + url
                    + "\">" + title + "</a>";
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        }
        return null;
    }

    /**
     * Validates in a fixed order and shows only the first failure as a toast, so a form with an
     * empty first name and a bad email reports just the first name. Last name, address,
     * organization fields, telephone and country are never checked and may be empty.
     */
    @OnClick(R.id.btn_create_account)
    public void createAccount() {
        CommonUtils.getInstance().hideKeyboard(this);

        firstName = txtFirstName.getText().toString().trim();
        lastName = txtLastName.getText().toString().trim();
        userName = txtUsername.getText().toString().trim();
        password = txtPassword.getText().toString().trim();
        String confirmPassword = txtConfirmPassword.getText().toString().trim();
        email = txtEmail.getText().toString().trim();
        // When neither radio button is checked the gender falls back to male, because only the
        // female button is tested.
        gender = female.isChecked() ? getString(R.string.female) : getString(R.string.male);
        // The cast holds because the spinner's adapter is built from a String array in onCreate.
        title = (String) titleSpinner.getSelectedItem();
        mobile = txtMobile.getText().toString().trim();
        address = txtAddress.getText().toString().trim();
        organizationName = txtOrganizationName.getText().toString().trim();
        organizationAddress = txtOrganizationAddress.getText().toString().trim();
        telephone = txtTelephone.getText().toString().trim();
        country = txtCountry.getText().toString().trim();
        String cardNo = txtCardNo.getText().toString();
        Boolean isAccepted = checkboxAccept.isChecked();

        if (firstName.isEmpty()) {
            showLongToast(getString(R.string.required_first_name));
        } else if (userName.isEmpty()) {
            showLongToast(getString(R.string.enter_username));
        } else if (password.isEmpty()) {
            showLongToast(getString(R.string.required_password));
        } else if (confirmPassword.isEmpty()) {
            showLongToast(getString(R.string.password_mismatch));
        } else if (email.isEmpty()) {
            showLongToast(getString(R.string.required_email));
        } else if (!ChargeNetValidator.getInstance().isValidEmail(email)) {
            showLongToast(getString(R.string.invalid_email));
        }else if (mobile.isEmpty()) {
            showLongToast(getString(R.string.required_mobile));
        } else if (!ChargeNetValidator.getInstance().isValidPhoneNumber(mobile)) {
            showLongToast(getString(R.string.invalid_phone_number));
        } else if (!password.equals(confirmPassword)) {
            showLongToast(getString(R.string.password_mismatch));
        } else if (!cardNo.isEmpty() && !ChargeNetValidator.getInstance().isValidRFID(cardNo)) {
            showLongToast(getString(R.string.invalid_rfid));
        } else if (!isAccepted) {
            showLongToast(getString(R.string.accept_terms));
        } else {
            // The presenter sends the card number stored under userRFID with the new account.
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString("userRFID", cardNo).apply();
            // Only a fully valid form reaches the network, starting with the email check rather
            // than account creation.
            performCheckEmailRequest(email);}
            }

    /**
     * Both the on-screen back button and the system back key open the login screen and finish this
     * one, so the form is not left on the back stack.
     */
    @OnClick(R.id.btn_back)
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * On expand, the section is made visible before the posted scroll so the scroll runs after
     * layout includes the new content. On collapse, the arrow flips at once but hiding waits until
     * the posted scroll to the top has started.
     */
    @OnClick(R.id.btn_show_hide_optionals)
    public void controlOptionalView() {
        if (optionalView.getVisibility() == View.GONE) {
            btnOptionalController.setImageResource(R.mipmap.ic_arrow_up);
            optionalView.setVisibility(View.VISIBLE);
            scrollView.post(() -> scrollView.smoothScrollTo(0, scrollView.getBottom()));
        } else {
            btnOptionalController.setImageResource(R.mipmap.ic_arrow_down);
            scrollView.post(() -> {
                scrollView.smoothScrollTo(0, scrollView.getTop());
                optionalView.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void showCreateAccountResponse(BaseResponse baseResponse) {
        hideProgressBar();
        if (baseResponse.isSuccess()) {
            navigateToActivateActivity();
        } else {
            showMessage(baseResponse.getMessage());
        }
    }

    @Override
    public void showCheckEmailResponse(BaseResponse baseResponse) {
        hideProgressBar();
        // A message of "true" means the email is already registered
        if (baseResponse.isSuccess() && !baseResponse.getMessage().equalsIgnoreCase("true")) {
            // Username and password are joined with no separator before hashing, so "ann" plus
            // "pw" hashes the string "annpw".
            token = ChargeNetEncoder.SHA1(userName + password);
            if (token != null) {
                token = token.toUpperCase();
                performRequest(firstName, lastName, userName, password, email, gender, title, mobile, address, organizationName, organizationAddress,
                        telephone, country, token);
            }
        } else {
            ChargeNetAlert.show(CreateAccountActivity.this, getString(R.string.warning), getString(R.string.email_exist));
        }
    }

    @Override
    public void showMessage(String message) {
        hideProgressBar();
        ChargeNetAlert.show(CreateAccountActivity.this, "Error", message);
    }

    @Override
    public void showErrorMessage(final String action, String title, String message) {
        hideProgressBar();
        ChargeNetAlert.show(CreateAccountActivity.this, title, message,
                getString(R.string.try_again),
                getString(R.string.cancel),
                (alertDialog, which) -> {
                    alertDialog.dismiss();
                    if (action.equals("CREATE_ACCOUNT")) {
                        createAccount();
                    } else if (action.equals("CHECK_EMAIL")) {
                        performCheckEmailRequest(email);
                    }
                },
                (alertDialog, which) -> alertDialog.dismiss());
    }

    /**
     * Builds the presenter over the identity service and attaches this activity as its view.
     * onCreate calls it before any request, and the request methods skip sending while the
     * presenter field is null.
     */
    public void initializePresenter() {
        UserServiceImplementation service = new UserServiceImplementation(ChargeNetService.getIdentityInstance());
        presenter = new UserPresenterImplementation(CreateAccountActivity.this, service, new AppSchedular());
        presenter.attachView(this);
        presenter.onCreate();
    }

    /**
     * When offline, shows an alert whose Try Again calls this method again with the same captured
     * values, so the user can retry as often as needed. When online, shows the progress bar, which
     * the reply callbacks hide, and sends the account with an empty string argument and the status
     * "INACTIVE_USER".
     */
    private void performRequest(String firstName, String lastName, String userName, String password, String email, String gender, String title,
                                String mobile, String address,
                                String organizationName, String organizationAddress, String telephone, String country, String token) {
        if (!CommonUtils.getInstance().isNetworkConnected()) {
            ChargeNetAlert.show(CreateAccountActivity.this, getString(R.string.warning), getString(R.string.internet_connection_lost),
                    getString(R.string.try_again),
                    getString(R.string.cancel),
                    (alertDialog, which) -> {
                        alertDialog.dismiss();
                        performRequest(firstName, lastName, userName, password, email, gender, title, mobile, address,
                                organizationName, organizationAddress, telephone, country, token);
                    }, ((alertDialog, which) -> alertDialog.dismiss())
            );
        } else if (presenter != null) {
            showProgressBar();
            ((UserPresenter) presenter).doCreateAccount(firstName, lastName, userName, password, email, gender, title, mobile, address, organizationName, organizationAddress,
                    telephone, country, token, "", "INACTIVE_USER");
        }
    }

    /**
     * Follows the same offline retry pattern as performRequest. The token sent with the email is
     * the uppercased SHA-1 of the email alone, and it is passed as null if hashing returns null.
     */
    private void performCheckEmailRequest(String email) {
        if (!CommonUtils.getInstance().isNetworkConnected()) {
            ChargeNetAlert.show(CreateAccountActivity.this, getString(R.string.warning), getString(R.string.internet_connection_lost),
                    getString(R.string.try_again),
                    getString(R.string.cancel),
                    (alertDialog, which) -> {
                        alertDialog.dismiss();
                        performCheckEmailRequest(email);
                    }, ((alertDialog, which) -> alertDialog.dismiss())
            );
        } else if (presenter != null) {
            showProgressBar();
            String token = ChargeNetEncoder.SHA1(email);
            if (token != null) {
                token = token.toUpperCase();
            }
            ((UserPresenter) presenter).doCheckEmail(email, token);
        }
    }

    /**
     * Finishing here keeps back navigation from returning to the submitted form.
     */
    private void navigateToActivateActivity() {
        Intent intent = new Intent(this, ActivateUserActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The remaining callbacks are required by UserView, and each one is empty on this screen.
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
    public void showResetPasswordResponse(BaseResponse response) {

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
