/*
 * Looks up the four views of a credit-card row by resource id, stores them in the holder's fields,
 * and clears those fields again in unbind. The constructor must be given the inflated row view.
 * findRequiredViewAsType throws, naming the field, if an id is missing from the layout or the view
 * has another class. Only one unbind is allowed per binding.
 */
package com.mimenix.chargenet.ui.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;
import com.vinaygaba.creditcardview.CreditCardView;

public class CreditCardListRecyclerAdapter$CreditCardViewHolder_ViewBinding implements Unbinder {
  private CreditCardListRecyclerAdapter.CreditCardViewHolder target;

  public CreditCardListRecyclerAdapter$CreditCardViewHolder_ViewBinding(
      CreditCardListRecyclerAdapter.CreditCardViewHolder target, View source) {
    this.target = target;

    target.credit_card = Utils.findRequiredViewAsType(source, R.id.credit_card, "field 'credit_card'", CreditCardView.class);
    target.btnPreferred = Utils.findRequiredViewAsType(source, R.id.img_btn_prefired, "field 'btnPreferred'", Button.class);
    target.btnRemoveCard = Utils.findRequiredViewAsType(source, R.id.btn_remove_card, "field 'btnRemoveCard'", Button.class);
    target.btnVerifyCard = Utils.findRequiredViewAsType(source, R.id.btn_verify_card, "field 'btnVerifyCard'", Button.class);
  }

  @Override
  public void unbind() {
    CreditCardListRecyclerAdapter.CreditCardViewHolder target = this.target;
    // The first unbind sets target to null, so a second call on the same binding throws instead of
    // clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.credit_card = null;
    target.btnPreferred = null;
    target.btnRemoveCard = null;
    target.btnVerifyCard = null;
  }
}
