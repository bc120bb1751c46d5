/*
 * Adapter for gift card images; each ImageInterface item gets a GiftImageViewHolder that shows the
 * image found at the item's URL.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.ImageInterface;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class GiftImageAdapter extends GenericRecyclerViewAdapter<ImageInterface, GenericRecyclerViewHolder> {

    public GiftImageAdapter(Fragment fragment, List<ImageInterface> list, GlobalVariables globalVariables) {
        super(fragment, list, globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is not read.
        View parentView = getView(parent, GiftImageViewHolder.getLayoutId());
        return new GiftImageViewHolder(parentView, this);
    }


}
