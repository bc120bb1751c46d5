/*
 * Wires a PriceableObjectViewHolder to its row layout. The constructor looks up each required
 * child view by id, casts it to the field's type and stores it on the holder. It also attaches a
 * debounced click listener to the delete button that calls onDeleteClick. unbind reverses this: it
 * nulls every view field and detaches the listener, and it can succeed only once per binding.
 * Until the constructor has run, the holder's view fields are null.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class PriceableObjectViewHolder_ViewBinding implements Unbinder {
    private PriceableObjectViewHolder target;

    /**
     * Kept so that unbind can detach the listener from the same delete button view.
     */
    private View view2131361943;

    @UiThread
    public PriceableObjectViewHolder_ViewBinding(final PriceableObjectViewHolder target, View source) {
        this.target = target;

        View view;
        target.serviceDurationTextView = Utils.findRequiredViewAsType(source, R.id.base_item_service_duration, "field 'serviceDurationTextView'", TextView.class);
        target.finalPriceTextView = Utils.findRequiredViewAsType(source, R.id.base_item_final_price, "field 'finalPriceTextView'", TextView.class);
        target.originalPriceTextView = Utils.findRequiredViewAsType(source, R.id.base_item_original_price, "field 'originalPriceTextView'", TextView.class);
        target.discountTextView = Utils.findRequiredViewAsType(source, R.id.base_item_discount, "field 'discountTextView'", TextView.class);
        target.myTextView = Utils.findRequiredViewAsType(source, R.id.base_item_description, "field 'myTextView'", TextView.class);
        target.myImageView = Utils.findRequiredViewAsType(source, R.id.base_item_image_view, "field 'myImageView'", ImageView.class);
        // The button is fetched once as a plain View, so one reference serves both the typed field
        // and the click listener. The description string names both uses in the error raised when
        // the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.base_item_service_delete, "field 'canDeleteButton' and method 'onDeleteClick'");
        target.canDeleteButton = Utils.castView(view, R.id.base_item_service_delete, "field 'canDeleteButton'", ImageButton.class);
        view2131361943 = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not
        // call onDeleteClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PriceableObjectViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as spent before the fields are released.
        this.target = null;

        target.serviceDurationTextView = null;
        target.finalPriceTextView = null;
        target.originalPriceTextView = null;
        target.discountTextView = null;
        target.myTextView = null;
        target.myImageView = null;
        target.canDeleteButton = null;

        // Detaching the listener drops its reference to the holder captured in the anonymous
        // class.
        view2131361943.setOnClickListener(null);
        view2131361943 = null;
    }
}
