/*
 * Fills one base item row with a label, a detail line, a preview image and a final price. When the
 * item has an internet price, it also shows the struck-through original price and a discount. The
 * delete, image and price visibilities are fixed when the holder is built and applied on every
 * bind. The delete button sends its clicks to the generic action-button handler. The matching view
 * binding class sets the annotated fields and the click listener.
 */
package com.pelbedex.flexyandroid.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.MyApp;

public class BaseItemViewHolder<VH extends GenericRecyclerViewHolder> extends GenericRecyclerViewHolder<BaseItem, VH> {

    private static final String LOGTAG = "BaseItemViewHolder";

    @BindView(R.id.base_item_service_duration) TextView detailTextView;

    @BindView(R.id.base_item_final_price) TextView finalPriceTextView;
    @BindView(R.id.base_item_original_price) TextView originalPriceTextView;
    @BindView(R.id.base_item_discount) TextView discountTextView;


    @BindView(R.id.base_item_description) TextView myTextView;
    @BindView(R.id.base_item_image_view) ImageView myImageView;
    @BindView(R.id.base_item_service_delete) ImageButton canDeleteButton;

    /**
     * View visibility constants kept for the life of the holder; bind applies them to every item
     * it shows.
     */
    int deleteVisibility, imageVisibility, priceVisibility;

    BaseItemViewHolder(View view, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter, int deleteVisibility) {
        // The short form shows both the image and the prices.
        this(view, adapter, deleteVisibility, View.VISIBLE, View.VISIBLE);
    }

    BaseItemViewHolder(View view, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter, int deleteVisibility, int imageVisibility, int priceVisibility) {
        super(view, adapter);
        this.deleteVisibility = deleteVisibility;
        this.imageVisibility = imageVisibility;
        this.priceVisibility = priceVisibility;
    }

    @Override
    public void bind(GlobalVariables gv, BaseItem item) {
        canDeleteButton.setVisibility(deleteVisibility);

        myTextView.setText(item.label);

        String strDetail = item.getStrDetail(gv);

        detailTextView.setText(strDetail);

        // Only Product items change the detail text color; the others get the row's own.
        if (item instanceof Product)
            detailTextView.setTextColor(((Product) item).getColor());
        else
            detailTextView.setTextColor(MyApp.getResourceColor(R.color.dark_gray));

        // An empty detail hides its line and removes the label padding, so the label stands alone
        // in the row. The line is shown again for a detail, since holders are recycled.
        detailTextView.setVisibility(TextUtils.isEmpty(strDetail) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(strDetail)) {
            myTextView.setPadding(0, 0, 0, 0);
        }

        myImageView.setVisibility(imageVisibility);
        // The image is loaded only when it will be seen, so GONE or INVISIBLE rows skip the
        // request.
        if (imageVisibility == View.VISIBLE)
            ImageKit.showImage(gv.getImageUrlPreview(item), adapter.getCurrentActivity(), myImageView);


        // The original price and discount follow priceVisibility only for internet-priced items
        // and are otherwise GONE. For example, priceVisibility GONE hides all three price views
        // whatever the item holds.
        originalPriceTextView.setVisibility(item.hasInternetPrice ? priceVisibility : View.GONE);
        this.discountTextView.setVisibility(item.hasInternetPrice ? priceVisibility : View.GONE);
        this.finalPriceTextView.setVisibility(priceVisibility);

        finalPriceTextView.setText(item.getStrFinalPrice(gv));

        if (item.hasInternetPrice) {
            this.originalPriceTextView.setText(item.getStrOriginalPrice(gv));
            // OR adds the strike-through without clearing the other paint flags. The flag stays on
            // a recycled holder, but that view is GONE for items without an internet price.
            this.originalPriceTextView.setPaintFlags(originalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountTextView.setText(item.getStrDiscount());
        }
    }

    @OnClick(R.id.base_item_service_delete)
    public void onDeleteClick() {
        // Deleting itself is left to the shared action-button handling of the generic holder and
        // adapter.
        onClickActionButton();
    }

    // ***************
    // * static Part *
    // ***************

    public static int getLayoutId() {
        // Adapters inflate this layout before they build the holder, as BaseItemAdapter and
        // CategoryTreeBranchAdapter do.
        return R.layout.base_item_recyclerview_row;
    }
}
