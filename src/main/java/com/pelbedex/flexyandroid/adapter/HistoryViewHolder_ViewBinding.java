/*
 * Gives a HistoryViewHolder its date and description TextViews from a history row and clears both
 * on unbind.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class HistoryViewHolder_ViewBinding implements Unbinder {
  private HistoryViewHolder target;

  @UiThread
  public HistoryViewHolder_ViewBinding(HistoryViewHolder target, View source) {
    this.target = target;

    // Lookups run in field order; if the date view is missing, the exception stops the constructor
    // before the description is bound.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.history_row_date, "field 'dateTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.history_row_description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes this binding single-use.
    this.target = null;

    target.dateTextView = null;
    target.descriptionTextView = null;
  }
}
