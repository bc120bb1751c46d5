/*
 * Binds BaseItemDetailFragment's annotated fields and click handlers to the views under a given
 * root. The constructor looks up each view by id, checks its type, assigns it to the fragment and
 * wires the offer and book buttons to debounced listeners that call the fragment's handlers.
 * unbind reverses every step, clearing the fragment's fields and the button listeners, and may be
 * called only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class BaseItemDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BaseItemDetailFragment target;

  /**
   * The button views are kept here so unbind can remove their listeners after the fragment's
   * fields have been cleared.
   */
  private View offerButtonView;

  private View bookButtonView;

  public BaseItemDetailFragment_ViewBinding(final BaseItemDetailFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, with a message that names the field.
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.service_detail_label, "field 'labelTextView'", TextView.class);
    target.serviceDurationTextView = Utils.findRequiredViewAsType(source, R.id.service_detail_service_duration, "field 'serviceDurationTextView'", TextView.class);
    target.finalPriceTextView = Utils.findRequiredViewAsType(source, R.id.service_detail_final_price, "field 'finalPriceTextView'", TextView.class);
    target.originalPriceTextView = Utils.findRequiredViewAsType(source, R.id.service_detail_original_price, "field 'originalPriceTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.service_detail_discount, "field 'discountTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.service_detail_image_view, "field 'imageView'", ImageView.class);
    target.descriptionWebView = Utils.findRequiredViewAsType(source, R.id.service_detail_description, "field 'descriptionWebView'", WebView.class);
    target.cureRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_item_cure_list_recycler_view, "field 'cureRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.service_detail_offer_button, "field 'offerButton' and method 'onClickOfferButton'");
    target.offerButton = Utils.castView(view, R.id.service_detail_offer_button, "field 'offerButton'", Button.class);
    offerButtonView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // processed, so a double tap does not start navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOfferButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_detail_book_button, "field 'bookButton' and method 'onClickBookButton'");
    target.bookButton = Utils.castView(view, R.id.service_detail_book_button, "field 'bookButton'", Button.class);
    bookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBookButton();
      }
    });
  }

  @Override
  public void unbind() {
    BaseItemDetailFragment target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.serviceDurationTextView = null;
    target.finalPriceTextView = null;
    target.originalPriceTextView = null;
    target.discountTextView = null;
    target.imageView = null;
    target.descriptionWebView = null;
    target.cureRecyclerView = null;
    target.offerButton = null;
    target.bookButton = null;

    // Removing the listeners stops the buttons from holding a reference to the fragment after
    // unbinding.
    offerButtonView.setOnClickListener(null);
    offerButtonView = null;
    bookButtonView.setOnClickListener(null);
    bookButtonView = null;
  }
}
