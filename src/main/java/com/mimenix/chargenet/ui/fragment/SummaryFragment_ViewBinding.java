/*
 * Connects a SummaryFragment to its inflated layout: the four summary text views are assigned and
 * the right-hand button gets a click listener that calls onRightClick; unbind clears them, once
 * only.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class SummaryFragment_ViewBinding implements Unbinder {
  private SummaryFragment target;

  private View rightButtonView;

  public SummaryFragment_ViewBinding(final SummaryFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field or method if the id is missing or the view has
    // another type.
    target.txtEcoImpact = Utils.findRequiredViewAsType(source, R.id.txt_eco_impact, "field 'txtEcoImpact'", TextView.class);
    target.txtTotalCost = Utils.findRequiredViewAsType(source, R.id.txt_total_cost, "field 'txtTotalCost'", TextView.class);
    target.txtTotalCharge = Utils.findRequiredViewAsType(source, R.id.txt_total_charge, "field 'txtTotalCharge'", TextView.class);
    target.txtTotalTime = Utils.findRequiredViewAsType(source, R.id.txt_total_time, "field 'txtTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onRightClick'");
    rightButtonView = view;
    // Debounced, so a rapid double tap opens the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRightClick();
      }
    });
  }

  @Override
  public void unbind() {
    SummaryFragment target = this.target;
    // Clearing target on the first unbind makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEcoImpact = null;
    target.txtTotalCost = null;
    target.txtTotalCharge = null;
    target.txtTotalTime = null;

    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
