/*
 * Attaches a ProfileHubFragment's view fields and two click handlers to views found inside a
 * source view, and undoes that attachment in unbind. The constructor looks up each required view
 * by id and assigns it to the fragment. It keeps the two clickable views in fields so that unbind
 * can later detach their listeners. unbind clears target first, so it can succeed only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.google.android.material.tabs.TabLayout;

public class ProfileHubFragment_ViewBinding implements Unbinder {
  private ProfileHubFragment target;

  /**
   * Holds the go-to-account view so that unbind can remove its listener.
   */
  private View view2131362643;

  private View view2131362675;

  @UiThread
  public ProfileHubFragment_ViewBinding(final ProfileHubFragment target, View source) {
    this.target = target;

    // The one local is reused for both clickable views; each view is copied into its own field
    // before the local is overwritten.
    View view;
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_name, "field 'nameTextView'", TextView.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.profile_hub_container, "field 'tabContainer'", ConstraintLayout.class);
    target.postsRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_recycler_view, "field 'postsRecyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.profile_hub_tab_layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.profile_hub_go_to_account, "method 'onClickGoToAccount'");
    view2131362643 = view;
    // The debouncing listener passes a click on to doClick and drops further clicks that arrive
    // before it resets, so a quick double tap calls onClickGoToAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_hub_sign_out, "method 'onSignOut'");
    view2131362675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileHubFragment target = this.target;
    // target is nulled just below, so a second call to unbind throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.tabContainer = null;
    target.postsRecyclerView = null;
    target.tabLayout = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // stop referring back to it.
    view2131362643.setOnClickListener(null);
    view2131362643 = null;
    view2131362675.setOnClickListener(null);
    view2131362675 = null;
  }
}
