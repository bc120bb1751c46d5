/*
 * Wires a CureServiceListViewHolder to its row: the image, description, service duration and
 * quantity views are looked up in source by their cure_service_list ids and assigned to the
 * holder, then set back to null by unbind.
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

public class CureServiceListViewHolder_ViewBinding implements Unbinder {
  private CureServiceListViewHolder target;

  @UiThread
  public CureServiceListViewHolder_ViewBinding(CureServiceListViewHolder target, View source) {
    // Stored before the lookups so unbind can find the holder later; if a lookup throws, the
    // fields assigned before it stay set.
    this.target = target;

    target.myImageView = Utils.findRequiredViewAsType(source, R.id.cure_service_list_image_view, "field 'myImageView'", ImageView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_list_description, "field 'descriptionTextView'", TextView.class);
    target.serviceDurationTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_list_service_duration, "field 'serviceDurationTextView'", TextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_list_quantity, "field 'quantityTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CureServiceListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.myImageView = null;
    target.descriptionTextView = null;
    target.serviceDurationTextView = null;
    target.quantityTextView = null;
  }
}
