/*
 * Adapter for a shop list that mixes categories and items. getItemViewType tags each position 100
 * for a Category and 110 for anything else. onCreateViewHolder turns that tag into a
 * CategoryViewHolder or a BaseItemViewHolder, and the latter gets View.GONE as its third argument.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class ShopBaseItemAdapter extends GenericRecyclerViewAdapter<BaseItemOrCategory,GenericRecyclerViewHolder> {

    private int itemType;

    public ShopBaseItemAdapter(Fragment fragment, List<BaseItemOrCategory> mData, GlobalVariables globalVariables) {
        super(fragment, mData, globalVariables);
    }

    @Override
    public int getItemViewType(int position) {

        // Example: a Category at position 0 yields 100, and a non-Category item at position 1
        // yields 110.
        Object obj = getContent(position);

        int itemType;
        if(obj instanceof Category) itemType = 100;
        else {
            itemType = 110;
        }

        return itemType;
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than 100 falls through to the item row, so the codes in
        // getItemViewType must stay in step with this check.
        if(viewType == 100){
            View itemView = getView(parent, CategoryViewHolder.getLayoutId());
            return new CategoryViewHolder(itemView, ShopBaseItemAdapter.this);
        }

        else{
            View itemView = getView(parent, BaseItemViewHolder.getLayoutId());
            return new BaseItemViewHolder(itemView, ShopBaseItemAdapter.this, View.GONE);
        }

    }
}
