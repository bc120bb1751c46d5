package com.pelbedex.flexyandroid.util;

import com.pelbedex.flexyandroid.model.CureItem;
import com.pelbedex.flexyandroid.model.Sale;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in customer's purchases: the sales and the cures bought, with what is left of them.
 * Held by GlobalVariables.salesVariables. The lists are mutable (the history sorts the sales in
 * place).
 */
public class SalesVariables {

    public List<Sale> sales = new ArrayList<>();
    public List<CureItem> cureItems = new ArrayList<>();
}
