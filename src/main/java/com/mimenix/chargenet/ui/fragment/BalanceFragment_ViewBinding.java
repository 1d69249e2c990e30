/*
 * Connects BalanceFragment's four view fields to their views in the inflated layout and clears
 * them again on unbind. ButterKnife.bind in onCreateView uses this class.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class BalanceFragment_ViewBinding implements Unbinder {
  private BalanceFragment target;

  @UiThread
  public BalanceFragment_ViewBinding(BalanceFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name is used in
    // the error when it does not.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.txtBalanceValue = Utils.findRequiredViewAsType(source, R.id.txt_balance_value, "field 'txtBalanceValue'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.balance_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.txtNotification = Utils.findRequiredViewAsType(source, R.id.txt_balance_notification, "field 'txtNotification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the destroyed views.
    target.refreshLayout = null;
    target.txtBalanceValue = null;
    target.recyclerView = null;
    target.txtNotification = null;
  }
}
