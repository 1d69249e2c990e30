/*
 * Binds a notification row's image and text views to the holder's fields by resource id, and nulls
 * them in unbind. findRequiredViewAsType throws, naming the field, if an id is missing or the view
 * has another class. A second unbind throws because target is already null.
 */
package com.mimenix.chargenet.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class PopUpRecyclerAdapter$PopUpViewHolder_ViewBinding implements Unbinder {
  private PopUpRecyclerAdapter.PopUpViewHolder target;

  public PopUpRecyclerAdapter$PopUpViewHolder_ViewBinding(PopUpRecyclerAdapter.PopUpViewHolder target,
      View source) {
    this.target = target;

    target.imgNotification = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'imgNotification'", ImageView.class);
    target.txtNotification = Utils.findRequiredViewAsType(source, R.id.txt_notification, "field 'txtNotification'", TextView.class);
  }

  @Override
  public void unbind() {
    PopUpRecyclerAdapter.PopUpViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgNotification = null;
    target.txtNotification = null;
  }
}
