/*
 * Assigns ContactFragment's four required views to its fields and routes taps on the opinion block
 * to onOpinionClicked through a debounced listener. unbind nulls those fields and removes the
 * listener, and it can run only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Kept only so that unbind can remove the opinion block's click listener.
   */
  private View view7f0a0141;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.contact_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.opinionGlobalNote = Utils.findRequiredViewAsType(source, R.id.contact_global_note, "field 'opinionGlobalNote'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.contact_rating_bar, "field 'ratingBar'", RatingBar.class);
    // The opinion layout is both a bound field and a click target, so a single lookup feeds both
    // the cast and the listener.
    view = Utils.findRequiredView(source, R.id.contact_constraint_layout, "field 'constraintLayoutPost' and method 'onOpinionClicked'");
    target.constraintLayoutPost = Utils.castView(view, R.id.contact_constraint_layout, "field 'constraintLayoutPost'", ConstraintLayout.class);
    view7f0a0141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpinionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
    target.opinionGlobalNote = null;
    target.ratingBar = null;
    target.constraintLayoutPost = null;

    view7f0a0141.setOnClickListener(null);
    view7f0a0141 = null;
  }
}
