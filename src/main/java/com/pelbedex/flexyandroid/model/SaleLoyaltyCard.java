package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

/**
 * A loyalty card line of a sale. Once sold, it is the customer's card: its points, its goal and its
 * validity date.
 */
public class SaleLoyaltyCard extends SaleItem {

    /** "subs", "pts" or "nbsales", as LoyaltyCard.type. */
    public String type;
    /** "discountPercent", "discountValue" or "special", as LoyaltyCard.goalType. */
    public String goalType;
    public String goalText;
    /** Percent for a "discountPercent" goal, an amount of money for a "discountValue" goal. */
    public float goalAmount;
    public long goalPts;
    /** Points collected so far. */
    public long pts;
    /** Last valid millisecond of the card, null when it has none. */
    public Long validityDate;
    public boolean isDeleted;
    public boolean isUsed;

    public SaleLoyaltyCard() {
    }

    /**
     * A new card, valid one year from now, with no points yet.
     */
    public SaleLoyaltyCard(GlobalVariables globalVariables, LoyaltyCard loyaltyCard) {
        init(loyaltyCard);
        quantity = 1;
        updateVat(globalVariables.getDefaultVat());
        type = loyaltyCard.type;
        goalType = loyaltyCard.goalType;
        goalText = loyaltyCard.goalText;
        goalAmount = loyaltyCard.goalAmount;
        goalPts = loyaltyCard.goalPts;
        validityDate = StringKit.getValidationDateLong();
    }

    /**
     * The validity date in the API format, null when there is none.
     */
    public String getLoyaltyDateApi() {
        return validityDate == null ? null : StringKit.convertToDateApi(validityDate);
    }
}
