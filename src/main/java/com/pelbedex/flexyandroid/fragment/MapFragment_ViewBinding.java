/*
 * Connects MapFragment's annotated fields and click handlers to views in its inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. It also attaches debouncing click listeners that forward to onPhoneClick and
 * onEmailClick. unbind reverses this once, nulling the target's view fields and detaching both
 * listeners; a second call throws IllegalStateException.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyButton;

public class MapFragment_ViewBinding implements Unbinder {
    private MapFragment target;

    /**
     * The two button views are kept so unbind can remove their click listeners after the target
     * fields are cleared.
     */
    private View view2131362487;
    private View view2131362485;

    public MapFragment_ViewBinding(final MapFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method bound to this id and is used when the
        // required view is absent from the layout.
        view = Utils.findRequiredView(source, R.id.map_phone_button, "field 'phoneButton' and method 'onPhoneClick'");
        target.phoneButton = Utils.castView(view, R.id.map_phone_button, "field 'phoneButton'", MyButton.class);
        view2131362487 = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to the fragment's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.map_email_button, "field 'emailButton' and method 'onEmailClick'");
        target.emailButton = Utils.castView(view, R.id.map_email_button, "field 'emailButton'", MyButton.class);
        view2131362485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmailClick();
            }
        });
        target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.map_company_name, "field 'companyNameTextView'", TextView.class);
        target.address1TextView = Utils.findRequiredViewAsType(source, R.id.map_address1, "field 'address1TextView'", TextView.class);
        target.address2TextView = Utils.findRequiredViewAsType(source, R.id.map_address2, "field 'address2TextView'", TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.map_time, "field 'timeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MapFragment target = this.target;
        // The target is nulled on the first unbind, so this check makes unbinding one-shot.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneButton = null;
        target.emailButton = null;
        target.companyNameTextView = null;
        target.address1TextView = null;
        target.address2TextView = null;
        target.timeTextView = null;

        view2131362487.setOnClickListener(null);
        view2131362487 = null;
        view2131362485.setOnClickListener(null);
        view2131362485 = null;
    }
}
