/*
 * Connects BookingParamsFragment's bound fields to the views of its layout and sends clicks on the
 * go-to-date and add buttons to onClick and onClickAdd. The constructor sets the five fields and
 * two listeners. unbind clears them and throws if it has already run, so the binding must be
 * released exactly once, after the fragment's views are gone.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyButton;

public class BookingParamsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being filled; unbind sets it to null, which also marks the binding as released.
     */
    private BookingParamsFragment target;

    /**
     * Button views kept only so unbind can remove their listeners.
     */
    private View goToBookDateButtonView;
    private View addButtonView;

    @UiThread
    public BookingParamsFragment_ViewBinding(final BookingParamsFragment target, View source) {
        this.target = target;

        View view;
        target.professionalTitleTextView = Utils.findRequiredViewAsType(source, R.id.booking_params_professional_title, "field 'professionalTitleTextView'", TextView.class);
        target.serviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.booking_params_services_recycler_view, "field 'serviceRecyclerView'", RecyclerView.class);
        target.professionalRecyclerView = Utils.findRequiredViewAsType(source, R.id.booking_params_professionals_recycler_view, "field 'professionalRecyclerView'", RecyclerView.class);
        target.noHumanResourceTextView = Utils.findRequiredViewAsType(source, R.id.booking_params_no_human_resource, "field 'noHumanResourceTextView'", TextView.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is a MyButton and throws naming the field if not.
        view = Utils.findRequiredView(source, R.id.booking_params_go_to_book_date_button, "field 'goToBookDateButton' and method 'onClick'");
        target.goToBookDateButton = Utils.castView(view, R.id.booking_params_go_to_book_date_button, "field 'goToBookDateButton'", MyButton.class);
        goToBookDateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // The add button is only given a listener; the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.booking_params_add_button, "method 'onClickAdd'");
        addButtonView = view;
        // The debouncing listener ignores a second tap before the first has been handled, so
        // navigation is not triggered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAdd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingParamsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so any further unbind call fails on the check above.
        this.target = null;

        target.professionalTitleTextView = null;
        target.serviceRecyclerView = null;
        target.professionalRecyclerView = null;
        target.noHumanResourceTextView = null;
        target.goToBookDateButton = null;

        // Detaching the listeners drops the anonymous listeners that hold the fragment.
        goToBookDateButtonView.setOnClickListener(null);
        goToBookDateButtonView = null;
        addButtonView.setOnClickListener(null);
        addButtonView = null;
    }
}
