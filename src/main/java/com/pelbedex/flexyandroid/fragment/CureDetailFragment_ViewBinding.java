/*
 * Finds CureDetailFragment's two required recycler views and assigns them to its fields. There are
 * no click handlers, so unbind only nulls those fields, and a second unbind throws
 * IllegalStateException.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class CureDetailFragment_ViewBinding implements Unbinder {
  private CureDetailFragment target;

  @UiThread
  public CureDetailFragment_ViewBinding(CureDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not a RecyclerView, and the
    // quoted field name appears in that message.
    target.bookRecyclerView = Utils.findRequiredViewAsType(source, R.id.cure_detail_book_recycler_view, "field 'bookRecyclerView'", RecyclerView.class);
    target.listRecyclerView = Utils.findRequiredViewAsType(source, R.id.cure_detail_list_recycler_view, "field 'listRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CureDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookRecyclerView = null;
    target.listRecyclerView = null;
  }
}
