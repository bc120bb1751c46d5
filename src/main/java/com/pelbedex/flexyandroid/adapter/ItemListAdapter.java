/*
 * Builds the list shown on a shop screen from GlobalVariables and picks a row holder for each
 * entry. In promo mode the content is the home products, then the services, then the cures.
 * Otherwise it is a category's visible subcategories followed by its items visible for the given
 * price type. getItemViewType tags each entry, and onCreateViewHolder uses that tag to choose
 * between category and item rows.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends GenericRecyclerViewAdapter<BaseItemOrCategory, GenericRecyclerViewHolder> {
    /**
     * Fixed at construction; when true, onCreateViewHolder ignores viewType and always creates a
     * ShopPromoViewHolder.
     */
    boolean isPromo;

    public ItemListAdapter(Fragment fragment, GlobalVariables globalVariables,
                           boolean isPromo, int priceTypeId, Category category) {
        this.isPromo = isPromo;

        this.init(fragment, null, globalVariables);

        List<BaseItemOrCategory> content = new ArrayList<>();
        // In promo mode category and priceTypeId are never read, so category may be null there.
        if (isPromo) {
            content.addAll(globalVariables.getOnHome(GlobalVariables.TYPE_PRODUCT));
            content.addAll(globalVariables.getOnHome(GlobalVariables.TYPE_SERVICE));
            content.addAll(globalVariables.getOnHome(GlobalVariables.TYPE_CURE));

        } else {
            content.addAll(category.getVisibleCategories());
            content.addAll(category.getVisibles(priceTypeId));
        }
        this.init(fragment, content, globalVariables);

    }

    @Override
    public int getItemViewType(int position) {
        Object object = getContent(position);
        if (object instanceof Category) {
            // 100 marks a Category and 110 marks any other entry; onCreateViewHolder tests only
            // for 100, so every non-promo entry that is not a Category becomes a
            // BaseItemViewHolder row.
            return 100;
        } else {
            return 110;
        }
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (isPromo) {
            View root = getView(parent, ShopPromoViewHolder.getLayoutId());
            return new ShopPromoViewHolder(root, this);

        } else if (viewType == 100) {
            View root = getView(parent, CategoryViewHolder.getLayoutId());
            return new CategoryViewHolder(root, this);
        }

        View root = getView(parent, BaseItemViewHolder.getLayoutId());
        return new BaseItemViewHolder(root, this, View.GONE);
    }
}
