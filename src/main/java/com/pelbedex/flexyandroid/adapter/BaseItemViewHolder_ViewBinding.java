/*
 * Connects BaseItemViewHolder's annotated fields to the views of an inflated row and routes clicks
 * on the delete button to onDeleteClick, following the ButterKnife binding pattern. The
 * constructor looks up each view by id and fails if a view is missing or has the wrong type.
 * unbind clears those fields and removes the click listener, and it may run only once per binding.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class BaseItemViewHolder_ViewBinding implements Unbinder {
  private BaseItemViewHolder target;

  /**
   * Kept apart from the target's field so unbind can still remove the listener after the holder's
   * references are cleared.
   */
  private View canDeleteButtonView;

  public BaseItemViewHolder_ViewBinding(final BaseItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.detailTextView = Utils.findRequiredViewAsType(source, R.id.base_item_service_duration, "field 'detailTextView'", TextView.class);
    target.finalPriceTextView = Utils.findRequiredViewAsType(source, R.id.base_item_final_price, "field 'finalPriceTextView'", TextView.class);
    target.originalPriceTextView = Utils.findRequiredViewAsType(source, R.id.base_item_original_price, "field 'originalPriceTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.base_item_discount, "field 'discountTextView'", TextView.class);
    target.myTextView = Utils.findRequiredViewAsType(source, R.id.base_item_description, "field 'myTextView'", TextView.class);
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.base_item_image_view, "field 'myImageView'", ImageView.class);
    // The description string names both the field and the method, so a lookup failure reports
    // everything that depends on this view.
    view = Utils.findRequiredView(source, R.id.base_item_service_delete, "field 'canDeleteButton' and method 'onDeleteClick'");
    target.canDeleteButton = Utils.castView(view, R.id.base_item_service_delete, "field 'canDeleteButton'", ImageButton.class);
    canDeleteButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailTextView = null;
    target.finalPriceTextView = null;
    target.originalPriceTextView = null;
    target.discountTextView = null;
    target.myTextView = null;
    target.myImageView = null;
    target.canDeleteButton = null;

    canDeleteButtonView.setOnClickListener(null);
    canDeleteButtonView = null;
  }
}
