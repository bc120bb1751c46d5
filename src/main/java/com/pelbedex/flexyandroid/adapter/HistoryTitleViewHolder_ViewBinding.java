/*
 * Binds the one description TextView of a HistoryTitleViewHolder, looked up by the
 * title_row_description id, and clears it on unbind.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class HistoryTitleViewHolder_ViewBinding implements Unbinder {
  private HistoryTitleViewHolder target;

  @UiThread
  public HistoryTitleViewHolder_ViewBinding(HistoryTitleViewHolder target, View source) {
    this.target = target;

    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.title_row_description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryTitleViewHolder target = this.target;
    // An exception here means unbind was already called on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder keeps no reference to the row's view.
    target.descriptionTextView = null;
  }
}
