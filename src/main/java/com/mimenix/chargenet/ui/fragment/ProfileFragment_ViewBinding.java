/*
 * Connects ProfileFragment's views to the inflated layout by id. The constructor assigns each view
 * field and attaches a debouncing click listener for each handled button: both edit buttons call
 * doEdit, the avatar button calls editAvatar and the card button calls doClickPaymentMethod. The
 * button views are kept in this binding so that unbind can detach their listeners after nulling
 * every fragment field. A binding can be unbound only once.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.ui.custom.view.CNRoundedButton;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View btnEditView;

  private View btnEdit2View;

  private View btnAvatarView;

  private View btnManagePaymentMethodView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so the layout must hold every one of these views.
    target.parentView = Utils.findRequiredViewAsType(source, R.id.profile_parent_view, "field 'parentView'", ScrollView.class);
    target.profileView = Utils.findRequiredViewAsType(source, R.id.profile_view, "field 'profileView'", LinearLayout.class);
    target.editProfileView = Utils.findRequiredViewAsType(source, R.id.edit_profile_view, "field 'editProfileView'", LinearLayout.class);
    target.layoutConfirmPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_confirm_password, "field 'layoutConfirmPassword'", TextInputLayout.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", EditText.class);
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txt_first_name, "field 'txtFirstName'", EditText.class);
    target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txt_last_name, "field 'txtLastName'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txtPassword'", EditText.class);
    target.txtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txt_confirm_password, "field 'txtConfirmPassword'", EditText.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", EditText.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", EditText.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", EditText.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", EditText.class);
    target.txtOrganizationName = Utils.findRequiredViewAsType(source, R.id.txt_organization_name, "field 'txtOrganizationName'", EditText.class);
    target.txtOrganizationAddress = Utils.findRequiredViewAsType(source, R.id.txt_organization_address, "field 'txtOrganizationAddress'", EditText.class);
    target.txtTelephone = Utils.findRequiredViewAsType(source, R.id.txt_telephone, "field 'txtTelephone'", EditText.class);
    target.txtCountry = Utils.findRequiredViewAsType(source, R.id.txt_country, "field 'txtCountry'", EditText.class);
    target.txtCardNo = Utils.findRequiredViewAsType(source, R.id.txt_card_no, "field 'txtCardNo'", EditText.class);
    // For a button that is both a field and a click target, the view is found once, cast for the
    // field and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'doEdit'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", CNRoundedButton.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doEdit();
      }
    });
    // This second edit button calls the same doEdit as the first, so both act alike.
    view = Utils.findRequiredView(source, R.id.btn_edit2, "field 'btnEdit2' and method 'doEdit'");
    target.btnEdit2 = Utils.castView(view, R.id.btn_edit2, "field 'btnEdit2'", CNRoundedButton.class);
    btnEdit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_avatar, "field 'btnAvatar' and method 'editAvatar'");
    target.btnAvatar = Utils.castView(view, R.id.btn_avatar, "field 'btnAvatar'", ImageButton.class);
    btnAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAvatar();
      }
    });
    // The btn_manage_card id feeds both btnManagePaymentMethod and doClickPaymentMethod.
    view = Utils.findRequiredView(source, R.id.btn_manage_card, "field 'btnManagePaymentMethod' and method 'doClickPaymentMethod'");
    target.btnManagePaymentMethod = Utils.castView(view, R.id.btn_manage_card, "field 'btnManagePaymentMethod'", CNRoundedButton.class);
    btnManagePaymentMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickPaymentMethod();
      }
    });
    target.male = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'female'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.profileView = null;
    target.editProfileView = null;
    target.layoutConfirmPassword = null;
    target.txtUsername = null;
    target.txtFirstName = null;
    target.txtLastName = null;
    target.txtPassword = null;
    target.txtConfirmPassword = null;
    target.txtEmail = null;
    target.txtTitle = null;
    target.txtMobile = null;
    target.txtAddress = null;
    target.txtOrganizationName = null;
    target.txtOrganizationAddress = null;
    target.txtTelephone = null;
    target.txtCountry = null;
    target.txtCardNo = null;
    target.btnEdit = null;
    target.btnEdit2 = null;
    target.btnAvatar = null;
    target.btnManagePaymentMethod = null;
    target.male = null;
    target.female = null;

    // Detaching the listeners stops the button views from holding the fragment after unbind.
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnEdit2View.setOnClickListener(null);
    btnEdit2View = null;
    btnAvatarView.setOnClickListener(null);
    btnAvatarView = null;
    btnManagePaymentMethodView.setOnClickListener(null);
    btnManagePaymentMethodView = null;
  }
}
