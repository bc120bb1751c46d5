/*
 * Renders one PriceableObject as a list row: label, optional detail line, preview image, final
 * price, and, when the item has a discount, a struck-through original price plus a discount text.
 * The owning adapter fixes two visibility constants at construction, and bind reapplies them to
 * the delete button and price views each time a row is reused. A click on the delete button goes
 * to onDeleteClick, which forwards it to onClickActionButton inherited from the base holder.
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
import com.pelbedex.flexyandroid.model.PriceableObject;
import com.pelbedex.flexyandroid.model.SaleShipping;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.StringKit;

public class PriceableObjectViewHolder<VH extends GenericRecyclerViewHolder> extends GenericRecyclerViewHolder<PriceableObject,VH> {

    @BindView(R.id.base_item_service_duration)
    TextView serviceDurationTextView;
    @BindView(R.id.base_item_final_price) TextView finalPriceTextView;
    @BindView(R.id.base_item_original_price) TextView originalPriceTextView;
    @BindView(R.id.base_item_discount) TextView discountTextView;
    @BindView(R.id.base_item_description)
    TextView myTextView;
    @BindView(R.id.base_item_image_view)
    ImageView myImageView;
    @BindView(R.id.base_item_service_delete) ImageButton canDeleteButton;

    /**
     * Both hold View visibility constants chosen by the adapter. priceVisibility always governs
     * the final price, and it governs the original price and discount only when a discount exists.
     */
    int priceVisibility;
    int deleteVisibility;

    PriceableObjectViewHolder(View itemView, GenericRecyclerViewAdapter adapter, int deleteVisibility, int priceVisibility) {
        super(itemView, adapter);
        this.deleteVisibility = deleteVisibility;
        this.priceVisibility = priceVisibility;
    }

    @Override
    public void bind(GlobalVariables globalVariables, PriceableObject item) {

        int deleteIconVisibility = deleteVisibility;

        // SaleShipping rows never show an active delete button. A VISIBLE request is downgraded to
        // INVISIBLE, which keeps the button's space so these rows line up with deletable ones.
        // GONE or INVISIBLE requests pass through unchanged.
        if(item instanceof SaleShipping && deleteVisibility == View.VISIBLE) deleteIconVisibility = View.INVISIBLE;

        canDeleteButton.setVisibility(deleteIconVisibility);
        myTextView.setText(item.getLabel());
        String strDuration = item.getStrDetail(globalVariables);
        serviceDurationTextView.setText(strDuration);
        // A null or empty detail string collapses the detail view to GONE. In that case the next
        // line also zeroes the description's padding.
        serviceDurationTextView.setVisibility(TextUtils.isEmpty(strDuration) ? View.GONE : View.VISIBLE);
        if(TextUtils.isEmpty(strDuration)) myTextView.setPadding(0, 0, 0, 0);

        ImageKit.showImage(item.getImageUrlPreview(globalVariables), adapter.getCurrentActivity(), myImageView);
        boolean hasDiscount = StringKit.hasDiscount(item);
        // Without a discount these views are GONE whatever priceVisibility says. With a discount
        // they follow priceVisibility, so an adapter that hides prices hides them too.
        originalPriceTextView.setVisibility(hasDiscount ? priceVisibility : View.GONE);
        discountTextView.setVisibility(hasDiscount ? priceVisibility : View.GONE);
        finalPriceTextView.setVisibility(priceVisibility);
        finalPriceTextView.setText(StringKit.getStrPrice(item.getFinalPrice(), globalVariables));

        if(hasDiscount){
            originalPriceTextView.setText(StringKit.getStrPrice(item.getOriginalPrice(), globalVariables));
            // OR-ing in the strike-through flag adds it while keeping the view's other paint
            // flags.
            originalPriceTextView.setPaintFlags(originalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            LogMe.i("TMP", "Discount = " + item.getDiscount());
            discountTextView.setText(StringKit.getStrDiscount(item.getDiscount()));
        }

    }

    @OnClick(R.id.base_item_service_delete)
    public void onDeleteClick(){
        // Reached through the click listener that the binding class attaches to the delete button.
        onClickActionButton();
    }

    public static int getLayoutId(){ return R.layout.base_item_recyclerview_row; }

}
