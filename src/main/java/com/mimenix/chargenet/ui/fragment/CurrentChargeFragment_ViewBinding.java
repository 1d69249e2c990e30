/*
 * Wires views from an inflated layout into fields of a CurrentChargeFragment and routes their
 * clicks to its handler methods, then undoes that wiring on unbind. The constructor looks up each
 * view by id in the source view, casts it to the expected widget type, and attaches debouncing
 * click listeners to the back button, the connect button and four option cards. Views that carry
 * listeners are also kept in this class so unbind can detach them. Unbind works once after
 * construction, and a second call throws.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gelitenight.waveview.library.WaveView;
import com.mimenix.chargenet.R;

public class CurrentChargeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value marks the bindings as already cleared.
   */
  private CurrentChargeFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners. The four option views
   * have no matching field on the fragment.
   */
  private View btnBackView;
  private View btnConnectChargerView;
  private View option1View;
  private View option2View;
  private View option3View;
  private View option4View;

  public CurrentChargeFragment_ViewBinding(final CurrentChargeFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout lacks this id or the view is not of the given class. The
    // description string names the field in that error, so every id below must exist in the
    // layout.
    target.currentChargeView = Utils.findRequiredViewAsType(source, R.id.current_charge_view, "field 'currentChargeView'", RelativeLayout.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave, "field 'waveView'", WaveView.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    target.connectingView = Utils.findRequiredViewAsType(source, R.id.connecting_view, "field 'connectingView'", RelativeLayout.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.battery_view, "field 'batteryView'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.optionView = Utils.findRequiredViewAsType(source, R.id.option_view, "field 'optionView'", LinearLayout.class);
    target.txtCurrent = Utils.findRequiredViewAsType(source, R.id.txt_currently_at, "field 'txtCurrent'", TextView.class);
    target.txtPercentage = Utils.findRequiredViewAsType(source, R.id.txt_percentage, "field 'txtPercentage'", TextView.class);
    target.txtETA = Utils.findRequiredViewAsType(source, R.id.txt_eta, "field 'txtETA'", TextView.class);
    target.txtCost = Utils.findRequiredViewAsType(source, R.id.txt_cost, "field 'txtCost'", TextView.class);
    target.txtChargingTo = Utils.findRequiredViewAsType(source, R.id.txt_charging_to, "field 'txtChargingTo'", TextView.class);
    target.txtAccountBalance = Utils.findRequiredViewAsType(source, R.id.txt_account_balance, "field 'txtAccountBalance'", TextView.class);
    target.txtConnecting = Utils.findRequiredViewAsType(source, R.id.txt_connecting, "field 'txtConnecting'", TextView.class);
    // One lookup serves both the fragment field and the click handler. Its description names both,
    // so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener suppresses rapid repeated clicks before it calls doClick, so a
    // double tap does not run onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect_charger, "field 'btnConnectCharger' and method 'onConnectToCharger'");
    target.btnConnectCharger = Utils.castView(view, R.id.btn_connect_charger, "field 'btnConnectCharger'", Button.class);
    btnConnectChargerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectToCharger();
      }
    });
    // The option cards are bound for clicks only. Each one shares the same handler.
    view = Utils.findRequiredView(source, R.id.option_1, "method 'onSelectOption'");
    option1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to CardView and throws if it is some other type. The
        // handler receives the tapped card itself, which lets one method serve all four options.
        target.onSelectOption(Utils.castParam(p0, "doClick", 0, "onSelectOption", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.option_2, "method 'onSelectOption'");
    option2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectOption(Utils.castParam(p0, "doClick", 0, "onSelectOption", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.option_3, "method 'onSelectOption'");
    option3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectOption(Utils.castParam(p0, "doClick", 0, "onSelectOption", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.option_4, "method 'onSelectOption'");
    option4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectOption(Utils.castParam(p0, "doClick", 0, "onSelectOption", 0, CardView.class));
      }
    });
  }

  @Override
  public void unbind() {
    CurrentChargeFragment target = this.target;
    // A second unbind fails here instead of dereferencing already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the work so that any later call hits the check above.
    this.target = null;

    // After this, the fragment holds no references to the views of its layout.
    target.currentChargeView = null;
    target.waveView = null;
    target.bottomView = null;
    target.connectingView = null;
    target.batteryView = null;
    target.scrollView = null;
    target.optionView = null;
    target.txtCurrent = null;
    target.txtPercentage = null;
    target.txtETA = null;
    target.txtCost = null;
    target.txtChargingTo = null;
    target.txtAccountBalance = null;
    target.txtConnecting = null;
    target.btnBack = null;
    target.btnConnectCharger = null;

    // Each listener captures target, so it is detached to stop the views from keeping the fragment
    // reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnConnectChargerView.setOnClickListener(null);
    btnConnectChargerView = null;
    option1View.setOnClickListener(null);
    option1View = null;
    option2View.setOnClickListener(null);
    option2View = null;
    option3View.setOnClickListener(null);
    option3View = null;
    option4View.setOnClickListener(null);
    option4View = null;
  }
}
