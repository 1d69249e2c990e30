/*
 * Connects the four view fields of ChargeHistoryFragment to views in its layout, and disconnects
 * them again. The constructor finds each view by id and type and assigns it to the target, and a
 * missing or wrongly typed view makes the lookup throw. unbind clears those fields and forgets the
 * target.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class ChargeHistoryFragment_ViewBinding implements Unbinder {
  private ChargeHistoryFragment target;

  public ChargeHistoryFragment_ViewBinding(ChargeHistoryFragment target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.txtNotification = Utils.findRequiredViewAsType(source, R.id.txt_notification, "field 'txtNotification'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.history_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChargeHistoryFragment target = this.target;
    // A second unbind throws, because the target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.refreshLayout = null;
    target.txtNotification = null;
    target.recyclerView = null;
  }
}
