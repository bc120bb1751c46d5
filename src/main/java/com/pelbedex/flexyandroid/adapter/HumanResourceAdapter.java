/*
 * Lists HumanResource entries in a RecyclerView, each as a single-choice row. The base class keeps
 * the fragment, the list and the globals. This subclass only inflates the row layout and wraps it
 * in a HumanResourceViewHolder tied back to this adapter.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class HumanResourceAdapter extends GenericRecyclerViewAdapter<HumanResource, GenericRecyclerViewHolder> {

    public HumanResourceAdapter(Fragment fragment, List<HumanResource> content, GlobalVariables globalVariables) {
        super(fragment, content, globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = getView(parent, HumanResourceViewHolder.getLayoutId());
        return new HumanResourceViewHolder(root, this);
    }
}
