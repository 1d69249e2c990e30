/*
 * Binds a GoogleMapFragment's layout views to its fields and wires two click handlers: the sync
 * image calls onBack and the control button calls onHidden. The constructor does all lookups and
 * listener setup at once, and unbind later clears the fields and listeners it set.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class GoogleMapFragment_ViewBinding implements Unbinder {
  private GoogleMapFragment target;

  /**
   * Kept so unbind can remove the click listener from the sync image.
   */
  private View view7f090168;

  private View view7f090093;

  public GoogleMapFragment_ViewBinding(final GoogleMapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from source or the view has another type,
    // so layout edits must keep these ids and classes.
    target.routeDetailView = Utils.findRequiredViewAsType(source, R.id.view_route_detail, "field 'routeDetailView'", LinearLayout.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtUpdatedTime = Utils.findRequiredViewAsType(source, R.id.txt_updated_time, "field 'txtUpdatedTime'", TextView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.loadingPanel, "field 'layoutLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_sync, "field 'imgSync' and method 'onBack'");
    target.imgSync = Utils.castView(view, R.id.img_sync, "field 'imgSync'", ImageView.class);
    view7f090168 = view;
    // DebouncingOnClickListener filters rapid repeat taps, so onBack is not triggered many times
    // by one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
    // btn_control gets no field, only a listener; the view is kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_control, "method 'onHidden'");
    view7f090093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHidden();
      }
    });
  }

  @Override
  public void unbind() {
    GoogleMapFragment target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeDetailView = null;
    target.txtDistance = null;
    target.txtTime = null;
    target.txtUpdatedTime = null;
    target.layoutLoading = null;
    target.imgSync = null;

    // Removing the listeners stops views that outlive the binding from calling into the fragment.
    view7f090168.setOnClickListener(null);
    view7f090168 = null;
    view7f090093.setOnClickListener(null);
    view7f090093 = null;
  }
}
