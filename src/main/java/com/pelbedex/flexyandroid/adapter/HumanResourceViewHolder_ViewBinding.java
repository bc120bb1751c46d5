/*
 * Connects a HumanResourceViewHolder to its row views. The constructor looks up the required
 * action button and description views and stores them in the holder's fields. It then attaches a
 * debounced click listener on the row container that calls onClickChoose. unbind reverses all of
 * this and may run only once per binding.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class HumanResourceViewHolder_ViewBinding implements Unbinder {
    private HumanResourceViewHolder target;

    /**
     * Kept so unbind can detach the click listener from the container view.
     */
    private View view2131362834;

    public HumanResourceViewHolder_ViewBinding(final HumanResourceViewHolder target, View source) {
        this.target = target;

        View view;
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.single_choice_action_button, "field 'actionButton'", ImageView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.single_choice_description, "field 'descriptionTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.single_choice_container, "method 'onClickChoose'");
        view2131362834 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChoose();
            }
        });
    }

    @Override
    public void unbind() {
        HumanResourceViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionButton = null;
        target.descriptionTextView = null;

        view2131362834.setOnClickListener(null);
        view2131362834 = null;
    }
}
