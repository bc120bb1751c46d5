/*
 * Inflates the favorites layout and binds its recycler view. The fragment stays in a loading state
 * until the view model's global variables are observed, then passes them to refresh and ends
 * loading.
 */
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

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

/**
 * Deprecated: any code that refers to this class gets a deprecation warning at build time.
 */
@Deprecated
public class FavoritesImagesFragment extends CustomFragment{
    private static final String LOGTAG = "FavoritesImagesFragment";
    View rootView;

    MainActivityViewModel mainActivityViewModel;

    @BindView(R.id.favorites_images_recycler_view) RecyclerView myRecyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.favorites_images_fragment, container, false);
        ButterKnife.bind(this,rootView);
        // The view model is scoped to this fragment through ViewModelProviders.of(this).
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loading is switched on before observing, so it shows until the observer first fires.
        toggleIsLoading(true);
        // live data
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, (globalVariables) -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    private void refresh(GlobalVariables globalVariables) {
    }

    private void onItemClick(CustomerPost oneCustomerPost,String clickedOn) {
    }
}
