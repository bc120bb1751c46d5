/*
 * Shows the gift selection screen: it inflates its layout, binds views and obtains a
 * MainActivityViewModel, then shows a loading state until the view model's global variables
 * arrive, logging each delivery and turning loading off.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

public class GiftSelectionFragment extends CustomFragment
{
    // Log
    private static final String LOGTAG = "GiftSelectionFragment";

    // View
    View rootView;

    /**
     * Fragment-scoped because onCreateView obtains it through ViewModelProviders.of(this).
     */
    MainActivityViewModel mainActivityViewModel;




    public GiftSelectionFragment()
    {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false since the fragment machinery attaches the returned view.
        rootView = inflater.inflate(R.layout.gift_selection_fragment, container, false);
        ButterKnife.bind(this ,rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(View aView, Bundle savedInstanceState)
    {
        // Set before observing so the loading state covers the wait for the first value.
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this,globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            toggleIsLoading(false);
        });
    }



    private void refresh(GlobalVariables globalVariables)
    {

    }




}
