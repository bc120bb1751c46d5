/*
 * Hands a GiftViewHolder the image, label and price views of a gift row, found by their gift_item
 * ids, and takes them back on unbind.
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

public class GiftViewHolder_ViewBinding implements Unbinder {
  private GiftViewHolder target;

  @UiThread
  public GiftViewHolder_ViewBinding(GiftViewHolder target, View source) {
    // Set before the lookups; each lookup throws if its view is absent or of the wrong class.
    this.target = target;

    target.myImageView = Utils.findRequiredViewAsType(source, R.id.gift_item_image_view, "field 'myImageView'", ImageView.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.gift_item_label, "field 'labelTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.gift_item_price, "field 'priceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on, a repeated unbind throws instead of clearing the fields again.
    this.target = null;

    target.myImageView = null;
    target.labelTextView = null;
    target.priceTextView = null;
  }
}
