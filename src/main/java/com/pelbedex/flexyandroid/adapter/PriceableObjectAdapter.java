/*
 * Lists priced items and hands each new PriceableObjectViewHolder the delete and price visibility
 * chosen at construction, so all rows of one adapter show or hide those controls alike. It can be
 * built from an Activity or from a Fragment.
 */
package com.pelbedex.flexyandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.PriceableObject;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

/**
 * For simple items with prices and an optional button to remove them
 */
public class PriceableObjectAdapter extends GenericRecyclerViewAdapter<PriceableObject, PriceableObjectViewHolder> {


    /**
     * deleteVisibility and priceVisibility hold View visibility constants such as View.GONE.
     */
    int deleteVisibility;
    int priceVisibility;


    public PriceableObjectAdapter(Activity activity, List<PriceableObject> items, GlobalVariables globalVariables, int deleteVisibility, int priceVisibility) {
        super(activity, items, globalVariables);
        this.deleteVisibility = deleteVisibility;
        this.priceVisibility = priceVisibility;
    }

    public PriceableObjectAdapter(Fragment fragment, List<PriceableObject> items, GlobalVariables globalVariables, int deleteVisibility, int priceVisibility) {
        // Delegates with the fragment's activity, so the fragment should be attached;
        // getActivity() returns null when it is not.
        this(fragment.getActivity(), items, globalVariables, deleteVisibility, priceVisibility);
    }

    @Override
    public PriceableObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = getView(parent, PriceableObjectViewHolder.getLayoutId());
        return new PriceableObjectViewHolder(root, this, deleteVisibility, priceVisibility);
    }
}
