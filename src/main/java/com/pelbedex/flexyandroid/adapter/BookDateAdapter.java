/*
 * Shows booking-time rows in the book date layout. The list-taking constructor uses the given
 * times. The two-argument constructor fills the list with two fixed BookingTime entries.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

public class BookDateAdapter extends GenericRecyclerViewAdapter<BookingTime, GenericRecyclerViewHolder> {

    public BookDateAdapter(Fragment fragment, GlobalVariables globalVariables) {
        // init runs twice: first with no list, then with the locally built two-entry list, which
        // is the one the adapter keeps.
        init(fragment, null, globalVariables);
        List<BookingTime> arrayList = new ArrayList<>();
        arrayList.add(new BookingTime(18, 30, 10.5f, 35f));
        arrayList.add(new BookingTime(18, 45, 0f, 15f));
        init(fragment, arrayList, globalVariables);
    }

    public BookDateAdapter(Fragment fragment, List<BookingTime> arrayList, GlobalVariables globalVariables) {
        super(fragment, arrayList, globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, BookDateViewHolder.getLayoutId());
        // Every position uses the same holder type, so viewType is ignored.
        return new BookDateViewHolder(view, this);
    }
}
