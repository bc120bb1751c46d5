/*
 * Connects a BookDateViewHolder to its row layout: the constructor looks up the time, price and
 * discount TextViews in source and stores them in the holder's fields, and unbind clears them
 * again. Each lookup throws when its id is missing from source or is not a TextView, naming the
 * field in the message.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class BookDateViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private BookDateViewHolder target;

  @UiThread
  public BookDateViewHolder_ViewBinding(BookDateViewHolder target, View source) {
    this.target = target;

    target.scheduleTimeTextView = Utils.findRequiredViewAsType(source, R.id.book_date_time, "field 'scheduleTimeTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.book_date_price, "field 'priceTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount, "field 'discountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleTimeTextView = null;
    target.priceTextView = null;
    target.discountTextView = null;
  }
}
