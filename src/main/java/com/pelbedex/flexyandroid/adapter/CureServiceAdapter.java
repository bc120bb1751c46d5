package com.pelbedex.flexyandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedex.flexyandroid.model.CureItemToService;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

/**
 * The services of a cure the customer bought, one CureServiceViewHolder row each, with what is
 * left of them and a book button.
 */
public class CureServiceAdapter extends GenericRecyclerViewAdapter<CureItemToService, CureServiceViewHolder> {

    public CureServiceAdapter(Activity activity, List<CureItemToService> list, GlobalVariables globalVariables) {
        super(activity, list, globalVariables);
    }

    @Override
    public CureServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = getView(parent, CureServiceViewHolder.getLayoutId());
        return new CureServiceViewHolder(parentView, this);
    }
}
