/*
 * Binds MainActivity's navigation, fragment container, floating action menu and progress views to
 * its fields, and routes three floating buttons to the activity's handler methods through
 * debounced click listeners. References to the three clickable views are held here so unbind can
 * strip their listeners after nulling the activity's fields. Unbind works once; a repeat call
 * throws IllegalStateException.
 */
package com.mimenix.chargenet.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mimenix.chargenet.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only for unbind; the same view is also stored in target.btnLogout.
   */
  private View btnLogoutView;

  /**
   * The privacy and terms buttons have no activity field, so this reference and the next are the
   * only ones kept, used solely to remove the listeners in unbind.
   */
  private View privacyPolicyView;

  private View termsConditionsView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.baseContainerFragment = Utils.findRequiredViewAsType(source, R.id.basic_fragment, "field 'baseContainerFragment'", FrameLayout.class);
    target.floatingActionMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'floatingActionMenu'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.fab_logout, "field 'btnLogout' and method 'logout'");
    target.btnLogout = Utils.castView(view, R.id.fab_logout, "field 'btnLogout'", FloatingActionButton.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", RelativeLayout.class);
    // Only a handler is bound here, yet the lookup still throws if fab_privacy is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.fab_privacy, "method 'privacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_terms_cond, "method 'termsConditions'");
    termsConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsConditions();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Nulling target first makes unbind one-shot: a second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;
    target.baseContainerFragment = null;
    target.floatingActionMenu = null;
    target.btnLogout = null;
    target.progressBar = null;
    target.progressView = null;

    // The listeners capture target, so they are removed to stop the buttons keeping the activity
    // reachable.
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    termsConditionsView.setOnClickListener(null);
    termsConditionsView = null;
  }
}
