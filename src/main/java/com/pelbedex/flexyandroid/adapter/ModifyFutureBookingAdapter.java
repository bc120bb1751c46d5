/*
 * Lists upcoming Booking entries, one ModifyFutureBookingViewHolder each. The fragment, the list
 * and the globals go to the base class. onCreateViewHolder inflates the holder's layout and passes
 * this adapter, which the holder uses to get the current activity for its nested service list.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class ModifyFutureBookingAdapter extends GenericRecyclerViewAdapter<Booking, ModifyFutureBookingViewHolder> {
    public ModifyFutureBookingAdapter(Fragment fragment, List<Booking> content, GlobalVariables globalVariables) {
        super(fragment, content, globalVariables);
    }

    @Override
    public ModifyFutureBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = getView(parent, ModifyFutureBookingViewHolder.getLayoutId());
        return new ModifyFutureBookingViewHolder(root, this);
    }
}
