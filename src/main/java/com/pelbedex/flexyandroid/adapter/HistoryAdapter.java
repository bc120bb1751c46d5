/*
 * Adapter for a history list that mixes title rows and entry rows in one list of Objects; the
 * content type at each position picks the row holder.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class HistoryAdapter extends GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> {


    public HistoryAdapter(Fragment fragment, List<Object> list, GlobalVariables globalVariables) {
        super(fragment, list, globalVariables);
    }


    // Title rows hold a String, other rows use the history layout
    @Override
    public int getItemViewType(int position) {
        // For example, a title String followed by two entries gives the view types 120, 110, 110.
        return getContent(position) instanceof String? 120 : 110;
    }


    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Must match the 120 returned for Strings; every other type, including 110, gets a
        // HistoryViewHolder.
        if (viewType == 120) {
            View parentView = getView(parent, HistoryTitleViewHolder.getLayoutId());
            return new HistoryTitleViewHolder(parentView, this);
        } else {
            View parentView = getView(parent, HistoryViewHolder.getLayoutId());
            return new HistoryViewHolder(parentView, this);
        }
    }

}
