package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the catalogue tree: sub-categories, then items of each type (101 services, 103
 * products, 104 cures, 105 loyalty cards).
 */
public class Category extends BaseItemOrCategory {

    public List<Category> categories = new ArrayList<>();
    public List<Service> services = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Cure> cures = new ArrayList<>();
    public List<LoyaltyCard> loyaltyCards = new ArrayList<>();

    public List<Category> getVisibleCategories() {
        List<Category> visibles = new ArrayList<>();
        for (Category category : categories) {
            if (category.isVisible) {
                visibles.add(category);
            }
        }
        return visibles;
    }

    /**
     * This category's own items of the type, hidden ones included, in their order. An unknown type
     * gives an empty list.
     */
    public List<BaseItem> getItemList(int itemType) {
        List<BaseItem> items = new ArrayList<>();
        switch (itemType) {
            case GlobalVariables.TYPE_SERVICE:
                items.addAll(services);
                break;
            case GlobalVariables.TYPE_PRODUCT:
                items.addAll(products);
                break;
            case GlobalVariables.TYPE_CURE:
                items.addAll(cures);
                break;
            case GlobalVariables.TYPE_LOYALTY_CARD:
                items.addAll(loyaltyCards);
                break;
            default:
                break;
        }
        return items;
    }

    /**
     * The visible items of getItemList.
     */
    public List<BaseItem> getVisibles(int itemType) {
        List<BaseItem> visibles = new ArrayList<>();
        for (BaseItem item : getItemList(itemType)) {
            if (item.isVisible) {
                visibles.add(item);
            }
        }
        return visibles;
    }
}
