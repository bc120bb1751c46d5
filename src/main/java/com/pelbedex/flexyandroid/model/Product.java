package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;

/**
 * A product of the shop. Its detail line tells whether it is in stock.
 */
public class Product extends BaseItem {

    public boolean isBuyableOnWebSite;
    /** Units in stock; null when the stock is not tracked, which counts as in stock. */
    public Integer stock;

    public Product() {
    }

    public Product(long id, String label, float price, long categoryId) {
        super(id, label, price);
    }

    public boolean hasStock() {
        return stock == null || stock > 0;
    }

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        return hasStock() ? "En stock" : "En cours d'approvisionnement";
    }

    /**
     * Colour of the detail line: green in stock, red otherwise.
     */
    public int getColor() {
        return MyApp.getResourceColor(hasStock() ? R.color.green : R.color.status_ko);
    }
}
