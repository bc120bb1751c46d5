/*
 * Binds the six views of a ShopPromoViewHolder (service duration, final price, original price,
 * discount, description and image) to the promo row under source, and releases all six on unbind.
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

public class ShopPromoViewHolder_ViewBinding implements Unbinder {
  private ShopPromoViewHolder target;

  @UiThread
  public ShopPromoViewHolder_ViewBinding(ShopPromoViewHolder target, View source) {
    this.target = target;

    // Each call looks up one id and casts the view to the stated class; the first id that is
    // absent from source or holds another view type throws, leaving the later fields unset.
    target.serviceDurationTextView = Utils.findRequiredViewAsType(source, R.id.promo_service_duration, "field 'serviceDurationTextView'", TextView.class);
    target.finalPriceTextView = Utils.findRequiredViewAsType(source, R.id.promo_final_price, "field 'finalPriceTextView'", TextView.class);
    target.originalPriceTextView = Utils.findRequiredViewAsType(source, R.id.promo_original_price, "field 'originalPriceTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.promo_discount, "field 'discountTextView'", TextView.class);
    target.myTextView = Utils.findRequiredViewAsType(source, R.id.promo_description, "field 'myTextView'", TextView.class);
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.promo_image_view, "field 'myImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopPromoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After the first unbind target is null, so any further call throws above.
    this.target = null;

    target.serviceDurationTextView = null;
    target.finalPriceTextView = null;
    target.originalPriceTextView = null;
    target.discountTextView = null;
    target.myTextView = null;
    target.myImageView = null;
  }
}
