/*
 * Fills a BalanceViewHolder's three TextView fields from its row view and nulls them again in
 * unbind. There is no single-argument constructor, so the caller must pass the row view as source;
 * a missing or mistyped ID throws IllegalStateException at bind time.
 */
package com.mimenix.chargenet.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class BalanceRecyclerAdapter$BalanceViewHolder_ViewBinding implements Unbinder {
  private BalanceRecyclerAdapter.BalanceViewHolder target;

  public BalanceRecyclerAdapter$BalanceViewHolder_ViewBinding(
      BalanceRecyclerAdapter.BalanceViewHolder target, View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtCharger = Utils.findRequiredViewAsType(source, R.id.txt_charger, "field 'txtCharger'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceRecyclerAdapter.BalanceViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtCharger = null;
    target.txtAmount = null;
  }
}
