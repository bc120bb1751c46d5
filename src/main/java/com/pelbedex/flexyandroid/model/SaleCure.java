package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;

/**
 * A cure line of a sale, one unit at first.
 */
public class SaleCure extends SaleItem {

    public SaleCure() {
    }

    public SaleCure(GlobalVariables globalVariables, Cure cure) {
        init(cure);
        quantity = 1;
        updateVat(globalVariables.getDefaultVat());
    }
}
