/*
 * Wires PostFragment to its layout. The constructor sets the recycler view field and makes the
 * write-review button call onWriteReview; unbind undoes both and throws if called twice.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class PostFragment_ViewBinding implements Unbinder {
  private PostFragment target;

  private View viewWriteReview;

  @UiThread
  public PostFragment_ViewBinding(final PostFragment target, View source) {
    this.target = target;

    View view;
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.post_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.post_write_review, "method 'onWriteReview'");
    viewWriteReview = view;
    // The debouncing listener keeps a quick double tap from calling onWriteReview twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteReview();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;

    // The listener holds the fragment, so removing it lets the fragment be released after unbind
    // while the button view lives on.
    viewWriteReview.setOnClickListener(null);
    viewWriteReview = null;
  }
}
