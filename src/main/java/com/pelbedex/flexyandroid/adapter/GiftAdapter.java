/*
 * Adapter for gift items; it inflates a GiftViewHolder for every row, though its declared holder
 * type is the base class.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class GiftAdapter extends GenericRecyclerViewAdapter<GiftItem, GenericRecyclerViewHolder> {

    public GiftAdapter(Fragment fragment, List<GiftItem> list, GlobalVariables globalVariables) {
        super(fragment, list, globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = getView(parent, GiftViewHolder.getLayoutId());
        return new GiftViewHolder(parentView, this);
    }
}
