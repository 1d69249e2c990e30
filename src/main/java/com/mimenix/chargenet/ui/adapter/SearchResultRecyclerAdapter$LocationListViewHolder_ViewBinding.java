/*
 * Binds the search result row holder's location name, charger type and address texts and its tap
 * button to views found by id, and nulls them on unbind.
 */
package com.mimenix.chargenet.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class SearchResultRecyclerAdapter$LocationListViewHolder_ViewBinding implements Unbinder {
  private SearchResultRecyclerAdapter.LocationListViewHolder target;

  public SearchResultRecyclerAdapter$LocationListViewHolder_ViewBinding(
      SearchResultRecyclerAdapter.LocationListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the row layout or the view is not of the
    // requested class.
    target.txtLocationName = Utils.findRequiredViewAsType(source, R.id.txt_location_name, "field 'txtLocationName'", TextView.class);
    target.txtChargerType = Utils.findRequiredViewAsType(source, R.id.txt_charger_type, "field 'txtChargerType'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.btnTap = Utils.findRequiredViewAsType(source, R.id.btn_tap, "field 'btnTap'", Button.class);
  }

  @Override
  public void unbind() {
    SearchResultRecyclerAdapter.LocationListViewHolder target = this.target;
    // Unbinding twice throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLocationName = null;
    target.txtChargerType = null;
    target.txtAddress = null;
    target.btnTap = null;
  }
}
