/*
 * Connects CreateAccountActivity's annotated fields to the views in its layout and attaches the
 * click handlers for the create, optional-toggle and back buttons. unbind undoes all of it. The
 * one-argument constructor uses the activity window's decor view as the search root. Each lookup
 * fails with an error naming the field or method when the id is missing or the view has another
 * type. Click handlers are debouncing listeners that ignore a second tap arriving before the first
 * has been handled.
 */
package com.mimenix.chargenet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class CreateAccountActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; set to null once unbinding is done.
   */
  private CreateAccountActivity target;

  /**
   * Views that received click listeners, held so unbind can detach them. The back button has no
   * field in the activity, so this is its only reference.
   */
  private View btnCreateAccountView;
  private View btnOptionalControllerView;
  private View btnBackView;

  /**
   * Binds against the whole window content, so every bound id must exist somewhere in the
   * activity's view tree.
   */
  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.optionalView = Utils.findRequiredViewAsType(source, R.id.optional_view, "field 'optionalView'", LinearLayout.class);
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txt_first_name, "field 'txtFirstName'", EditText.class);
    target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txt_last_name, "field 'txtLastName'", EditText.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txtPassword'", EditText.class);
    target.txtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txt_confirm_password, "field 'txtConfirmPassword'", EditText.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", EditText.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", EditText.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", EditText.class);
    target.txtOrganizationName = Utils.findRequiredViewAsType(source, R.id.txt_organization_name, "field 'txtOrganizationName'", EditText.class);
    target.txtOrganizationAddress = Utils.findRequiredViewAsType(source, R.id.txt_organization_address, "field 'txtOrganizationAddress'", EditText.class);
    target.txtTelephone = Utils.findRequiredViewAsType(source, R.id.txt_telephone, "field 'txtTelephone'", EditText.class);
    target.txtCountry = Utils.findRequiredViewAsType(source, R.id.txt_country, "field 'txtCountry'", EditText.class);
    target.txtCardNo = Utils.findRequiredViewAsType(source, R.id.txt_card_no, "field 'txtCardNo'", EditText.class);
    target.termsBtn = Utils.findRequiredViewAsType(source, R.id.textview_terms, "field 'termsBtn'", TextView.class);
    target.checkboxAccept = Utils.findRequiredViewAsType(source, R.id.checkbox_accept_terms, "field 'checkboxAccept'", CheckBox.class);
    target.privacyBtn = Utils.findRequiredViewAsType(source, R.id.textview_privacy_policy, "field 'privacyBtn'", TextView.class);
    // The create button is found once and then cast, because the same view both fills a field and
    // receives the click handler that calls createAccount.
    view = Utils.findRequiredView(source, R.id.btn_create_account, "field 'btnCreateAccount' and method 'createAccount'");
    target.btnCreateAccount = Utils.castView(view, R.id.btn_create_account, "field 'btnCreateAccount'", Button.class);
    btnCreateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAccount();
      }
    });
    target.male = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'female'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_show_hide_optionals, "field 'btnOptionalController' and method 'controlOptionalView'");
    target.btnOptionalController = Utils.castView(view, R.id.btn_show_hide_optionals, "field 'btnOptionalController'", ImageButton.class);
    btnOptionalControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlOptionalView();
      }
    });
    target.titleSpinner = Utils.findRequiredViewAsType(source, R.id.title_spinner, "field 'titleSpinner'", Spinner.class);
    // The back view is only looked up for its click handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  /**
   * Must be called at most once per binding.
   */
  @Override
  public void unbind() {
    CreateAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the guard above throw on any second call.
    this.target = null;

    target.scrollView = null;
    target.optionalView = null;
    target.txtFirstName = null;
    target.txtLastName = null;
    target.txtUsername = null;
    target.txtPassword = null;
    target.txtConfirmPassword = null;
    target.txtEmail = null;
    target.txtMobile = null;
    target.txtAddress = null;
    target.txtOrganizationName = null;
    target.txtOrganizationAddress = null;
    target.txtTelephone = null;
    target.txtCountry = null;
    target.txtCardNo = null;
    target.termsBtn = null;
    target.checkboxAccept = null;
    target.privacyBtn = null;
    target.btnCreateAccount = null;
    target.male = null;
    target.female = null;
    target.btnOptionalController = null;
    target.titleSpinner = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous handlers that capture it.
    btnCreateAccountView.setOnClickListener(null);
    btnCreateAccountView = null;
    btnOptionalControllerView.setOnClickListener(null);
    btnOptionalControllerView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
