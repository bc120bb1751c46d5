/*
 * Attaches ProfileHubHistoryFragment's myRecyclerView to its required view inside a source view.
 * unbind clears the target and that field.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ProfileHubHistoryFragment_ViewBinding implements Unbinder {
  private ProfileHubHistoryFragment target;

  @UiThread
  public ProfileHubHistoryFragment_ViewBinding(ProfileHubHistoryFragment target, View source) {
    this.target = target;

    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_history_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileHubHistoryFragment target = this.target;
    // target is nulled below, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
  }
}
