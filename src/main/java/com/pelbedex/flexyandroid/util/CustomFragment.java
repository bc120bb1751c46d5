package com.pelbedex.flexyandroid.util;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;
import com.pelbedex.flexyandroid.api.ApiInterface;

/**
 * Base of every screen. Navigation, tab changes, the loading state and the toolbar all go through
 * MainActivity, which acts on the current tab.
 */
public class CustomFragment extends Fragment {
    private static final String LOGTAG = CustomFragment.class.getSimpleName();

    /**
     * Tab positions of MainActivity.
     */
    private static final int TAB_BOOK = 0;
    private static final int TAB_BASKET = 2;
    private static final int TAB_ACCOUNT = 4;

    protected LogEventsFireBase logEventsFireBase;

    /**
     * Implemented by the screens with a search field in the toolbar.
     */
    public interface OnCreateOptionsInterface {
        void refresh();
        void updateQuery(String query);
    }

    /**
     * An API callback that also clears this screen's loading state when the call fails.
     */
    public abstract class CustomFragmentApiInterface<T> extends ApiInterface<T> {
        @Override
        public void onFailure(String errorCode, @Nullable String errorMessage) {
            toggleIsLoading(false);
            super.onFailure(errorCode, errorMessage);
        }
    }

    public CustomFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logEventsFireBase = new LogEventsFireBase(getContext());
        // A screen may still turn its menu off afterwards (CategoryTreeBranchFragment with
        // arguments).
        setHasOptionsMenu(this instanceof OnCreateOptionsInterface);
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /////////////////////////////// Navigation ///////////////////////////////

    public void navigate(int actionOrDestinationId) {
        navigate(actionOrDestinationId, null);
    }

    public void navigate(int actionOrDestinationId, Bundle args) {
        getMainActivity().navigate(actionOrDestinationId, args);
    }

    /**
     * Back to the start destination of the current tab.
     */
    public void navigateTop() {
        getMainActivity().navigateTop();
    }

    public void goBack() {
        getMainActivity().goBack(this);
    }

    public void goBack(int nbTimes) {
        getMainActivity().goBack(this, nbTimes);
    }

    public void goToBookingParams() {
        getMainActivity().goToBookingParams();
    }

    /**
     * With reinit, the tab left and the tab opened are both put back to their start destination.
     */
    public void selectTabBasket(boolean reinit) {
        getMainActivity().selectTab(TAB_BASKET, reinit, reinit);
    }

    public void selectTabBook(boolean reinit) {
        getMainActivity().selectTab(TAB_BOOK, reinit, reinit);
    }

    public void selectTabAccount(boolean reinitBefore, boolean reinitAfter) {
        getMainActivity().selectTab(TAB_ACCOUNT, reinitBefore, reinitAfter);
    }

    /**
     * Also posted from navigation events, so it does nothing once the screen has left its activity.
     */
    public void refreshToolbar() {
        if (getActivity() instanceof MainActivity) {
            getMainActivity().refreshToolbar();
        }
    }

    /////////////////////////////// Loading ///////////////////////////////

    public void toggleIsLoading(boolean isLoading) {
        toggleIsLoading(isLoading, MainActivity.UserInteraction.FORBID_FRAGMENT);
    }

    /**
     * Also called from API and data callbacks, so it does nothing once the screen has left its
     * activity.
     */
    public void toggleIsLoading(boolean isLoading, MainActivity.UserInteraction userInteraction) {
        if (getActivity() instanceof MainActivity) {
            getMainActivity().toggleIsLoading(isLoading, userInteraction);
        }
    }

    /////////////////////////////// Views ///////////////////////////////

    public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C, VH> adapter) {
        setAdapter(recyclerView, adapter, null);
    }

    /**
     * Nested scrolling is off, which leaves scrolling to an enclosing scroll container.
     */
    public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C, VH> adapter, GenericRecyclerViewAdapter.ItemClickListener<C> listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setItemClickListener(listener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The toolbar title; null falls back to the destination's label.
     */
    public String getMyTitle() {
        return null;
    }

    /**
     * Called when the screen's tab is shown or hidden.
     */
    public void setShowFragment(boolean isShowing) {
        LogMe.i(LOGTAG, getClass().getSimpleName() + " is showing = " + isShowing);
    }

    /**
     * Only an app with several establishments shows the chosen one's name; the screen opens
     * SelectCompanyActivity on a tap.
     */
    public void setSelectedCompanyName(GlobalVariables globalVariables, TextView textView) {
        boolean isMultiAccount = globalVariables.param.isMultiAccount();
        textView.setVisibility(isMultiAccount ? View.VISIBLE : View.GONE);
        if (isMultiAccount) {
            textView.setText(globalVariables.site.getEstablishmentName());
        }
    }

    /**
     * Opens the privacy policy page given by the site settings (attribute "rgpdUrl") in the browser.
     * Taps are ignored until the global variables have arrived.
     */
    public void openRgpd(GlobalVariables globalVariables) {
        if (globalVariables == null) return;
        Util.openBrowser(getContext(), globalVariables.websiteInfo.getValue("rgpdUrl"));
    }

    public void showOrHideKeyboard(EditText editText, boolean show) {
        ViewKit.showOrHideKeyboard(getContext(), editText, show);
    }

    /**
     * Adds a search field to the toolbar. Each change of its text goes to the listener, which then
     * refreshes; closing it sends an empty query.
     */
    public void onCreateOptionsMenuDefault(Menu menu, MenuInflater inflater, OnCreateOptionsInterface listener) {
        SearchView searchView = new SearchView(getContext());
        searchView.setQueryHint("Rechercher");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                listener.updateQuery(query);
                listener.refresh();
                return true;
            }
        });

        MenuItem searchItem = menu.add("Rechercher");
        searchItem.setIcon(android.R.drawable.ic_menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchItem.setActionView(searchView);
    }
}
