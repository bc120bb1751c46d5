package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;

/**
 * Anything shown with a label, a price and a discount: catalogue items, booking services and sale
 * lines.
 */
public interface PriceableObject {

    float getOriginalPrice();

    float getFinalPrice();

    /** Discount percent between the original and the final price. */
    float getDiscount();

    Long getId();

    String getLabel();

    String getStrDetail(GlobalVariables globalVariables);

    /** A url String, or a Drawable when there is no image. */
    Object getImageUrlPreview(GlobalVariables globalVariables);

    void applyLoyaltyDiscountPercent(float loyaltyDiscountPercent);
}
