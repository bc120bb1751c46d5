/*
 * Inflates base_model_fragment, binds its views and gets a fragment-scoped MainActivityViewModel.
 * It then observes the global variables, keeping the loading state on until the first emission and
 * passing each emission to refresh.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

public class BaseModelFragment extends CustomFragment {
    private static final String LOGTAG = "BaseModelFragment";

    MainActivityViewModel mainActivityViewModel;

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.base_model_fragment, container, false);
        ButterKnife.bind(this, rootView);

        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData()
            .observeAll(getViewLifecycleOwner(), globalVariables -> {
                LogMe.i(LOGTAG, "Global variables is set !");
                refresh(globalVariables);

                toggleIsLoading(false);
            });
    }

    private void refresh(GlobalVariables globalVariables) {

    }
}
