/*
 * Connects a SingleChoiceViewHolder to its row. The constructor looks up the icon and the label by
 * id into the holder's fields. It also puts a debounced listener on the row container that calls
 * onClickChoose. unbind clears those fields and the listener, and throws if it is called twice.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class SingleChoiceViewHolder_ViewBinding implements Unbinder {
    private SingleChoiceViewHolder target;

    private View view2131362834;

    @UiThread
    public SingleChoiceViewHolder_ViewBinding(final SingleChoiceViewHolder target, View source) {
        this.target = target;

        View view;
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.single_choice_action_button, "field 'actionButton'", ImageView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.single_choice_description, "field 'descriptionTextView'", TextView.class);
        // The container has no field on the holder. This reference is the only handle kept, so
        // that unbind can remove the container's listener.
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
    @CallSuper
    public void unbind() {
        SingleChoiceViewHolder target = this.target;
        // The same one-shot guard applies: target is null after the first unbind, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionButton = null;
        target.descriptionTextView = null;

        view2131362834.setOnClickListener(null);
        view2131362834 = null;
    }
}
