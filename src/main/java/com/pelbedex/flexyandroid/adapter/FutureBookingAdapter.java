/*
 * Adapter for upcoming bookings; it draws each Booking in a FutureBookingViewHolder row.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

import java.util.List;

public class FutureBookingAdapter extends GenericRecyclerViewAdapter<Booking, FutureBookingViewHolder> {


    public FutureBookingAdapter(Fragment fragment, List<Booking> list, GlobalVariables globalVariables) {
        super(fragment, list, globalVariables);
        // The size is logged right away, so the list passed in must not be null.
        LogMe.i("Test", "List future booking = " + list.size());
    }

    @Override
    public FutureBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row layout, so viewType is not read.
        View parentView = getView(parent, FutureBookingViewHolder.getLayoutId());
        return new FutureBookingViewHolder(parentView, this);
    }

}
