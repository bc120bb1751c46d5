package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;

/**
 * A loyalty card of the catalogue. type is "subs" (a subscription), "pts" (points) or "nbsales"
 * (number of sales); goalType is "discountPercent", "discountValue" or "special".
 */
public class LoyaltyCard extends BaseItem {

    public boolean isBuyableOnWebSite;
    public String type;
    public String goalType;
    public String goalText;
    public float goalAmount;
    public long goalPts;

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        return goalText == null ? "" : goalText;
    }
}
