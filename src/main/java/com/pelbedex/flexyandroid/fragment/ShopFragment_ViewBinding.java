/*
 * Binds a ShopFragment to its inflated layout. The constructor looks up each required view by id,
 * stores it in the matching fragment field, and attaches click listeners to six buttons that call
 * the fragment's handler methods. The button views are kept so that unbind can detach their
 * listeners. Unbind clears the fragment's bound fields and those listeners and works only once; a
 * second call throws IllegalStateException. The layout passed to the constructor must contain
 * every id, since each lookup is a required one.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ShopFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private ShopFragment target;

  /**
   * This field and the next five each keep one clickable view, here the one found for
   * shop_offer_gift_button, so that unbind can remove its listener.
   */
  private View view7f0a03f3;

  private View view7f0a03f9;

  private View view7f0a0402;

  private View view7f0a03fc;

  private View view7f0a03e4;

  private View view7f0a03eb;

  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    // Reused as a scratch holder for each button lookup before the view is stored in its own
    // field.
    View view;
    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.offerImageView = Utils.findRequiredViewAsType(source, R.id.shop_offer_image_view, "field 'offerImageView'", ImageView.class);
    target.promoRecyclerView = Utils.findRequiredViewAsType(source, R.id.shop_promo_recycler_view, "field 'promoRecyclerView'", RecyclerView.class);
    target.productRecyclerView = Utils.findRequiredViewAsType(source, R.id.shop_product_recycler_view, "field 'productRecyclerView'", RecyclerView.class);
    target.cureRecyclerView = Utils.findRequiredViewAsType(source, R.id.shop_cure_recycler_view, "field 'cureRecyclerView'", RecyclerView.class);
    target.loyaltyCardRecyclerView = Utils.findRequiredViewAsType(source, R.id.shop_loyalty_card_recycler_view, "field 'loyaltyCardRecyclerView'", RecyclerView.class);
    target.serviceGroup = Utils.findRequiredViewAsType(source, R.id.shop_offer_service_group, "field 'serviceGroup'", Group.class);
    target.separatorsGroup = Utils.findRequiredViewAsType(source, R.id.shop_offer_separators_group, "field 'separatorsGroup'", Group.class);
    target.amountGroup = Utils.findRequiredViewAsType(source, R.id.shop_offer_amount_group, "field 'amountGroup'", Group.class);
    target.offerGroup = Utils.findRequiredViewAsType(source, R.id.shop_offer_group, "field 'offerGroup'", Group.class);
    target.productGroup = Utils.findRequiredViewAsType(source, R.id.shop_product_group, "field 'productGroup'", Group.class);
    target.productGroupSeeNext = Utils.findRequiredViewAsType(source, R.id.shop_product_group_see_next, "field 'productGroupSeeNext'", Group.class);
    target.cureGroup = Utils.findRequiredViewAsType(source, R.id.shop_cure_group, "field 'cureGroup'", Group.class);
    target.cureGroupSeeNext = Utils.findRequiredViewAsType(source, R.id.shop_cure_group_see_next, "field 'cureGroupSeeNext'", Group.class);
    target.loyaltyCardGroupSeeNext = Utils.findRequiredViewAsType(source, R.id.shop_loyalty_card_group_see_next, "field 'loyaltyCardGroupSeeNext'", Group.class);
    target.loyaltyCardGroup = Utils.findRequiredViewAsType(source, R.id.shop_loyalty_card_group, "field 'loyaltyCardGroup'", Group.class);
    target.promoGroupSeeNext = Utils.findRequiredViewAsType(source, R.id.shop_promo_group_see_next, "field 'promoGroupSeeNext'", Group.class);
    target.promoGroup = Utils.findRequiredViewAsType(source, R.id.shop_promo_group, "field 'promoGroup'", Group.class);
    target.currencySymbolTextView = Utils.findRequiredViewAsType(source, R.id.shop_text_view_symbol, "field 'currencySymbolTextView'", TextView.class);
    // Buttons are looked up untyped because only setOnClickListener is needed.
    view = Utils.findRequiredView(source, R.id.shop_offer_gift_button, "method 'onClickOfferGiftButton'");
    view7f0a03f3 = view;
    // The debouncing listener filters rapid repeated clicks before doClick forwards the click to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfferGiftButton();
      }
    });
    // The service button maps to onClickOfferButton, which opens the category tree with is_gift
    // set.
    view = Utils.findRequiredView(source, R.id.shop_offer_service_button, "method 'onClickOfferButton'");
    view7f0a03f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfferButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_promo_button, "method 'onClickPromoButton'");
    view7f0a0402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPromoButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_product_button, "method 'onClickProductButton'");
    view7f0a03fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProductButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_cure_button, "method 'onClickCureButton'");
    view7f0a03e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCureButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_loyalty_card_button, "method 'onClickLoyaltyCardButton'");
    view7f0a03eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoyaltyCardButton();
      }
    });
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the guard above.
    this.target = null;

    // The fragment's view fields are set to null so the fragment no longer references the layout
    // after unbinding.
    target.offerImageView = null;
    target.promoRecyclerView = null;
    target.productRecyclerView = null;
    target.cureRecyclerView = null;
    target.loyaltyCardRecyclerView = null;
    target.serviceGroup = null;
    target.separatorsGroup = null;
    target.amountGroup = null;
    target.offerGroup = null;
    target.productGroup = null;
    target.productGroupSeeNext = null;
    target.cureGroup = null;
    target.cureGroupSeeNext = null;
    target.loyaltyCardGroupSeeNext = null;
    target.loyaltyCardGroup = null;
    target.promoGroupSeeNext = null;
    target.promoGroup = null;
    target.currencySymbolTextView = null;

    // Each anonymous listener captures target, so removing it keeps the views from holding on to
    // the fragment.
    view7f0a03f3.setOnClickListener(null);
    view7f0a03f3 = null;
    view7f0a03f9.setOnClickListener(null);
    view7f0a03f9 = null;
    view7f0a0402.setOnClickListener(null);
    view7f0a0402 = null;
    view7f0a03fc.setOnClickListener(null);
    view7f0a03fc = null;
    view7f0a03e4.setOnClickListener(null);
    view7f0a03e4 = null;
    view7f0a03eb.setOnClickListener(null);
    view7f0a03eb = null;
  }
}
