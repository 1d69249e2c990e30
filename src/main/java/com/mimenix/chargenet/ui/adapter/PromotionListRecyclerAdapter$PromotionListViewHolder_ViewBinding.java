/*
 * Binds the promotion row holder's image, message text and redeem button to views found by id in
 * the row, and clears those fields again on unbind.
 */
package com.mimenix.chargenet.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;
import com.mimenix.chargenet.ui.custom.view.CNRoundedButton;

public class PromotionListRecyclerAdapter$PromotionListViewHolder_ViewBinding implements Unbinder {
  private PromotionListRecyclerAdapter.PromotionListViewHolder target;

  public PromotionListRecyclerAdapter$PromotionListViewHolder_ViewBinding(
      PromotionListRecyclerAdapter.PromotionListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout has no view with that id or the view is of another
    // type, so the layout must keep all three ids.
    target.imgPromo = Utils.findRequiredViewAsType(source, R.id.img_promo, "field 'imgPromo'", ImageView.class);
    target.txtPromo = Utils.findRequiredViewAsType(source, R.id.txt_promo, "field 'txtPromo'", TextView.class);
    target.btnRedeem = Utils.findRequiredViewAsType(source, R.id.btn_redeem, "field 'btnRedeem'", CNRoundedButton.class);
  }

  @Override
  public void unbind() {
    PromotionListRecyclerAdapter.PromotionListViewHolder target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPromo = null;
    target.txtPromo = null;
    target.btnRedeem = null;
  }
}
