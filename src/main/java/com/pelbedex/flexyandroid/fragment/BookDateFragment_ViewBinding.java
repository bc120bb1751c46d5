/*
 * Attaches a BookDateFragment to the views of its inflated layout. The constructor finds each
 * required view by resource id, casts it to the field's type and stores it on the fragment. It
 * also hooks the next-week and previous-week buttons to the fragment's onNextWeek and
 * onPreviousWeek. unbind undoes all of this: it clears every field the constructor set and removes
 * both click listeners, so the fragment no longer holds the views. The binding can be released
 * once; a second unbind throws.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class BookDateFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; unbind sets it to null, and that null then marks the
     * binding as already released.
     */
    private BookDateFragment target;

    /**
     * The two button views are kept only so that unbind can remove the listeners set on them; they
     * are never stored on the fragment.
     */
    private View nextWeekButtonView;
    private View previousWeekButtonView;

    /**
     * Must run on the main thread because it reads and changes views; `source` is the root of the
     * fragment's layout, and every lookup below is required, so a missing id stops the binding
     * with an exception instead of leaving a null field.
     */
    @UiThread
    public BookDateFragment_ViewBinding(final BookDateFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error raised when the id is absent from the
        // layout or the view has a different type.
        target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.book_date_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
        target.monthTextView = Utils.findRequiredViewAsType(source, R.id.book_date_month, "field 'monthTextView'", TextView.class);
        target.dayNb1TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb1, "field 'dayNb1TextView'", TextView.class);
        target.dayNb2TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb2, "field 'dayNb2TextView'", TextView.class);
        target.dayNb3TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb3, "field 'dayNb3TextView'", TextView.class);
        target.dayNb4TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb4, "field 'dayNb4TextView'", TextView.class);
        target.dayNb5TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb5, "field 'dayNb5TextView'", TextView.class);
        target.dayNb6TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb6, "field 'dayNb6TextView'", TextView.class);
        target.dayNb7TextView = Utils.findRequiredViewAsType(source, R.id.book_date_dayNb7, "field 'dayNb7TextView'", TextView.class);
        target.discountDay1TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day1, "field 'discountDay1TextView'", TextView.class);
        target.discountDay2TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day2, "field 'discountDay2TextView'", TextView.class);
        target.discountDay3TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day3, "field 'discountDay3TextView'", TextView.class);
        target.discountDay4TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day4, "field 'discountDay4TextView'", TextView.class);
        target.discountDay5TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day5, "field 'discountDay5TextView'", TextView.class);
        target.discountDay6TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day6, "field 'discountDay6TextView'", TextView.class);
        target.discountDay7TextView = Utils.findRequiredViewAsType(source, R.id.book_date_discount_day7, "field 'discountDay7TextView'", TextView.class);
        // Group fields hold ConstraintLayout groups, which show or hide several referenced views
        // together; one group exists for each of the seven day columns.
        target.discountGroupDay1 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day1, "field 'discountGroupDay1'", Group.class);
        target.discountGroupDay2 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day2, "field 'discountGroupDay2'", Group.class);
        target.discountGroupDay3 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day3, "field 'discountGroupDay3'", Group.class);
        target.discountGroupDay4 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day4, "field 'discountGroupDay4'", Group.class);
        target.discountGroupDay5 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day5, "field 'discountGroupDay5'", Group.class);
        target.discountGroupDay6 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day6, "field 'discountGroupDay6'", Group.class);
        target.discountGroupDay7 = Utils.findRequiredViewAsType(source, R.id.book_date_discount_group_day7, "field 'discountGroupDay7'", Group.class);
        target.group = Utils.findRequiredViewAsType(source, R.id.book_date_group, "field 'group'", Group.class);
        target.noneTextView = Utils.findRequiredViewAsType(source, R.id.book_date_none, "field 'noneTextView'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.book_date_container, "field 'container'", ConstraintLayout.class);
        // selectorView is bound as a plain View, so no type cast or type check applies to it.
        target.selectorView = Utils.findRequiredView(source, R.id.book_date_selector, "field 'selectorView'");
        // The single local `view` is reused for both buttons; each button view is copied into its
        // own field right after the lookup.
        view = Utils.findRequiredView(source, R.id.book_date_next_week_button, "method 'onNextWeek'");
        nextWeekButtonView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the main
        // thread has finished handling the first, so a quick double tap moves only one week.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextWeek();
            }
        });
        view = Utils.findRequiredView(source, R.id.book_date_previous_week_button, "method 'onPreviousWeek'");
        previousWeekButtonView = view;
        // Same pattern as the next-week button, routed to onPreviousWeek.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousWeek();
            }
        });
    }

    /**
     * Callers must release the binding exactly once, after the fragment's views are gone, and
     * subclasses that override this must call it.
     */
    @Override
    @CallSuper
    public void unbind() {
        BookDateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are reset, so even a partly finished unbind
        // still makes a second call fail on the check above.
        this.target = null;

        target.myRecyclerView = null;
        target.monthTextView = null;
        target.dayNb1TextView = null;
        target.dayNb2TextView = null;
        target.dayNb3TextView = null;
        target.dayNb4TextView = null;
        target.dayNb5TextView = null;
        target.dayNb6TextView = null;
        target.dayNb7TextView = null;
        target.discountDay1TextView = null;
        target.discountDay2TextView = null;
        target.discountDay3TextView = null;
        target.discountDay4TextView = null;
        target.discountDay5TextView = null;
        target.discountDay6TextView = null;
        target.discountDay7TextView = null;
        target.discountGroupDay1 = null;
        target.discountGroupDay2 = null;
        target.discountGroupDay3 = null;
        target.discountGroupDay4 = null;
        target.discountGroupDay5 = null;
        target.discountGroupDay6 = null;
        target.discountGroupDay7 = null;
        target.group = null;
        target.noneTextView = null;
        target.container = null;
        target.selectorView = null;

        // Removing the listeners drops the anonymous listeners, which hold a reference to the
        // fragment, from the buttons that may outlive it.
        nextWeekButtonView.setOnClickListener(null);
        nextWeekButtonView = null;
        previousWeekButtonView.setOnClickListener(null);
        previousWeekButtonView = null;
    }
}
