package com.pelbedex.flexyandroid.model;

/**
 * The establishment's currency: its name ("Euro", "Pound" or "Franc Suisse") and its symbol.
 */
public class Currency extends Base {

    public String name;
    public String symbol;

    public boolean isEuro() {
        return "Euro".equals(name);
    }

    /**
     * The symbol shown next to amounts, for example "€".
     */
    public String getSymbolStr() {
        return symbol;
    }
}
