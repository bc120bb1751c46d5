/*
 * Runs its own navigation graph inside this fragment and forwards title and visibility queries to
 * whichever fragment that graph currently shows. onCreateView reads the start destination id from
 * the arguments, inflates the main graph, replaces its start destination and sets it on the
 * controller found from the inflated view. Each destination change refreshes the toolbar on the UI
 * thread. getMyTitle and setShowFragment both go through getCurrentCustomFragment, which returns
 * null when no current child fragment can be obtained.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class NavigableFragment extends CustomFragment {
    public static final String LOGTAG = NavigableFragment.class.getSimpleName();
    public static final String START_DESTINATION_ID = "startDestinationId"; // int
    public static final String NAV_CONTROLLER = "navController";

    public View rootView;

    private NavController myNavController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The arguments must be non-null; a missing key makes getInt return 0.
        int startDestinationId = getArguments().getInt(START_DESTINATION_ID);

        rootView = inflater.inflate(R.layout.navigable_fragment, container, false);

        myNavController = Navigation.findNavController(rootView);
        myNavController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            try {
                LogMe.i(LOGTAG, "Go to new destination");
                // The toolbar refresh is posted to the UI thread, and any exception is logged
                // rather than thrown back into navigation.
                MyApp.executeOnUiThread(NavigableFragment.this::refreshToolbar);
            } catch (Exception e) {
                LogMe.e(LOGTAG, "Could not refresh toolbar", e);
            }

        } );
        NavGraph graph = myNavController.getNavInflater().inflate(R.navigation.main);

        // Replacing the start destination before setGraph makes the graph open at the destination
        // passed in the arguments instead of its default.
        graph.setStartDestination(startDestinationId);

        getArguments().getBundle(NAV_CONTROLLER);
        myNavController.setGraph(graph);


        return rootView;
    }

    public CustomFragment getCurrentCustomFragment() {
        NavHostFragment hostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.main_fragment_container);
        CustomFragment customFragment = null;
        try {
            // The first child of the navigation host is taken as the current screen; a missing
            // host, an empty list or a child that is not a CustomFragment ends in the catch and
            // yields null.
            customFragment = (CustomFragment) hostFragment.getChildFragmentManager().getFragments().get(0);
            LogMe.i(LOGTAG, "Custom fragment = " + customFragment);
        } catch (Exception e) {
            LogMe.e(LOGTAG, "Impossible to get current custom fragment", e);
        }

        return customFragment;
    }

    @Override
    public String getMyTitle() {
        CustomFragment customFragment = getCurrentCustomFragment();
        String myTitle = null;
        if( customFragment != null ) {
            myTitle = customFragment.getMyTitle();
            if ( myTitle == null ) {
                // When the child supplies no title, the label of the current destination is used
                // instead.
                myTitle = myNavController.getCurrentDestination().getLabel().toString();
            }
        }

        LogMe.i(LOGTAG,"getMyTitle = " + myTitle);
        return myTitle;
    }

    @Override
    public void setShowFragment(boolean isShowing ) {
        LogMe.i(LOGTAG, "Navigable fragment has just shown");

        CustomFragment customFragment = getCurrentCustomFragment();
        if( customFragment != null ) {
            customFragment.setShowFragment(isShowing);
        }
    }
}
