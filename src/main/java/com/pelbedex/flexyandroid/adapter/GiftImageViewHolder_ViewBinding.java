/*
 * Binds the single ImageView of a GiftImageViewHolder, found by the grid_card_item_image_view id,
 * and drops it again on unbind.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class GiftImageViewHolder_ViewBinding implements Unbinder {
  private GiftImageViewHolder target;

  @UiThread
  public GiftImageViewHolder_ViewBinding(GiftImageViewHolder target, View source) {
    this.target = target;

    target.myImageView = Utils.findRequiredViewAsType(source, R.id.grid_card_item_image_view, "field 'myImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftImageViewHolder target = this.target;
    // Guards against unbinding twice: after the first call target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field means the holder no longer references the row's image view.
    target.myImageView = null;
  }
}
