/*
 * Binds the nested ContactViewHolder's text and image fields to views of its row, found by the
 * category_description and category_image_view ids, and releases them on unbind.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

/**
 * Named Outer$Inner_ViewBinding because ButterKnife looks the binding up by the holder's binary
 * class name followed by "_ViewBinding".
 */
public class ContactRecyclerViewAdapter$ContactViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind reads it, then nulls it before touching the
   * holder's fields.
   */
  private ContactRecyclerViewAdapter.ContactViewHolder target;

  @UiThread
  public ContactRecyclerViewAdapter$ContactViewHolder_ViewBinding(ContactRecyclerViewAdapter.ContactViewHolder target, View source) {
    this.target = target;

    target.myTextView = Utils.findRequiredViewAsType(source, R.id.category_description, "field 'myTextView'", TextView.class);
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.category_image_view, "field 'myImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactRecyclerViewAdapter.ContactViewHolder target = this.target;
    // Thrown on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTextView = null;
    target.myImageView = null;
  }
}
