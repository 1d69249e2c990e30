/*
 * Binds ChargingLocationFragment's views when ButterKnife.bind(this, rootView) runs in that
 * fragment's onCreateView. Twelve view fields are looked up by id and assigned. The back, call and
 * direction buttons also get debouncing click listeners that call onBackClick, onCall and
 * onDirection. Those three views are kept in fields so unbind can detach their listeners. unbind
 * clears all twelve fields and throws if it is called a second time.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.like.LikeButton;
import com.mimenix.chargenet.R;

public class ChargingLocationFragment_ViewBinding implements Unbinder {
  private ChargingLocationFragment target;

  private View view9f5;

  private View view9eb;

  private View view9e8;

  public ChargingLocationFragment_ViewBinding(final ChargingLocationFragment target, View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click target, findRequiredView fetches it once and
    // castView checks that it is an ImageButton. A wrong class throws IllegalStateException with
    // the quoted description, and the same view object then receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view9f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLocation'", ImageView.class);
    target.txtLocationName = Utils.findRequiredViewAsType(source, R.id.txt_location_name, "field 'txtLocationName'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.txtExcl = Utils.findRequiredViewAsType(source, R.id.txt_excl, "field 'txtExcl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onCall'");
    target.btnCall = Utils.castView(view, R.id.btn_call, "field 'btnCall'", ImageButton.class);
    view9eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCall();
      }
    });
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.txtOpenHrs = Utils.findRequiredViewAsType(source, R.id.txt_open_hrs, "field 'txtOpenHrs'", TextView.class);
    target.txtAvailability = Utils.findRequiredViewAsType(source, R.id.txt_availability, "field 'txtAvailability'", TextView.class);
    // btnFavourite gets no click listener here; the fragment wires its like and unlike events
    // itself in setUpUI.
    target.btnFavourite = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'btnFavourite'", LikeButton.class);
    view = Utils.findRequiredView(source, R.id.btn_direction, "field 'btnDirection' and method 'onDirection'");
    target.btnDirection = Utils.castView(view, R.id.btn_direction, "field 'btnDirection'", ImageButton.class);
    view9e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirection();
      }
    });
  }

  @Override
  public void unbind() {
    ChargingLocationFragment target = this.target;
    // The target is cleared first, so a repeated unbind throws instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.imgLocation = null;
    target.txtLocationName = null;
    target.txtDescription = null;
    target.ratingBar = null;
    target.txtExcl = null;
    target.btnCall = null;
    target.txtAddress = null;
    target.txtOpenHrs = null;
    target.txtAvailability = null;
    target.btnFavourite = null;
    target.btnDirection = null;

    // Removing the listeners drops each view's reference to its listener, which holds the
    // fragment; the stored views are then released.
    view9f5.setOnClickListener(null);
    view9f5 = null;
    view9eb.setOnClickListener(null);
    view9eb = null;
    view9e8.setOnClickListener(null);
    view9e8 = null;
  }
}
