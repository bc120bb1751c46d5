/*
 * Shows untyped objects as cure booking rows. Every position gets a CureBookingViewHolder inflated
 * from that holder's own layout, whatever its view type, and the holder does the binding.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class CureBookingAdapter extends GenericRecyclerViewAdapter<Object, CureBookingViewHolder> {

    public CureBookingAdapter(Fragment fragment, List<Object> objects, GlobalVariables globalVariables) {
        super(fragment, objects, globalVariables);
    }

    @Override
    public CureBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, CureBookingViewHolder.getLayoutId());
        return new CureBookingViewHolder(view, this);
    }
}
