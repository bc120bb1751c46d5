/*
 * Binds ItemListFragment's RecyclerView and title TextView from a source view by id, throwing if
 * either is missing or of another type, and unbind clears both fields.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ItemListFragment_ViewBinding implements Unbinder {
  private ItemListFragment target;

  public ItemListFragment_ViewBinding(ItemListFragment target, View source) {
    this.target = target;

    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_list_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.myTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_list_title, "field 'myTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemListFragment target = this.target;
    // The first unbind nulls target, so any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
    target.myTitleTextView = null;
  }
}
