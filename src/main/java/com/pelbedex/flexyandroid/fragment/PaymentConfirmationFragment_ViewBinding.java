/*
 * Binds PaymentConfirmationFragment's animation, message and title fields to views in its layout,
 * and forwards clicks on the confirmation button to goToAccount through a debouncing listener.
 * unbind nulls those fields and detaches the listener, and throws IllegalStateException if the
 * bindings were already cleared.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;

public class PaymentConfirmationFragment_ViewBinding implements Unbinder {
    private PaymentConfirmationFragment target;

    private View view2131362578;

    public PaymentConfirmationFragment_ViewBinding(final PaymentConfirmationFragment target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.payment_confirmation_image_view_2, "field 'imageView'", LottieAnimationView.class);
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.payment_confirmation_text_view_2, "field 'messageTextView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.payment_confirmation_text_view_1, "field 'titleTextView'", TextView.class);
        // The button is needed only for its click, so no field is assigned, just the listener.
        view = Utils.findRequiredView(source, R.id.payment_confirmation_button, "method 'goToAccount'");
        // The button is kept so unbind can detach its listener.
        view2131362578 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToAccount();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentConfirmationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.messageTextView = null;
        target.titleTextView = null;

        view2131362578.setOnClickListener(null);
        view2131362578 = null;
    }
}
