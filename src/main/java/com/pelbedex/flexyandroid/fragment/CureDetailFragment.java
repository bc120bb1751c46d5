/*
 * Cure detail screen. It observes the shared global variables and, on each delivery, builds a
 * fresh cure service list adapter from them and installs it on the list recycler view. Clicks on
 * list items are routed to onItemList with the clicked item and an operation type. The loading
 * indicator is on from view creation until the first delivery has been rendered.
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
import com.pelbedex.flexyandroid.adapter.CureServiceListAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;
import com.pelbedex.flexyandroid.model.CureItemToService;
import com.pelbedex.flexyandroid.model.CureToService;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

public class CureDetailFragment extends CustomFragment {

    private static final String LOGTAG = "CureDetailFragment";
    @BindView(R.id.cure_detail_list_recycler_view) RecyclerView listRecyclerView;
    @BindView(R.id.cure_detail_book_recycler_view) RecyclerView bookRecyclerView;
    View rootView;
    MainActivityViewModel mainActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.cure_detail_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loading is switched on before observing and switched off after each refresh, so it
        // clears as soon as the global variables arrive.
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");

            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    private void refresh(GlobalVariables globalVariables) {
        CureServiceListAdapter listAdapter = new CureServiceListAdapter(this, globalVariables);
        // The lambda adapts the adapter's click callback to onItemList, passing the clicked
        // CureToService and the operation type string through unchanged.
        setAdapter(listRecyclerView, listAdapter, (data, operationType) -> onItemList(data, operationType));
    }

    private void onItemList(CureToService cureToService, String operationType) {

    }
    private void onItemBook(CureItemToService cureItemToService, String operationType) {
        // Only the CLICK_ACTION operation type is handled here, and equals is called on
        // operationType, so that argument must not be null.
        if (operationType.equals(GenericRecyclerViewHolder.CLICK_ACTION)) {
            LogMe.i(LOGTAG, "Book a cure : " + cureItemToService);

        }
    }
}
