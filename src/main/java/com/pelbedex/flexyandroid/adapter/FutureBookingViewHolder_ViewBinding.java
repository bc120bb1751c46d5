/*
 * Attaches a FutureBookingViewHolder to the views of a booking row (image, description, service
 * duration and date) and detaches them in unbind.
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

public class FutureBookingViewHolder_ViewBinding implements Unbinder {
  private FutureBookingViewHolder target;

  @UiThread
  public FutureBookingViewHolder_ViewBinding(FutureBookingViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType searches source for the id and casts the view to the given class; a
    // missing or mismatched view throws an exception quoting the field text, so a layout lacking
    // future_booking_image_view fails right here.
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.future_booking_image_view, "field 'myImageView'", ImageView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.future_booking_description, "field 'descriptionTextView'", TextView.class);
    target.serviceDurationTextView = Utils.findRequiredViewAsType(source, R.id.future_booking_service_duration, "field 'serviceDurationTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.future_booking_date, "field 'dateTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled before the holder's views are cleared.
    FutureBookingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myImageView = null;
    target.descriptionTextView = null;
    target.serviceDurationTextView = null;
    target.dateTextView = null;
  }
}
