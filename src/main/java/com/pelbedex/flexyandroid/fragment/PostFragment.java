package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;
import com.pelbedex.flexyandroid.adapter.PostAdapter;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

import java.util.List;

/**
 * The customers' reviews, opened from the Contact tab. A tap on a review's photo shows it full
 * screen; the button leads to writing one.
 */
public class PostFragment extends CustomFragment implements GenericRecyclerViewAdapter.ItemClickListener<CustomerPost> {
    private static final String LOGTAG = PostFragment.class.getSimpleName();

    @BindView(R.id.post_recycler_view) RecyclerView myRecyclerView;

    View rootView;
    MainActivityViewModel mainActivityViewModel;
    GlobalVariables globalVariables;
    List<CustomerPost> customerPosts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.post_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(getViewLifecycleOwner(), globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            refresh();
        });
        mainActivityViewModel.getAllPostLiveData().observe(getViewLifecycleOwner(), customerPosts -> {
            LogMe.i(LOGTAG, "Customer posts are set !");
            this.customerPosts = customerPosts;
            refresh();
        });
    }

    /**
     * The rows read the site settings, so both the posts and the global variables are needed.
     */
    private void refresh() {
        if (globalVariables == null || customerPosts == null) return;
        toggleIsLoading(false);
        setAdapter(myRecyclerView, new PostAdapter(this, customerPosts, globalVariables), this);
    }

    /**
     * Only the photo (CLICK_ACTION) reacts; the image is the one the row shows, and a row without
     * one does nothing.
     */
    @Override
    public void onItemClick(CustomerPost customerPost, String action) {
        if (!GenericRecyclerViewHolder.CLICK_ACTION.equals(action)) return;
        String url = customerPost.companyImageUrl != null
                ? customerPost.companyImageUrl
                : ImageKit.getCompanyImageUrlPreview(globalVariables.companyImages, customerPost.companyImageId);
        if (url == null) return;
        Bundle args = new Bundle();
        args.putString("EXTRA_IMAGE", url);
        navigate(R.id.imageViewer, args);
    }

    /**
     * The review screen shows the customer's name, so without a signed-in customer it is the
     * connection screen first.
     */
    @OnClick(R.id.post_write_review)
    public void onWriteReview() {
        navigate(MyApp.getPrefKit().isAuthenticated() ? R.id.photoReview : R.id.connection);
    }
}
