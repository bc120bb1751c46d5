package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

/**
 * A catalogue item (service, product, cure or loyalty card). With an internet price, the item is
 * sold at internetPrice instead of price, and the difference is shown as a discount.
 */
public abstract class BaseItem extends BaseItemOrCategory implements PriceableObject {

    public float price;
    public boolean hasInternetPrice;
    public float internetPrice;
    /** Shown on the shop's home page. */
    public boolean isOnHome;

    public BaseItem() {
    }

    public BaseItem(long id, String label, float price) {
        this.id = id;
        this.label = label;
        this.price = price;
    }

    @Override
    public float getOriginalPrice() {
        return price;
    }

    @Override
    public float getFinalPrice() {
        // For example price 50 and internet price 40 give 40 when hasInternetPrice is set.
        return hasInternetPrice ? internetPrice : price;
    }

    @Override
    public float getDiscount() {
        return StringKit.getDiscount(getOriginalPrice(), getFinalPrice());
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        return "";
    }

    @Override
    public String getImageUrlPreview(GlobalVariables globalVariables) {
        return globalVariables.getImageUrlPreview(this);
    }

    /**
     * Catalogue prices are never changed; loyalty discounts go to the sale lines built from them.
     */
    @Override
    public void applyLoyaltyDiscountPercent(float loyaltyDiscountPercent) {
        throw new RuntimeException("Not supported");
    }

    public String getStrFinalPrice(GlobalVariables globalVariables) {
        return StringKit.getStrPrice(getFinalPrice(), globalVariables);
    }

    public String getStrOriginalPrice(GlobalVariables globalVariables) {
        return StringKit.getStrPrice(getOriginalPrice(), globalVariables);
    }

    public String getStrDiscount() {
        return StringKit.getStrDiscount(getDiscount());
    }
}
