/*
 * Fills one booking-time row with the slot's time, price and discount. All formatting is done by
 * BookingTime, and price formatting needs the global variables.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.util.GlobalVariables;

public class BookDateViewHolder extends GenericRecyclerViewHolder<BookingTime, BookDateViewHolder> {

    @BindView(R.id.book_date_time) TextView scheduleTimeTextView;
    @BindView(R.id.book_date_price) TextView priceTextView;
    @BindView(R.id.book_date_discount) TextView discountTextView;

    BookDateViewHolder(View view, GenericRecyclerViewAdapter adapter){
        super(view, adapter);
    }

    @Override
    public void bind(GlobalVariables gv, BookingTime bookingTime) {
        scheduleTimeTextView.setText(bookingTime.getStrTime());
        // Visibility is set on every bind, so a recycled row shows the discount again as soon as
        // the value becomes non-zero. A discountPercent of exactly 0 hides it.
        discountTextView.setVisibility(bookingTime.discountPercent == 0 ? View.GONE : View.VISIBLE);
        // The text is written even when the view is hidden, so the view never keeps an earlier
        // row's discount.
        discountTextView.setText(bookingTime.getStrDiscount());
        priceTextView.setText(bookingTime.getStrPrice(gv));
    }

    // ***************
    // * static Part *
    // ***************

    public static int getLayoutId() {
        return R.layout.book_date_recyclerview_row;
    }
}
