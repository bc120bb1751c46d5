/*
 * Adapter for promotional rows, where every BaseItem gets a ShopPromoViewHolder on the promo
 * layout. getItemViewType still separates Product (103) from other items (101). Because
 * RecyclerView keeps a separate recycle pool per view type, rows of one kind are reused only for
 * that kind, even though both codes build the same holder.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class ShopPromoAdapter extends GenericRecyclerViewAdapter<BaseItem,GenericRecyclerViewHolder> {

    public ShopPromoAdapter(Fragment fragment, List<BaseItem> mData, GlobalVariables globalVariables) {
        super(fragment, mData, globalVariables);
    }

    @Override
    public int getItemViewType(int position) {

        Object obj = getContent(position);

        int itemType;
        if(obj instanceof Product) itemType = 103;
        else {
            itemType = 101;
        }

        return itemType;
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is not consulted here; both 101 and 103 arrive at this same holder.
        View itemView = getView(parent, ShopPromoViewHolder.getLayoutId());
        return new ShopPromoViewHolder(itemView, ShopPromoAdapter.this);
    }

}
