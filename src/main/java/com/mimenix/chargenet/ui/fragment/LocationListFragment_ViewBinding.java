/*
 * Binds LocationListFragment's RecyclerView and SwipeRefreshLayout from the inflated view by id,
 * failing if either is missing or has another type. unbind nulls both fields.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class LocationListFragment_ViewBinding implements Unbinder {
  private LocationListFragment target;

  public LocationListFragment_ViewBinding(LocationListFragment target, View source) {
    this.target = target;

    target.locationList = Utils.findRequiredViewAsType(source, R.id.location_list, "field 'locationList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LocationListFragment target = this.target;
    // Clearing target first lets each binding be unbound only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationList = null;
    target.refreshLayout = null;
  }
}
