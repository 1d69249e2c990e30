/*
 * Shows the signed-in customer's profile, lets the user switch it into an edit mode, and saves the
 * edits back through the user presenter. Each time the page becomes visible, setUpUI resets the
 * form and fetches the customer, and showCustomerResponse fills the fields from the reply. Saving
 * runs as a chain of callbacks: doSave either uploads a new avatar to S3, whose completion
 * triggers the customer update, or asks the presenter whether the e-mail is taken, whose answer
 * triggers the update. The flags isInEditMode, isDataEdited and isAvatarEdited decide which path
 * runs, and the text watcher sets them too. The camera and gallery results come back through one
 * launcher and are told apart by requestCode.
 */
package com.mimenix.chargenet.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.mimenix.chargenet.BaseApplication;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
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
import com.mimenix.chargenet.ui.helper.AWSS3Helper.S3Helper;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;
import com.mimenix.chargenet.util.ChargeNetValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The fragment is its own listener for three sources: presenter callbacks through UserView, S3
 * upload events through TransferListener, and edits to every form field through TextWatcher. Those
 * callbacks only set flags or start the next request in the save chain.
 */
public class ProfileFragment extends BaseFragment implements UserView, View.OnClickListener, TransferListener, TextWatcher {

    @BindView(R.id.btn_manage_card)
    CNRoundedButton btnManagePaymentMethod;

    @BindView(R.id.txt_email)
    EditText txtEmail;

    @BindView(R.id.edit_profile_view)
    LinearLayout editProfileView;

    @BindView(R.id.profile_view)
    LinearLayout profileView;

    @BindView(R.id.btn_edit2)
    CNRoundedButton btnEdit2;

    @BindView(R.id.btn_edit)
    CNRoundedButton btnEdit;

    @BindView(R.id.txt_mobile)
    EditText txtMobile;

    @BindView(R.id.rb_male)
    RadioButton male;

    @BindView(R.id.txt_username)
    EditText txtUsername;

    @BindView(R.id.txt_password)
    EditText txtPassword;

    @BindView(R.id.txt_confirm_password)
    EditText txtConfirmPassword;

    @BindView(R.id.txt_last_name)
    EditText txtLastName;

    @BindView(R.id.txt_first_name)
    EditText txtFirstName;

    @BindView(R.id.txt_card_no)
    EditText txtCardNo;

    @BindView(R.id.txt_country)
    EditText txtCountry;

    @BindView(R.id.btn_avatar)
    ImageButton btnAvatar;

    @BindView(R.id.txt_telephone)
    EditText txtTelephone;

    @BindView(R.id.txt_address)
    EditText txtAddress;

    @BindView(R.id.txt_organization_name)
    EditText txtOrganizationName;

    @BindView(R.id.txt_organization_address)
    EditText txtOrganizationAddress;

    @BindView(R.id.txt_title)
    EditText txtTitle;

    @BindView(R.id.rb_female)
    RadioButton female;

    @BindView(R.id.profile_parent_view)
    ScrollView parentView;

    @BindView(R.id.input_layout_confirm_password)
    TextInputLayout layoutConfirmPassword;

    /**
     * Tags stored in requestCode before a launch, so the shared result callback knows whether a
     * camera photo or a gallery pick came back.
     */
    private static final int IMAGE_CAPTURE = 16;

    private static final int IMAGE_PICK = 19;
    private static final int READ_EXTERNAL_STORAGE = 53;

    private static final String IMAGE_DIRECTORY_NAME = "/chargeNet/";

    /* Profile in Edit mode or not */
    private boolean isInEditMode;

    /* If profile image changed */
    private boolean isAvatarEdited;

    /* If the Card added or not*/
    private boolean isCardAdded;

    /**
     * True only for camera photos, whose scaled copy exists only for the upload; onStateChanged
     * then removes it after a completed upload. Gallery picks set it false.
     */
    private boolean shouldDeleteFile;

    /**
     * Path of the image file to upload. saveToInternalStorage overwrites it with the path of each
     * copy it writes, so after a pick or capture it names the last scaled copy.
     */
    private String picturePath;

    /* The Avatar URL present in the S3 Bucket */
    private String avatarURL;

    /* The Avatar name in the S3 bucket*/
    private String avatarName;

    /* If profile data edited or not */
    private boolean isDataEdited;

    /**
     * Created on first use and kept, so later taps on the manage-card button reuse the same
     * instance.
     */
    private CreditCardFragment creditCardFragment;

    /**
     * Holds IMAGE_CAPTURE or IMAGE_PICK. It must be set before activityResultLauncher.launch,
     * because the result contract does not carry the code back.
     */
    int requestCode;

    /**
     * One launcher serves both the camera and the gallery; registered in onCreate, since result
     * launchers have to be registered before the fragment is started.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Asks for storage read permission. If the user grants it, the gallery opens from the
     * callback, which completes the path that checkFileReadPermission left open.
     */
    ActivityResultLauncher<String> permissionResultLauncher;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binds every @BindView field and @OnClick method to the inflated layout. No view field
        // can be touched before this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only for RESULT_OK, so a cancelled camera or gallery leaves the avatar and all
        // flags untouched.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                switch (requestCode) {
                    case IMAGE_CAPTURE:
                        // Marking the data edited as well as the avatar makes a later visibility
                        // change prompt to save, even when no text field changed.
                        isAvatarEdited = true;
                        isDataEdited = true;
                        shouldDeleteFile = true;
                        // The camera returns only a small thumbnail bitmap in the "data" extra,
                        // not a full-size file.
                        Bitmap prevPhoto = (Bitmap) data.getExtras().get("data");
                        // The thumbnail is written first so it can be read back from disk and
                        // scaled so its longer side is 500 pixels. The second save replaces
                        // picturePath with the scaled copy, which is the file uploaded later. The
                        // button shows the unscaled thumbnail.
                        if (saveToInternalStorage(prevPhoto)) {
                            Bitmap newPhoto = getResizedBitmap(BitmapFactory.decodeFile(picturePath), 500);
                            saveToInternalStorage(newPhoto);
                            btnAvatar.setImageBitmap(prevPhoto);
                        }
                        break;

                    case IMAGE_PICK:
                        isAvatarEdited = true;
                        isDataEdited = true;
                        shouldDeleteFile = false;
                        Uri imageUri = data.getData();
                        btnAvatar.setImageURI(imageUri);
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContext().getContentResolver().query(imageUri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            // A cursor that comes back null skips the copy step, so picturePath
                            // keeps whatever it held before.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // The DATA column gives the image's path on disk, but recent Android
                            // leaves it null or unreadable, so the image is read through its
                            // address. saveToInternalStorage then replaces picturePath with the
                            // path of the scaled copy, and that copy is what gets uploaded.
                            picturePath = cursor.getString(columnIndex);
                            // The cursor is closed before the stream is opened; only the column
                            // value was needed from it.
                            cursor.close();
                            try (InputStream picked = getContext().getContentResolver().openInputStream(imageUri)) {
                                // decodeStream can return null for a stream that is not an image,
                                // and getResizedBitmap reads its width at once, so the picked
                                // content must be an image.
                                Bitmap resizedPhoto = getResizedBitmap(BitmapFactory.decodeStream(picked), 500);
                                saveToInternalStorage(resizedPhoto);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        }));

        permissionResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                // Reached only after the permission dialog, so a first-time grant still opens the
                // gallery without the user having to tap the avatar again.
                chooseFromGallery();
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Menu visibility is used as the sign that this page is on screen. Each time it becomes
        // visible, the form resets to view mode and the profile is fetched again, unless it holds
        // unsaved edits: then the user is asked to save them, and the form is left as it is.
        isViewVisible = menuVisible;
        // Hiding the page does nothing here. Only becoming visible reloads the profile or raises
        // the save prompt.
        if (isViewVisible) {
            if (isDataEdited) {
                checkUnsavedData();
            } else {
                setUpUI();
            }
        }
    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    public void onClick(View v) {
        // Taps on the profile view, registered in setUpUI, only dismiss the soft keyboard.
        if (mainActivity != null) {
            CommonUtils.getInstance().hideKeyboard(mainActivity);
        }
    }

    @Override
    protected void initializePresenter() {
        if (mainActivity != null) {
            // The presenter talks to the identity endpoint. It is built only when the host
            // activity exists, so presenter stays null otherwise, and every request method checks
            // for that.
            UserServiceImplementation repository = new UserServiceImplementation(ChargeNetService.getIdentityInstance());
            presenter = new UserPresenterImplementation(mainActivity, repository, new AppSchedular());
            presenter.attachView(this);
            presenter.onCreate();
        }
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void setUpUI() {
        // Runs only for a visible page that has a view, because setMenuVisibility can fire before
        // onCreateView.
        if (isViewVisible && getView() != null) {

            setUpGoogleAnalytics();

            // Resetting to view mode before the fetch matters: onTextChanged ignores edits outside
            // edit mode, so the setText calls in showCustomerResponse do not mark the form as
            // edited.
            isInEditMode = false;
            btnAvatar.setEnabled(false);
            btnManagePaymentMethod.setEnabled(false);
            btnManagePaymentMethod.setClickable(false);
            profileView.setOnClickListener(this);

            isAvatarEdited = false;
            shouldDeleteFile = false;
            isDataEdited = false;

            // Returning false leaves the touch unconsumed, so the scroll view still scrolls after
            // hiding the keyboard.
            parentView.setOnTouchListener((view, motionEvent) -> {
                if (mainActivity != null) {
                    CommonUtils.getInstance().hideKeyboard(mainActivity);
                }
                return false;
            });

            /* Text watchers */
            txtFirstName.addTextChangedListener(this);
            txtLastName.addTextChangedListener(this);
            txtCardNo.addTextChangedListener(this);
            txtPassword.addTextChangedListener(this);
            txtConfirmPassword.addTextChangedListener(this);
            txtEmail.addTextChangedListener(this);
            txtMobile.addTextChangedListener(this);
            txtTelephone.addTextChangedListener(this);
            txtAddress.addTextChangedListener(this);
            txtCountry.addTextChangedListener(this);
            txtTitle.addTextChangedListener(this);
            txtOrganizationName.addTextChangedListener(this);
            txtOrganizationAddress.addTextChangedListener(this);

            parentView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                /* Show the edit bar once the view is scrolled down far enough */
                int scrollY = parentView.getScrollY();
                // The edit bar appears only once the scroll offset passes 470 pixels: at 471 it
                // shows, at 470 or less it is gone.
                if (scrollY > 470) {
                    editProfileView.setVisibility(View.VISIBLE);
                } else {
                    editProfileView.setVisibility(View.GONE);
                }
            });

            /* Get customer profile */
            performGetCustomerRequest();
        }
    }

    private void setUpGoogleAnalytics() {
        // Sends one screen-view hit each time setUpUI runs, that is, each time the page becomes
        // visible without unsaved edits.
        if (mainActivity != null && isAdded()) {
            Tracker trackerGA = ((BaseApplication) mainActivity.getApplication()).getDefaultTracker();
            trackerGA.setScreenName("GOOGLE_TRACKING_ANDROID_PROFILE");
            trackerGA.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void enableView() {
        isInEditMode = true;
        btnAvatar.setEnabled(true);
        // The manage-card button becomes usable only when the last fetched profile reported at
        // least one card.
        if (isCardAdded) {
            btnManagePaymentMethod.setEnabled(true);
            btnManagePaymentMethod.setClickable(true);
        }
        // Both edit buttons double as the save button while in edit mode, and doEdit reads
        // isInEditMode to tell which action a tap means.
        btnEdit.setText(getString(R.string.save));
        btnEdit2.setText(getString(R.string.save));

        txtPassword.setEnabled(true);
        layoutConfirmPassword.setVisibility(View.VISIBLE);
        txtConfirmPassword.setEnabled(true);
        txtEmail.setEnabled(true);
        // A card number that is already a valid RFID stays locked. The field opens only when it is
        // empty or fails isValidRFID.
        if (txtCardNo.getText().toString().isEmpty() || !ChargeNetValidator.getInstance().isValidRFID(txtCardNo.getText().toString())) {
            txtCardNo.setEnabled(true);
            txtCardNo.setFocusable(true);
        }
        txtMobile.setEnabled(true);
        txtAddress.setEnabled(true);
        txtCountry.setEnabled(true);
        txtFirstName.setEnabled(true);
        txtLastName.setEnabled(true);
        txtTitle.setEnabled(true);
        txtOrganizationName.setEnabled(true);
        txtTelephone.setEnabled(true);
        txtOrganizationAddress.setEnabled(true);
    }

    /**
     * Undoes enableView and also clears focus from each field. isInEditMode is not reset here;
     * doSave resets it.
     */
    @Override
    public void disableView() {
        btnAvatar.setEnabled(false);
        btnManagePaymentMethod.setEnabled(false);
        btnManagePaymentMethod.setClickable(false);
        btnEdit.setText(getString(R.string.edit_profile));
        btnEdit2.setText(getString(R.string.edit_profile));
        txtPassword.setEnabled(false);
        txtPassword.clearFocus();
        txtConfirmPassword.setEnabled(false);
        txtConfirmPassword.clearFocus();
        layoutConfirmPassword.setVisibility(View.GONE);
        txtEmail.setEnabled(false);
        txtEmail.clearFocus();
        txtCardNo.setEnabled(false);
        txtCardNo.clearFocus();
        txtMobile.setEnabled(false);
        txtMobile.clearFocus();
        txtAddress.setEnabled(false);
        txtAddress.clearFocus();
        txtCountry.setEnabled(false);
        txtCountry.clearFocus();
        txtFirstName.setEnabled(false);
        txtFirstName.clearFocus();
        txtLastName.setEnabled(false);
        txtLastName.clearFocus();
        txtTitle.setEnabled(false);
        txtTitle.clearFocus();
        txtOrganizationName.setEnabled(false);
        txtOrganizationName.clearFocus();
        txtTelephone.setEnabled(false);
        txtTelephone.clearFocus();
        txtOrganizationAddress.setEnabled(false);
        txtOrganizationAddress.clearFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // While attached, the fragment stores itself in the host activity's profileFragment field;
        // onDetach clears that field again before detaching.
        mainActivity.profileFragment = this;
    }

    @Override
    public void onDetach() {
        mainActivity.profileFragment = null;
        super.onDetach();
    }

    @OnClick({R.id.btn_edit, R.id.btn_edit2})
    public void doEdit() {
        // A tap in edit mode starts the save chain and then locks the form at once, without
        // waiting for the server reply.
        if (isInEditMode) {
            doSave();
            disableView();
        } else {
            enableView();
        }
    }

    @OnClick(R.id.btn_manage_card)
    public void doClickPaymentMethod() {
        if (creditCardFragment == null) {
            creditCardFragment = new CreditCardFragment();
        }
        mainActivity.addFragment(creditCardFragment, "CR");
    }

    @OnClick(R.id.btn_avatar)
    public void editAvatar() {
        if (mainActivity != null && isAdded()) {
            // The first listener opens the gallery, only after the read permission is confirmed.
            // The second launches the camera, and the third only closes the dialog.
            ChargeNetAlert.showImagePicker(mainActivity, (dialog, which) -> {
                dialog.dismiss();
                // When the permission is missing, checkFileReadPermission starts the request and
                // returns false; the permission callback then opens the gallery.
                if (checkFileReadPermission()) {
                    chooseFromGallery();
                }
            }, (dialog, which) -> {
                dialog.dismiss();
                requestCode = IMAGE_CAPTURE;
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                activityResultLauncher.launch(cameraIntent);
            }, (dialog, which) -> dialog.dismiss());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits count only in edit mode and while the activity is alive. The host's
        // isProfileHasUnsavedData is raised together with isDataEdited.
        if (isInEditMode) {
            if (mainActivity != null && !mainActivity.isFinishing() && isAdded()) {
                isDataEdited = true;
                mainActivity.isProfileHasUnsavedData = true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showMessage(String message) {
        // Any message from the presenter ends the running request's progress bar before the alert
        // is shown.
        hideProgressBar();
        if (mainActivity != null && isAdded()) {
            ChargeNetAlert.show(mainActivity, "Error", message);
        }
    }

    /**
     * UserView callbacks that this screen never triggers are left empty.
     */
    @Override
    public void showActivateUserResponse(BaseResponse activateUserResponse) {

    }

    @Override
    public void showCreateAccountResponse(BaseResponse createAccountResponse) {

    }

    @Override
    public void showLoginResponse(LoginResponse loginResponse) {

    }

    @Override
    public void showLogOutResponse(BaseResponse logOutResponse) {

    }

    @Override
    public void showResetPasswordResponse(BaseResponse resetPasswordResponse) {

    }

    @Override
    public void showGenieCardResponse(CardResponse cardResponse) {

    }

    @Override
    public void showGenieCardDeleteResponse(BaseResponse response) {

    }

    @Override
    public void showAddRDIFResponse(BaseResponse response) {

    }

    @Override
    public void showErrorMessage(String method, String errorCode, String message) {
        hideProgressBar();
        if (mainActivity != null && isAdded()) {
            // Error code "24" clears the card field and shows a plain alert with no retry. Every
            // other error offers a retry instead.
            if (errorCode.equals("24")) {
                txtCardNo.setText("");
                ChargeNetAlert.show(mainActivity, "Error", message);
            } else {
                ChargeNetAlert.show(mainActivity, "Error", message, getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    // On retry after a failed update, the save chain is run again through doSave.
                    // The customer is fetched again for every failed method, including the update.
                    if (method.contentEquals("CUSTOMER_UPDATE")) {
                        doSave();
                    }
                    performGetCustomerRequest();
                }, (dialog, which) -> dialog.dismiss());
            }
        }
    }

    @Override
    public void showCustomerResponse(CustomerResponse customerResponse) {
        if (isAdded()) {
            txtEmail.setText(customerResponse.getEmail());
            txtMobile.setText(customerResponse.getMobile());
            txtAddress.setText(customerResponse.getAddress());
            txtUsername.setText(customerResponse.getUsername());
            txtCardNo.setText(customerResponse.getUserRFID());
            txtCountry.setText(customerResponse.getCountry());
            txtFirstName.setText(customerResponse.getFirst_name());
            txtLastName.setText(customerResponse.getLast_name());

            // A missing or empty gender selects male. Any value other than the male string,
            // compared without case, selects female.
            if (customerResponse.getGender() != null && !customerResponse.getGender().isEmpty()) {
                if (customerResponse.getGender().equalsIgnoreCase(getString(R.string.male))) {
                    male.setChecked(true);
                } else {
                    female.setChecked(true);
                }
            } else {
                male.setChecked(true);
            }
            // The card count arrives as text. Only the exact string "0" counts as no card; "00" or
            // a blank value would count as a card.
            isCardAdded = !customerResponse.getNo_of_cards().equalsIgnoreCase("0");
            if (isCardAdded) {
                btnManagePaymentMethod.setVisibility(View.VISIBLE);
            } else {
                btnManagePaymentMethod.setVisibility(View.GONE);
            }
            txtTitle.setText(customerResponse.getTitle());
            txtOrganizationName.setText(customerResponse.getOrganization_name());
            txtTelephone.setText(customerResponse.getTelephone());
            txtOrganizationAddress.setText(customerResponse.getOrganization_address());

            /* Update Avatar image */
            if (customerResponse.getProfile_pic_url() != null && !customerResponse.getProfile_pic_url().isEmpty()) {
                avatarURL = customerResponse.getProfile_pic_url();
                if (mainActivity != null) {
                    Picasso.get().load(customerResponse.getProfile_pic_url()).placeholder(R.mipmap.ic_avatar).into(btnAvatar);
                }
            }
        }
        hideProgressBar();
    }

    @Override
    public void showUpdateCustomerResponse(BaseResponse updateCustomerResponse) {
        hideProgressBar();
        if (mainActivity != null && isAdded()) {
            // The edited flags are cleared only on success. After a failure they stay set, so the
            // unsaved-data prompt still appears.
            if (updateCustomerResponse.isSuccess()) {
                isDataEdited = false;
                mainActivity.isProfileHasUnsavedData = false;
                Toast.makeText(mainActivity, getString(R.string.txt_success_notification), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showChangePrimaryCardResponse(BaseResponse response) {

    }

    @Override
    public void showAddDeviceResponse(BaseResponse addDeviceResponse) {

    }

    @Override
    public void showCheckEmailResponse(BaseResponse response) {

    }

    @Override
    public void showDuplicateEmailResponse(BaseResponse baseResponse) {
        hideProgressBar();
        if (baseResponse != null) {
            // A message of "False" means the e-mail is free, and only then is the update sent. Any
            // other message, or no response at all, reopens edit mode with focus on the e-mail
            // field.
            if (baseResponse.getMessage().equalsIgnoreCase("False")) {

                /* Update Customer Details */
                performUpdateCustomerRequest();
            } else {
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.duplicate_email_message), getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    enableView();
                    txtEmail.requestFocus();
                });
            }
        } else {
            ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.duplicate_email_message), getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
                enableView();
                txtEmail.requestFocus();
            });
        }
    }

    @Override
    public void showCheckUsernameResponse(BaseResponse response) {

    }

    @Override
    public void showResendPinResponse(BaseResponse baseResponse) {

    }

    /**
     * Upload progress is ignored. The progress bar shown in doSave stays up until onStateChanged
     * or onError hides it.
     */
    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

    }

    private void uploadImageToS3() {
        if (isAdded()) {
            File file = new File(picturePath);

            /* Check the current file size */
            double fileSize = (double) file.length() / 1024;
            if (fileSize < 5000) {

                S3Helper s3Helper = S3Helper.getInstance();
                // The object key is the avatar string resource, an underscore and the stored user
                // id, so each user has one key and a new upload overwrites it.
                avatarName = getString(R.string.avatar) + "_" + getUserId();
                // The public URL is set before the upload starts, so that
                // performUpdateCustomerRequest, run on completion, sends it. The base endpoint can
                // be replaced through a system property.
                avatarURL = System.getProperty("chargenet.s3.endpoint", "https://s3-us-west-2.amazonaws.com") + "/chargenet-images/" + avatarName;

                s3Helper.uploadImage(avatarName, file, this);
            } else {
                if (mainActivity != null) {
                    // For an oversized file, the first button goes straight to the gallery without
                    // the permission check. The progress bar shown by doSave is not hidden on this
                    // path.
                    ChargeNetAlert.show(mainActivity, getString(R.string.avatar_size_title), getString(R.string.avatar_size_message), getString(R.string.try_other), getString(R.string.cancel), (dialog, which) -> chooseFromGallery(), (dialog, which) -> dialog.dismiss());
                }
            }
        }
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        // A completed upload sends the customer update straight away, without the duplicate-email
        // check that doSave runs when only text changed.
        if (state == TransferState.COMPLETED) {
            isAvatarEdited = false;
            mainActivity.isProfileHasUnsavedData = false;
            hideProgressBar();

            performUpdateCustomerRequest();

            // Only camera photos are removed after upload; a gallery pick leaves its scaled copy
            // in place.
            if (shouldDeleteFile) {
                deleteFile();
            }
        } else if (state == TransferState.FAILED) {
            if (mainActivity != null && isAdded()) {
                hideProgressBar();
                ChargeNetAlert.show(mainActivity, "Error", getString(R.string.s3_bucket_error));
            }
        }
    }

    @Override
    public void onError(int id, Exception ex) {
        hideProgressBar();
        if (mainActivity != null && isAdded()) {
            ChargeNetAlert.show(mainActivity, "Error", getString(R.string.s3_bucket_error));
        }
    }

    /* Network Request */
    private void performGetCustomerRequest() {
        if (mainActivity != null && isAdded()) {
            // Without a connection, the alert's retry button calls this method again, which loops
            // until the network is back or the user cancels.
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    performGetCustomerRequest();
                }, (dialog, which) -> dialog.dismiss());
            } else {
                if (presenter != null) {
                    // The cast works because initializePresenter always builds a
                    // UserPresenterImplementation. hideProgressBar runs in showCustomerResponse or
                    // the error callbacks.
                    showProgressBar();
                    ((UserPresenter) presenter).getCustomer();
                }
            }
        }
    }

    private void performCheckDuplicateEmailRequest() {
        if (mainActivity != null && isAdded()) {
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    performCheckDuplicateEmailRequest();
                }, (dialog, which) -> dialog.dismiss());
            } else {
                if (presenter != null) {
                    // The trimmed e-mail is checked, the same value that
                    // performUpdateCustomerRequest later sends.
                    showProgressBar();
                    ((UserPresenter) presenter).doCheckDuplicateEmail(txtEmail.getText().toString().trim());
                }
            }
        }
    }

    private void performUpdateCustomerRequest() {
        // Reads all fields, then checks them in a fixed order and reports only the first failure:
        // mobile, then e-mail format, then password match, then the RFID format when a card number
        // is given.
        if (isAdded()) {
            /* Get the edited values */
            String first_name = txtFirstName.getText().toString().trim();
            String last_name = txtLastName.getText().toString().trim();
            String card_no = txtCardNo.getText().toString().trim();
            String password = txtPassword.getText().toString().trim();
            String confirm_password = txtConfirmPassword.getText().toString().trim();
            String email = txtEmail.getText().toString().trim();
            // The gender is sent as the female or male string resource, depending only on whether
            // the female button is checked.
            String gender = getString(female.isChecked() ? R.string.female : R.string.male);
            String title = txtTitle.getText().toString().trim();
            String mobile = txtMobile.getText().toString().trim();
            String address = txtAddress.getText().toString().trim();
            String organization_name = txtOrganizationName.getText().toString().trim();
            String organization_address = txtOrganizationAddress.getText().toString().trim();
            String telephone = txtTelephone.getText().toString().trim();
            String country = txtCountry.getText().toString().trim();

            /* Validates fields */
            if (mobile.isEmpty()) {
                showLongToast(getString(R.string.required_mobile));
            } else if (!ChargeNetValidator.getInstance().isValidEmail(email)) {
                showLongToast(getString(R.string.enter_the_email));
            } else if (!password.equals(confirm_password)) {
                showLongToast(getString(R.string.password_mismatch));
            } else if (!card_no.isEmpty()) {
                if (!ChargeNetValidator.getInstance().isValidRFID(card_no)) {
                    showLongToast(getString(R.string.invalid_rfid));
                } else {

                    // A null avatar URL is sent as an empty string. This local copy shadows the
                    // field of the same name.
                    String avatarURL = (this.avatarURL == null) ? "" : this.avatarURL;
                    if (mainActivity != null && isAdded()) {
                        if (!CommonUtils.getInstance().isNetworkConnected()) {
                            ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                                performUpdateCustomerRequest();
                            }, (dialog, which) -> dialog.dismiss());
                        } else {
                            if (presenter != null) {
                                showProgressBar();
                                ((UserPresenter) presenter).doUpdateCustomer(password, gender, title, mobile, email, organization_address, organization_name, telephone, last_name, first_name, country, address, avatarURL, card_no);
                            }
                        }
                    }
                }
            } else {
                // Same request as the RFID branch, taken when the card field is empty.
                String avatarURL = (this.avatarURL == null) ? "" : this.avatarURL;
                if (mainActivity != null && isAdded()) {
                    if (!CommonUtils.getInstance().isNetworkConnected()) {
                        ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                            performUpdateCustomerRequest();
                        }, (dialog, which) -> dialog.dismiss());
                    } else {
                        if (presenter != null) {
                            showProgressBar();
                            ((UserPresenter) presenter).doUpdateCustomer(password, gender, title, mobile, email, organization_address, organization_name, telephone, last_name, first_name, country, address, avatarURL, card_no);
                        }
                    }
                }
            }
        }
    }

    public void checkUnsavedData() {
        // Choosing No only closes the dialog. isDataEdited stays true, so the prompt comes back
        // the next time the page becomes visible.
        if (isDataEdited) {
            ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.unsaved_data_message), getString(R.string.yes), getString(R.string.no), (dialog, which) -> {
                dialog.dismiss();
                doSave();
            }, (dialog, which) -> dialog.dismiss());
        }
    }

    private void doSave() {
        if (mainActivity != null && isAdded()) {

            CommonUtils.getInstance().hideKeyboard(mainActivity);

            // An offline save shows a retry alert; retry calls doSave again.
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                if (!mainActivity.isFinishing() && isAdded()) {
                    ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                        doSave();
                    }, (dialog, which) -> dialog.dismiss());
                }
            } else {
                // A new avatar takes priority: the upload path sends the update itself on
                // completion. Only text edits go through the duplicate-email check.
                if (isAvatarEdited) {
                    showProgressBar();
                    uploadImageToS3();
                } else {
                    if (isDataEdited) {
                        performCheckDuplicateEmailRequest();
                    }
                }
            }

            // Runs whichever path was taken, even when nothing was sent or the network was down.
            // After this, the next edit-button tap enables the form again.
            isInEditMode = false;
        }
    }

    /**
     * Choosing images from the library
     */
    private void chooseFromGallery() {
        // Setting the tag here covers every route into the gallery: the picker dialog, the
        // permission callback and the oversize alert.
        requestCode = IMAGE_PICK;
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activityResultLauncher.launch(i);
    }

    private boolean saveToInternalStorage(Bitmap bitmapImage) {
        // The image goes into a private app directory named "CN_IMG", reached through the Facebook
        // SDK's application context, so it works even when the fragment is detached.
        ContextWrapper cw = new ContextWrapper(FacebookSdk.getApplicationContext());
        File directory = cw.getDir("CN_IMG", Context.MODE_PRIVATE);
        String timestamp = getCurrentTimestamp();
        // The name has one-second resolution, so two saves within the same second write the same
        // file, the second replacing the first.
        String fileName = timestamp + ".png";
        File mypath = new File(directory, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // picturePath changes only after a successful compress, so a failed write leaves the
            // previous path in place and returns false.
            picturePath = mypath.getAbsolutePath();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private String getCurrentTimestamp() {
        // Whole seconds since the epoch, truncated: 5,250 ms gives "5".
        Long tsLong = System.currentTimeMillis() / 1000;
        return tsLong.toString();
    }

    private boolean deleteFile() {
        File file = new File(picturePath);
        // Deletes whatever file picturePath names at the time of the call, and returns false when
        // nothing was removed.
        return file.delete();
    }

    private String getUserId() {
        String userId = "";
        if (mainActivity != null && isAdded()) {
            // Reads "userID" from the preferences file named after the package. It returns an
            // empty string when the fragment is not attached or the key is missing, and then the
            // avatar key ends in a bare underscore.
            final SharedPreferences prefs = mainActivity.getSharedPreferences(mainActivity.getPackageName(), Context.MODE_PRIVATE);
            userId = prefs.getString("userID", "");
        }
        return userId;
    }

    /* Check permission */
    private boolean checkFileReadPermission() {
        // Returns true only when the permission is already granted. Otherwise it starts the
        // request and returns false, and it returns false without asking when there is no
        // activity.
        if (mainActivity != null) {
            if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                permissionResultLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        return false;
    }

    /**
     * Scales the image so its longer side equals maxSize and keeps the aspect ratio, enlarging
     * small images as well. For example, 1000x800 gives a ratio of 1.25 and becomes 500x400,
     * 600x900 becomes 333x500, and 200x100 becomes 500x250.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // A square image has a ratio of exactly 1 and takes the else branch, becoming maxSize on
        // both sides. The int cast truncates, so 500 / 1.5 gives 333.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


}
