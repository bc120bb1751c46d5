package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;

/**
 * A product line of a sale, one unit at first.
 */
public class SaleProduct extends SaleItem {

    public SaleProduct() {
    }

    public SaleProduct(GlobalVariables globalVariables, Product product) {
        init(product);
        quantity = 1;
        updateVat(globalVariables.getDefaultVat());
    }
}
