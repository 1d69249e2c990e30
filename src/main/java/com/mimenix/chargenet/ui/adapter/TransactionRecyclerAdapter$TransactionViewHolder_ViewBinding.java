/*
 * Binds the transaction row holder's date, charger and amount texts to views found by id, and
 * nulls them again on unbind.
 */
package com.mimenix.chargenet.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class TransactionRecyclerAdapter$TransactionViewHolder_ViewBinding implements Unbinder {
  private TransactionRecyclerAdapter.TransactionViewHolder target;

  public TransactionRecyclerAdapter$TransactionViewHolder_ViewBinding(
      TransactionRecyclerAdapter.TransactionViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or names a view that is not a
    // TextView.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtCharger = Utils.findRequiredViewAsType(source, R.id.txt_charger, "field 'txtCharger'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionRecyclerAdapter.TransactionViewHolder target = this.target;
    // Calling unbind a second time throws, as the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtCharger = null;
    target.txtAmount = null;
  }
}
