/*
 * Fills a ChargerViewHolder's card and four TextView fields from its row view and nulls them in
 * unbind. Each lookup throws IllegalStateException naming the quoted field if its ID is missing or
 * the view has another type, so a layout that does not match fails when the holder is created. The
 * caller must pass the row view as source.
 */
package com.mimenix.chargenet.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class ChargerListRecyclerAdapter$ChargerViewHolder_ViewBinding implements Unbinder {
  private ChargerListRecyclerAdapter.ChargerViewHolder target;

  public ChargerListRecyclerAdapter$ChargerViewHolder_ViewBinding(
      ChargerListRecyclerAdapter.ChargerViewHolder target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.credit_card_view, "field 'cardView'", CardView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtReference = Utils.findRequiredViewAsType(source, R.id.txt_reference, "field 'txtReference'", TextView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txtType'", TextView.class);
    target.txtAvailability = Utils.findRequiredViewAsType(source, R.id.txt_availability, "field 'txtAvailability'", TextView.class);
  }

  @Override
  public void unbind() {
    ChargerListRecyclerAdapter.ChargerViewHolder target = this.target;
    // Nulling target first makes unbind one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.txtName = null;
    target.txtReference = null;
    target.txtType = null;
    target.txtAvailability = null;
  }
}
