/*
 * Shows one ImageInterface item as a single image, loading its URL through ImageKit with the fixed
 * options 20 and true; nothing else of the item is read.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.ImageInterface;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;

public class GiftImageViewHolder extends GenericRecyclerViewHolder<ImageInterface, GiftImageViewHolder> {

    @BindView(R.id.grid_card_item_image_view)
    ImageView myImageView;


    GiftImageViewHolder(View view, GenericRecyclerViewAdapter adapter) {
        super(view, adapter);
    }


    @Override
    public void bind(GlobalVariables globalVariables, ImageInterface imageInterface) {
        // The activity comes from the adapter, so the adapter must have been built with one.
        ImageKit.showImage(imageInterface.getUrl(), adapter.getCurrentActivity(), myImageView, 20, true);
    }

    public static int getLayoutId() { return R.layout.gift_card_item; }
}
