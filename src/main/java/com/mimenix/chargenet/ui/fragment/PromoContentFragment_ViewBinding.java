/*
 * Binds the promotion list's recycler view and notification text of a PromoContentFragment from
 * its inflated layout, and clears both references again in unbind.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class PromoContentFragment_ViewBinding implements Unbinder {
  private PromoContentFragment target;

  public PromoContentFragment_ViewBinding(PromoContentFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing or the view has another
    // type.
    target.promoRecyclerView = Utils.findRequiredViewAsType(source, R.id.promotion_recycler_view, "field 'promoRecyclerView'", RecyclerView.class);
    target.txtNotification = Utils.findRequiredViewAsType(source, R.id.txt_notification, "field 'txtNotification'", TextView.class);
  }

  @Override
  public void unbind() {
    PromoContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.promoRecyclerView = null;
    target.txtNotification = null;
  }
}
