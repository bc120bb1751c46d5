package com.pelbedex.flexyandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.SingleChoiceInterface;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

/**
 * A list where one entry is chosen (the companies of SelectCompanyActivity), one
 * SingleChoiceViewHolder row each. A row click reports its entry with CLICK_ACTION.
 */
public class SingleChoiceAdapter<T extends SingleChoiceInterface> extends GenericRecyclerViewAdapter<T, GenericRecyclerViewHolder> {

    public SingleChoiceAdapter(Activity activity, List<T> list, GlobalVariables globalVariables) {
        super(activity, list, globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = getView(parent, SingleChoiceViewHolder.getLayoutId());
        return new SingleChoiceViewHolder(parentView, this);
    }
}
