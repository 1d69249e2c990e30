/*
 * Connects a PromotionFragment to its inflated layout: each annotated field gets its view, and the
 * action and cancel buttons get click listeners that call onRedeem and onHideRedeemView. unbind
 * undoes both, clearing the fields and detaching the listeners, and may run only once.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.lib.reveallayout.RevealLayout;
import com.mimenix.chargenet.ui.custom.view.CNRoundedButton;

public class PromotionFragment_ViewBinding implements Unbinder {
  private PromotionFragment target;

  /**
   * Kept so unbind can detach the listeners set in the constructor.
   */
  private View redeemButtonView;
  private View cancelButtonView;

  public PromotionFragment_ViewBinding(final PromotionFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field or method from the description
    // string, if the id is missing or the view has the wrong type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.promo_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.promo_view_pager, "field 'viewPager'", ViewPager.class);
    target.redeemView = Utils.findRequiredViewAsType(source, R.id.redeem_view, "field 'redeemView'", RevealLayout.class);
    target.redeemContentView = Utils.findRequiredViewAsType(source, R.id.redeem_content_view, "field 'redeemContentView'", RelativeLayout.class);
    target.btnCover = Utils.findRequiredViewAsType(source, R.id.btn_cover, "field 'btnCover'", ImageButton.class);
    // The action button is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnRedeem' and method 'onRedeem'");
    target.btnRedeem = Utils.castView(view, R.id.btn_action, "field 'btnRedeem'", CNRoundedButton.class);
    redeemButtonView = view;
    // DebouncingOnClickListener drops further taps until the current one has been handled, so a
    // rapid double tap calls onRedeem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRedeem();
      }
    });
    target.txtVendorId = Utils.findRequiredViewAsType(source, R.id.txt_vendor_id, "field 'txtVendorId'", EditText.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'imgStatus'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The cancel button has no field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onHideRedeemView'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHideRedeemView();
      }
    });
  }

  @Override
  public void unbind() {
    PromotionFragment target = this.target;
    // A second unbind call fails here because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.redeemView = null;
    target.redeemContentView = null;
    target.btnCover = null;
    target.btnRedeem = null;
    target.txtVendorId = null;
    target.imgStatus = null;
    target.progressBar = null;

    redeemButtonView.setOnClickListener(null);
    redeemButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
