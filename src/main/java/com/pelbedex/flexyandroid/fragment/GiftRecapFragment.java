/*
 * Shows the gift recap screen: it inflates its layout, binds its views, obtains a
 * MainActivityViewModel and keeps a loading state on until the view model delivers global
 * variables. Each delivery is logged and turns the loading state off.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

public class GiftRecapFragment extends CustomFragment
{
    private static final String LOGTAG = "GiftRecapFragment";
    View rootView;
    MainActivityViewModel mainActivityViewModel;



    ////////////////////////// - Lifecycle & Others - ////////////////////////
    public GiftRecapFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is returned with attachToRoot false because the fragment's container
        // attaches it.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.gift_recap_fragment, container, false);
        ButterKnife.bind(this ,rootView);
        // ViewModelProviders.of(this) scopes the view model to this fragment, not to its activity.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(View aView, Bundle savedInstanceState)
    {
        // Loading is switched on before observing so it covers the wait for the first value.
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, new Observer<GlobalVariables>()
        {
            @Override
            public void onChanged(GlobalVariables globalVariables)
            {
                // Runs for each delivered GlobalVariables, not only the first, so loading is
                // turned off again on every update.
                LogMe.i(LOGTAG, "Global variables is set !");
                toggleIsLoading(false);
            }
        });
    }



    /////////////////////////////////// - Methods  - ////////////////////////////////////////////
    private void refresh(GlobalVariables globalVariables)
    {

    }

}
