/*
 * Connects a CureServiceViewHolder to its row. The constructor finds the description and quantity
 * views by id, failing with the quoted name if one is absent, and routes taps on the action button
 * to onClickBook. unbind may run once; it clears the holder's fields and detaches the button's
 * listener, so the button no longer reaches the holder.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class CureServiceViewHolder_ViewBinding implements Unbinder {
    private CureServiceViewHolder target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View actionButtonView;

    public CureServiceViewHolder_ViewBinding(CureServiceViewHolder target, View source) {
        this.target = target;

        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_book_description, "field 'descriptionTextView'", TextView.class);
        target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_book_quantity, "field 'quantityTextView'", TextView.class);

        actionButtonView = Utils.findRequiredView(source, R.id.cure_service_book_action_button, "method 'onClickBook'");
        actionButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBook();
            }
        });
    }

    @Override
    public void unbind() {
        CureServiceViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descriptionTextView = null;
        target.quantityTextView = null;

        actionButtonView.setOnClickListener(null);
        actionButtonView = null;
    }
}
