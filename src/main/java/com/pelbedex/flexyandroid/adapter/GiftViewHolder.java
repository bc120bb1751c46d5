/*
 * Draws one gift item: its preview image, a price text built from GlobalVariables, and a label
 * that is the same fixed text for every gift.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;

public class GiftViewHolder extends GenericRecyclerViewHolder<GiftItem, GiftViewHolder> {
    private static final String LOGTAG = GiftViewHolder.class.getSimpleName();

    @BindView(R.id.gift_item_image_view)
    ImageView myImageView;

    @BindView(R.id.gift_item_label)
    TextView labelTextView;

    @BindView(R.id.gift_item_price)
    TextView priceTextView;



    GiftViewHolder(View view, GenericRecyclerViewAdapter adapter) {
        super(view, adapter);
    }



    @Override
    public void bind(GlobalVariables globalVariables, GiftItem giftItem) {
        // Uses the ImageKit options 80 and true, unlike the 20 used for the gift card images.
        ImageKit.showImage(giftItem.getImageUrlPreview(globalVariables), adapter.getCurrentActivity(), myImageView, 80, true);

        // The label does not come from the GiftItem, so every row shows the same text here.
        labelTextView.setText("Chèque Cadeau");

        priceTextView.setText(giftItem.getStrPrice(globalVariables));

    }

    public static int getLayoutId() { return R.layout.gift_item; }
}
