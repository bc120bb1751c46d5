/*
 * Finds MainActivity's views under a root view and stores them in the activity's fields, then
 * makes two overlay views call the same click handler, onForbidUserInteractionClick. Butter
 * Knife's required lookups throw if an id is missing or the view has the wrong type, so the layout
 * must contain all seven ids. The binding keeps the activity and both clickable views so that
 * unbind() can null the fields and detach the listeners; unbind() may run once only.
 */
package com.pelbedex.flexyandroid;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f0a02a8;

  private View view7f0a02a9;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.main_progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.main_forbid_user_interaction_all, "field 'forbidUserInteractionViewAll' and method 'onForbidUserInteractionClick'");
    target.forbidUserInteractionViewAll = view;
    // Kept here as well as on the activity because unbind() nulls the activity field first and
    // still needs this view to remove its listener.
    view7f0a02a8 = view;
    // The debouncing listener drops repeat clicks that arrive before the first click's handling
    // has finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForbidUserInteractionClick();
      }
    });
    // This second overlay uses the same handler as the first, so a tap on either one does the same
    // thing.
    view = Utils.findRequiredView(source, R.id.main_forbid_user_interaction_fragment, "field 'forbidUserInteractionViewFragment' and method 'onForbidUserInteractionClick'");
    target.forbidUserInteractionViewFragment = view;
    view7f0a02a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForbidUserInteractionClick();
      }
    });
    target.debugInfoTextView = Utils.findRequiredViewAsType(source, R.id.main_debug_info, "field 'debugInfoTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call to unbind() fails here instead of failing later on the null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.tabLayout = null;
    target.progressBar = null;
    target.forbidUserInteractionViewAll = null;
    target.forbidUserInteractionViewFragment = null;
    target.debugInfoTextView = null;
    target.toolbar = null;

    view7f0a02a8.setOnClickListener(null);
    view7f0a02a8 = null;
    view7f0a02a9.setOnClickListener(null);
    view7f0a02a9 = null;
  }
}
