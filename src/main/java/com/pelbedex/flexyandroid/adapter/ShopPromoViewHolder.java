/*
 * Fills a promotional row from a BaseItem: label, a preview image with a placeholder fallback,
 * detail text tinted for Products, and a price block. hasInternetPrice chooses between two forms
 * of that block. With it, price is shown struck through as the original, internetPrice as the
 * final price, plus a discount text. Without it, only price is shown as the final price. No click
 * handling is bound in this holder.
 */
package com.pelbedex.flexyandroid.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

public class ShopPromoViewHolder extends GenericRecyclerViewHolder<BaseItem, GenericRecyclerViewHolder> {

    private static final String LOGTAG = "ShopPromoViewHolder";

    @BindView(R.id.promo_service_duration) TextView serviceDurationTextView;
    @BindView(R.id.promo_final_price) TextView finalPriceTextView;
    @BindView(R.id.promo_original_price) TextView originalPriceTextView;
    @BindView(R.id.promo_discount) TextView discountTextView;
    @BindView(R.id.promo_description) TextView myTextView;
    @BindView(R.id.promo_image_view) ImageView myImageView;

    ShopPromoViewHolder(View itemView, GenericRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, BaseItem item) {
        LogMe.d(LOGTAG, "Base item : " + item);
        myTextView.setText(item.label);
        Object drawableUrl = globalVariables.getImageUrlPreview(item);
        // When globalVariables returns no preview URL, a placeholder drawable is passed instead,
        // so ImageKit.showImage receives either a URL or a drawable.
        Object drawable = drawableUrl == null ? MyApp.getResourceDrawable(R.drawable.icon_placeholder) : drawableUrl;
        ImageKit.showImage(drawable, adapter.getCurrentActivity(), myImageView);

        // Visibility is reset on every bind. A recycled row that last showed an internet price
        // therefore hides those views again.
        originalPriceTextView.setVisibility(item.hasInternetPrice ? View.VISIBLE : View.GONE );
        discountTextView.setVisibility(item.hasInternetPrice ? View.VISIBLE : View.GONE );
        String strDuration = item.getStrDetail(globalVariables);
        serviceDurationTextView.setText(strDuration);

        // Only Product rows recolor the detail text, using the color the Product supplies.
        if(item instanceof Product) serviceDurationTextView.setTextColor(((Product) item).getColor());

        serviceDurationTextView.setVisibility(TextUtils.isEmpty(strDuration) ? View.GONE : View.VISIBLE);

        // Example: price 50, internetPrice 40 and hasInternetPrice set show 50 struck through and
        // 40 as final. Without the flag, 50 is final and the original and discount views are GONE.
        if(item.hasInternetPrice) {
            originalPriceTextView.setText(StringKit.getStrPrice(item.price, globalVariables));
            originalPriceTextView.setPaintFlags(originalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountTextView.setText(item.getStrDiscount());
            finalPriceTextView.setText(StringKit.getStrPrice(item.internetPrice, globalVariables));
        }

        else finalPriceTextView.setText(StringKit.getStrPrice(item.price, globalVariables));

    }

    public static int getLayoutId(){ return R.layout.promo_recycleview_row; }

}
