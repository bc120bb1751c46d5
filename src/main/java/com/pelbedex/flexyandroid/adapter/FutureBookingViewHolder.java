/*
 * Draws one upcoming booking: its date, its label, a detail text that the Booking builds from
 * GlobalVariables, and a preview image. When the booking has no preview, a placeholder drawable is
 * passed to ImageKit instead, so every row gets an image value.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class FutureBookingViewHolder extends GenericRecyclerViewHolder<Booking, FutureBookingViewHolder> {

    @BindView(R.id.future_booking_image_view)
    ImageView myImageView;


    @BindView(R.id.future_booking_description)
    TextView descriptionTextView;

    @BindView(R.id.future_booking_service_duration)
    TextView serviceDurationTextView;


    @BindView(R.id.future_booking_date)
    TextView dateTextView;


    // Binds the row layout views
    FutureBookingViewHolder(View view, GenericRecyclerViewAdapter adapter) {
        super(view, adapter);
    }



    // Fills the row with the booking data
    @Override
    public void bind(GlobalVariables globalVariables, Booking booking) {
        LogMe.i("Test booking", booking.toString());
        dateTextView.setText(booking.getStrDate());
        descriptionTextView.setText(booking.getLabel());
        // The detail text needs GlobalVariables, which the adapter passes in from its own field.
        serviceDurationTextView.setText(booking.getStrDetail(globalVariables));

        // Declared as Object so it can hold either the booking's preview value or the placeholder
        // drawable loaded below.
        Object imagePreview = booking.getImageUrlPreview(globalVariables);

        if (imagePreview == null) { imagePreview = MyApp.getResourceDrawable(R.drawable.icon_placeholder);}
        ImageKit.showImage(imagePreview, adapter.getCurrentActivity(), myImageView);
    }


    public static int getLayoutId() {
        return R.layout.future_booking_recyclerview_row;
    }

}
