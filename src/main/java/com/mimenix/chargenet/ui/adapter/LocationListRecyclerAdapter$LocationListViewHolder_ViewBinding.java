/*
 * Connects the nine views of a charging-location row to the holder's fields by resource id, and
 * clears them again in unbind. findRequiredViewAsType throws an exception naming the field if an
 * id is absent from the row layout or the view has another class. The layout and the holder's
 * field types must therefore stay in step. After unbind, all nine view fields of the holder are
 * null, and a second unbind throws.
 */
package com.mimenix.chargenet.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.like.LikeButton;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.ui.custom.view.CNRoundedImageButton;

public class LocationListRecyclerAdapter$LocationListViewHolder_ViewBinding implements Unbinder {
  private LocationListRecyclerAdapter.LocationListViewHolder target;

  public LocationListRecyclerAdapter$LocationListViewHolder_ViewBinding(
      LocationListRecyclerAdapter.LocationListViewHolder target, View source) {
    // The holder is kept only so that unbind can later null the fields of that same holder.
    this.target = target;

    target.txtStationName = Utils.findRequiredViewAsType(source, R.id.txt_station_name, "field 'txtStationName'", TextView.class);
    target.txtStationType = Utils.findRequiredViewAsType(source, R.id.txt_station_type, "field 'txtStationType'", TextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
    target.txtChargerType = Utils.findRequiredViewAsType(source, R.id.txt_charger_type, "field 'txtChargerType'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.imgCharger = Utils.findRequiredViewAsType(source, R.id.img_charger_type, "field 'imgCharger'", ImageView.class);
    target.btnFavourite = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'btnFavourite'", LikeButton.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", ImageButton.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", CNRoundedImageButton.class);
  }

  @Override
  public void unbind() {
    LocationListRecyclerAdapter.LocationListViewHolder target = this.target;
    // Guards against a double unbind: the first call clears target, so a repeat finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStationName = null;
    target.txtStationType = null;
    target.txtStatus = null;
    target.txtChargerType = null;
    target.ratingBar = null;
    target.imgCharger = null;
    target.btnFavourite = null;
    target.btnMore = null;
    target.btnCall = null;
  }
}
