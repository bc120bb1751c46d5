/*
 * Holds a list of sales that starts with the one sale given to the constructor.
 */
package com.pelbedex.flexyandroid.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Sales sent and answered together.
 */
public class SaleCollection extends Base {

    public List<Sale> sales = new ArrayList<>();

    public SaleCollection(Sale sale) {
        sales.add(sale);
    }
}
