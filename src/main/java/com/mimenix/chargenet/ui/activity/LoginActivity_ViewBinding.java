/*
 * Binds the login screen's views into LoginActivity's fields and connects five of them to the
 * activity's handler methods. The constructor looks up each view by ID under the given root, casts
 * it to the field's type and attaches a debounced click listener where a handler is needed. The
 * clickable views are also kept in this object's own fields, so that unbind can later null the
 * activity's fields and remove those listeners. Construction must come before unbind, and unbind
 * works only once.
 */
package com.mimenix.chargenet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.ui.custom.view.CNRoundedButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same View also sits in target.btnLogin,
   * and the four fields below serve the same purpose for their buttons.
   */
  private View btnLoginView;

  private View btnGoogleView;

  private View btnCustomFacebookView;

  private View btnCreateAccountView;

  private View btnForgotPasswordView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup below fails.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException naming the quoted field if the ID
    // is missing from the layout or the view has another type, so a mismatched layout fails here
    // at bind time rather than on first use.
    target.loginView = Utils.findRequiredViewAsType(source, R.id.login_view, "field 'loginView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.txtSignInWith = Utils.findRequiredViewAsType(source, R.id.txt_sign_in_with, "field 'txtSignInWith'", TextView.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUserName'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txtPassword'", EditText.class);
    // Lookup and cast are split because the same view feeds both a field and a click handler; the
    // quoted text names both so a failure message points at each.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'doLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", CNRoundedButton.class);
    btnLoginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start doLogin
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_google, "field 'btnGoogle' and method 'signInWithGoogle'");
    target.btnGoogle = Utils.castView(view, R.id.btn_google, "field 'btnGoogle'", Button.class);
    btnGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInWithGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_custom_facebook, "field 'btnCustomFacebook' and method 'signInWithFacebook'");
    target.btnCustomFacebook = Utils.castView(view, R.id.btn_custom_facebook, "field 'btnCustomFacebook'", Button.class);
    btnCustomFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInWithFacebook();
      }
    });
    // This LoginButton gets a field but no click handler here; signInWithFacebook is reached only
    // through btnCustomFacebook.
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btn_facebook, "field 'btnFacebook'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.btn_create_account, "field 'btnCreateAccount' and method 'createAccount'");
    target.btnCreateAccount = Utils.castView(view, R.id.btn_create_account, "field 'btnCreateAccount'", Button.class);
    btnCreateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgot_password, "field 'btnForgotPassword' and method 'forgotPassword'");
    target.btnForgotPassword = Utils.castView(view, R.id.btn_forgot_password, "field 'btnForgotPassword'", Button.class);
    btnForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The first call nulls target, so a second unbind throws instead of running again over fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginView = null;
    target.scrollView = null;
    target.txtSignInWith = null;
    target.inputLayoutEmail = null;
    target.inputLayoutPassword = null;
    target.txtUserName = null;
    target.txtPassword = null;
    target.btnLogin = null;
    target.btnGoogle = null;
    target.btnCustomFacebook = null;
    target.btnFacebook = null;
    target.btnCreateAccount = null;
    target.btnForgotPassword = null;

    // Each anonymous listener captures target, so removing them stops the views from keeping the
    // activity reachable.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnGoogleView.setOnClickListener(null);
    btnGoogleView = null;
    btnCustomFacebookView.setOnClickListener(null);
    btnCustomFacebookView = null;
    btnCreateAccountView.setOnClickListener(null);
    btnCreateAccountView = null;
    btnForgotPasswordView.setOnClickListener(null);
    btnForgotPasswordView = null;
  }
}
