/*
 * Wires a ModifyFutureBookingViewHolder to its row views. The constructor finds each required view
 * and stores it in the holder, casting the two buttons to MyButton. It gives each button a
 * debounced click listener that calls the matching holder method; the text, image and RecyclerView
 * fields are plain typed lookups. unbind clears the holder's fields and both listeners, and throws
 * if it is called a second time.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyButton;

public class ModifyFutureBookingViewHolder_ViewBinding implements Unbinder {
    private ModifyFutureBookingViewHolder target;

    /**
     * Holds the cancel button view so unbind can remove its listener.
     */
    private View view2131362507;

    /**
     * Holds the modify button view for the same reason.
     */
    private View view2131362512;

    public ModifyFutureBookingViewHolder_ViewBinding(final ModifyFutureBookingViewHolder target,
                                                     View source) {
        this.target = target;

        View view;
        target.paidOrNotTextView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_service_paid, "field 'paidOrNotTextView'", TextView.class);
        // The cancel button is both a field and a click target, so it is found once as a plain
        // View and then cast to MyButton; the error text names both uses.
        view = Utils.findRequiredView(source, R.id.modify_future_booking_cancel_button, "field 'cancelButton' and method 'onClickCancelFutureBooking'");
        target.cancelButton = Utils.castView(view, R.id.modify_future_booking_cancel_button, "field 'cancelButton'", MyButton.class);
        view2131362507 = view;
        // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a fast
        // double tap calls onClickCancelFutureBooking once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancelFutureBooking();
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_future_booking_modify_button, "field 'modifyFutureBookingButton' and method 'onClickModifyFutureBooking'");
        target.modifyFutureBookingButton = Utils.castView(view, R.id.modify_future_booking_modify_button, "field 'modifyFutureBookingButton'", MyButton.class);
        view2131362512 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModifyFutureBooking();
            }
        });
        target.creditCardImageView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_credit_card_image_view, "field 'creditCardImageView'", ImageView.class);
        target.servicePeriodTextView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_service_period, "field 'servicePeriodTextView'", TextView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_date, "field 'dateTextView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_service_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ModifyFutureBookingViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind call fails at the null check
        // above.
        this.target = null;

        target.paidOrNotTextView = null;
        target.cancelButton = null;
        target.modifyFutureBookingButton = null;
        target.creditCardImageView = null;
        target.servicePeriodTextView = null;
        target.dateTextView = null;
        target.recyclerView = null;

        // The listeners are removed from the stored views so those views stop calling into the
        // holder after unbinding.
        view2131362507.setOnClickListener(null);
        view2131362507 = null;
        view2131362512.setOnClickListener(null);
        view2131362512 = null;
    }
}
