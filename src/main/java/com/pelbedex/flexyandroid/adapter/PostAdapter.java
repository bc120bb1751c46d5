/*
 * Shows CustomerPost entries, each through a PostViewHolder. The base class receives the fragment,
 * the post list and the globals. onCreateViewHolder only inflates the post row layout and links
 * the new holder to this adapter.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.GlobalVariables;

import java.util.List;

public class PostAdapter extends GenericRecyclerViewAdapter<CustomerPost, GenericRecyclerViewHolder>{

    public PostAdapter(Fragment fragment, List<CustomerPost> customerPostList, GlobalVariables globalVariables) {
        super(fragment, customerPostList, globalVariables);
    }

    @Override
    public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = getView(parent, PostViewHolder.getLayoutId());
        return new PostViewHolder(root, this);
    }
}
