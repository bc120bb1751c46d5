/*
 * Renders one future booking: its full date, the start of its period, its services in a nested
 * list, and a paid or unpaid status with a matching icon and colour. The modify button shows only
 * when MyApp.shouldKeepDateChangeFunctionnality() returns true. A tap on it reports a row click,
 * while the cancel button goes through the base action-button path. Each bind builds a new nested
 * PriceableObjectAdapter with its delete and price controls hidden.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.List;

public class ModifyFutureBookingViewHolder extends GenericRecyclerViewHolder<Booking, ModifyFutureBookingViewHolder> {

    @BindView(R.id.modify_future_booking_service_paid) TextView paidOrNotTextView;
    @BindView(R.id.modify_future_booking_cancel_button) MyButton cancelButton;
    @BindView(R.id.modify_future_booking_modify_button) MyButton modifyFutureBookingButton;
    @BindView(R.id.modify_future_booking_credit_card_image_view) ImageView creditCardImageView;
    @BindView(R.id.modify_future_booking_service_period) TextView servicePeriodTextView;
    @BindView(R.id.modify_future_booking_date) TextView dateTextView;
    @BindView(R.id.modify_future_booking_service_recycler_view) RecyclerView recyclerView;


    ModifyFutureBookingViewHolder(final View root, final GenericRecyclerViewAdapter adapter) {
        super(root, adapter);
    }

    public static int getLayoutId() {
        return R.layout.modify_future_booking_recyclerview_row;
    }

    @Override
    public void bind(GlobalVariables globalVariables, Booking booking) {
        java.util.Date convertedDateToSave = StringKit.convertToDate(booking.dayId.toString());
        String date = StringKit.convertToDateCompleteUx(convertedDateToSave);
        dateTextView.setText(date);
        servicePeriodTextView.setText(booking.period.start.toString());
        modifyFutureBookingButton.setVisibility(MyApp.shouldKeepDateChangeFunctionnality()?View.VISIBLE:View.GONE);

        // Util.castList turns the booking's services into a raw List so they can be passed to the
        // PriceableObjectAdapter constructor.
        List list = Util.castList(booking.bookingServices);
        // The two GONE arguments are deleteVisibility and priceVisibility, so each nested service
        // row hides both its delete button and its price.
        PriceableObjectAdapter serviceAdapter = new PriceableObjectAdapter(adapter.getCurrentActivity(), list, globalVariables,  View.GONE, View.GONE);
        setAdapter(recyclerView, serviceAdapter, this::onClick);

        // Unpaid bookings also make the cancel button visible; the paid branch does not set its
        // visibility.
        if (booking.isSaleSold()) {
            paidOrNotTextView.setText("payé");
            creditCardImageView.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.b_ic_credit_card));
            paidOrNotTextView.setTextColor(MyApp.getResourceColor(R.color.green));
        } else {
            paidOrNotTextView.setText("non payé");
            cancelButton.setVisibility(View.VISIBLE);
            creditCardImageView.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.b_ic_credit_card_red));
            paidOrNotTextView.setTextColor(MyApp.getResourceColor(R.color.status_ko));
        }
    }

    /**
     * Gives the nested list a vertical LinearLayoutManager built from the adapter's activity. It
     * registers the click listener on the adapter before attaching it, and sets hasFixedSize to
     * false so the list may resize as its content changes.
     */
    private <C, VH> void setAdapter(RecyclerView recyclerView, final GenericRecyclerViewAdapter gAdapter, GenericRecyclerViewAdapter.ItemClickListener<C> itemClickListener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(gAdapter.getCurrentActivity()));
        gAdapter.setItemClickListener(itemClickListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(gAdapter);
    }

    @OnClick(R.id.modify_future_booking_cancel_button)
    public void onClickCancelFutureBooking() {
        onClickActionButton();
    }

    /**
     * The two buttons reach the base class through different calls: modify reports CLICK_ROW
     * through onClickDefault, and cancel goes through onClickActionButton.
     */
    @OnClick(R.id.modify_future_booking_modify_button)
    public void onClickModifyFutureBooking() {
        onClickDefault(CLICK_ROW);
    }

    // Clicks on the nested service rows are ignored
    public void onClick(Object object, String action) {}

}
