/*
 * Connects the charger-check layout to ChargerCheckFragment. The constructor looks up four views
 * and stores them in the fragment's fields. It then attaches click listeners to seventeen buttons:
 * start-charge, done, back, and fourteen keypad keys. The keypad keys are the letters btn_f,
 * btn_c, btn_n, btn_t and the digits btn_0 to btn_9, and all of them call the one method
 * onKeypadButtonClick. Each clickable view is also kept in a field of its own, so unbind can
 * detach its listener later. unbind may run only once after the constructor has finished; a second
 * call throws.
 */
package com.mimenix.chargenet.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimenix.chargenet.R;

public class ChargerCheckFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind call
   * is detected.
   */
  private ChargerCheckFragment target;

  /**
   * Each of these View fields holds one clicked button so unbind can remove its listener. Match a
   * field to its button by the assignment in the constructor: for example, view9b1 is
   * btn_start_charge and view9bd is btn_back.
   */
  private View view9b1;

  private View view9b4;

  private View view9b3;

  private View viewe04;

  private View viewe02;

  private View viewe03;

  private View viewe05;

  private View view9ba;

  private View view9be;

  private View view9b5;

  private View view9c0;

  private View view9b6;

  private View view9b8;

  private View view9b9;

  private View view9bf;

  private View view9bc;

  private View view9bd;

  /**
   * source is the root view to search. Every findRequired call throws IllegalStateException when
   * an id is absent, and the AsType variants also throw when the view has the wrong class. The
   * quoted field or method string appears in that error, so the layout must contain every id
   * listed here.
   */
  public ChargerCheckFragment_ViewBinding(final ChargerCheckFragment target, View source) {
    this.target = target;

    // A single local variable is reused for each lookup; only the per-button fields keep the
    // reference after the next assignment.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
    target.referenceCode = Utils.findRequiredViewAsType(source, R.id.reference_code, "field 'referenceCode'", EditText.class);
    target.customKeyboard = Utils.findRequiredViewAsType(source, R.id.custom_keyboard, "field 'customKeyboard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start_charge, "method 'onStartCharge'");
    view9b1 = view;
    // DebouncingOnClickListener suppresses a repeat click until its reset has run on the main
    // thread, so a fast double tap reaches onStartCharge only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDone'");
    view9b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_f, "method 'onKeypadButtonClick'");
    view9b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked View to Button and throws IllegalStateException if it is not
        // one. Because all fourteen keys share this handler, the Button argument is the only thing
        // that tells which key was pressed.
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_c, "method 'onKeypadButtonClick'");
    viewe04 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_n, "method 'onKeypadButtonClick'");
    viewe02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_t, "method 'onKeypadButtonClick'");
    viewe03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_0, "method 'onKeypadButtonClick'");
    viewe05 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'onKeypadButtonClick'");
    view9ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'onKeypadButtonClick'");
    view9be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "method 'onKeypadButtonClick'");
    view9b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_4, "method 'onKeypadButtonClick'");
    view9c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_5, "method 'onKeypadButtonClick'");
    view9b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_6, "method 'onKeypadButtonClick'");
    view9b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_7, "method 'onKeypadButtonClick'");
    view9b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_8, "method 'onKeypadButtonClick'");
    view9bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_9, "method 'onKeypadButtonClick'");
    view9bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(Utils.castParam(p0, "doClick", 0, "onKeypadButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view9bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before anything else, so the null
    // check turns any later call into an IllegalStateException instead of a second teardown.
    ChargerCheckFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so the fragment holds no references into a torn-down
    // layout; code that reads these fields after unbind gets null.
    target.scrollView = null;
    target.contentView = null;
    target.referenceCode = null;
    target.customKeyboard = null;

    // Clearing each listener drops the view's link to the anonymous listener, which captures the
    // fragment; then the field itself is released. These fields are only non-null once the
    // constructor has completed, which unbind relies on.
    view9b1.setOnClickListener(null);
    view9b1 = null;
    view9b4.setOnClickListener(null);
    view9b4 = null;
    view9b3.setOnClickListener(null);
    view9b3 = null;
    viewe04.setOnClickListener(null);
    viewe04 = null;
    viewe02.setOnClickListener(null);
    viewe02 = null;
    viewe03.setOnClickListener(null);
    viewe03 = null;
    viewe05.setOnClickListener(null);
    viewe05 = null;
    view9ba.setOnClickListener(null);
    view9ba = null;
    view9be.setOnClickListener(null);
    view9be = null;
    view9b5.setOnClickListener(null);
    view9b5 = null;
    view9c0.setOnClickListener(null);
    view9c0 = null;
    view9b6.setOnClickListener(null);
    view9b6 = null;
    view9b8.setOnClickListener(null);
    view9b8 = null;
    view9b9.setOnClickListener(null);
    view9b9 = null;
    view9bf.setOnClickListener(null);
    view9bf = null;
    view9bc.setOnClickListener(null);
    view9bc = null;
    view9bd.setOnClickListener(null);
    view9bd = null;
  }
}
