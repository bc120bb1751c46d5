/*
 * Adapter for a list of CureToService entries, each drawn in a CureServiceListViewHolder row
 * inflated from that holder's layout.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.CureToService;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

public class CureServiceListAdapter  extends GenericRecyclerViewAdapter<CureToService, CureServiceListViewHolder> {


    public CureServiceListAdapter(Fragment fragment, List<CureToService> list, GlobalVariables globalVariables) {
        super(fragment, list, globalVariables);
    }


    @Deprecated
    public CureServiceListAdapter(Fragment fragment, GlobalVariables globalVariables) {
        init(fragment, null, globalVariables);
        List<CureToService> list = new ArrayList<>();
        list.add(new CureToService(6491215306424320L, 2));
        list.add(new CureToService(6229988903747584L, 10));
        init(fragment, list, globalVariables);
    }

    @Override
    public CureServiceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = getView(parent, CureServiceListViewHolder.getLayoutId());
        return new CureServiceListViewHolder(parentView, this);
    }

}
