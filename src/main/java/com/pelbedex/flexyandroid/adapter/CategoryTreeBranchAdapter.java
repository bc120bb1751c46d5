/*
 * Lists one branch of a category tree, where categories and other items are mixed. getItemViewType
 * tags Category entries with 100 and everything else with 101. onCreateViewHolder uses the tag to
 * choose between a category row and a base item row. The image visibility set at construction is
 * passed to both kinds of holder.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class CategoryTreeBranchAdapter extends GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> {

    public int imageVisibility;

    public CategoryTreeBranchAdapter(Fragment fragment, List<Object> objects, GlobalVariables globalVariables, int imageVisibility){
        super(fragment, objects, globalVariables);
        this.imageVisibility = imageVisibility;
    }

    @Override
    public int getItemViewType(int position) {
        Object contentObject = getContent(position);

        // The values 100 and 101 only need to match the checks in onCreateViewHolder, which treats
        // any tag other than 100 as a base item row.
        if (contentObject instanceof Category)
            return 100;
        else
            return 101;
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 100) {
            View view = getView(parent, CategoryViewHolder.getLayoutId());
            return new CategoryViewHolder(view, this, imageVisibility);
        } else {
            View view = getView(parent, BaseItemViewHolder.getLayoutId());
            // Non-category rows hide the delete button and show prices.
            return new BaseItemViewHolder(view, this, View.GONE, imageVisibility, View.VISIBLE);
        }

    }
}
