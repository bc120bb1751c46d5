/*
 * Static factory methods for four navigation actions from the shop screen. Each wraps an action id
 * in an ActionOnlyNavDirections that carries no arguments, and the private constructor prevents
 * instantiation.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ShopFragmentDirections {
    private ShopFragmentDirections() {
    }

    public static NavDirections shopToItemList() {
        return new ActionOnlyNavDirections(R.id.shopToItemList);
    }

    public static NavDirections shopToBaseItemDetail() {
        return new ActionOnlyNavDirections(R.id.shopToBaseItemDetail);
    }

    public static NavDirections shopToVoucherSelection() {
        return new ActionOnlyNavDirections(R.id.shopToVoucherSelection);
    }

    public static NavDirections shopToCategoryTreeBranch() {
        return new ActionOnlyNavDirections(R.id.shopToCategoryTreeBranch);
    }
}
