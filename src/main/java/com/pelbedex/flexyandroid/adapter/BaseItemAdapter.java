/*
 * Shows BaseItem rows in the base item layout. Each holder it creates gets the delete-button and
 * price visibilities given to this adapter, while its image is always VISIBLE.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class BaseItemAdapter extends GenericRecyclerViewAdapter<BaseItem, BaseItemViewHolder> {

    /**
     * A View visibility constant, such as View.VISIBLE or View.GONE, passed unchanged to every
     * holder.
     */
    int deleteVisibility;

    int priceVisibility;

    public BaseItemAdapter(Fragment fragment, List<BaseItem> arrayList, GlobalVariables globalVariables, int deleteVisibility, int priceVisibility) {
        super(fragment, arrayList, globalVariables);
        this.deleteVisibility = deleteVisibility;
        this.priceVisibility = priceVisibility;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, BaseItemViewHolder.getLayoutId());
        return new BaseItemViewHolder(view, this, deleteVisibility, View.VISIBLE, priceVisibility);
    }
}
