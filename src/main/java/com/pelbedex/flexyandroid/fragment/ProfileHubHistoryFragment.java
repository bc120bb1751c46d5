/*
 * Shows a history list that is built only after two LiveData sources from the view model have each
 * delivered a value. onCreateView inflates and binds the layout and obtains the view model.
 * onViewCreated starts the loading state and subscribes to both sources; each observer stores its
 * value, sets its done flag and calls refresh. refresh does nothing until both flags are set. It
 * then sorts the sales by dayId and stamps every collected item with its sale's dayId. Finally it
 * lays the items out as titled sections in a new HistoryAdapter.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.HistoryAdapter;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.SaleProduct;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.HistoryBookingVariables;
import com.pelbedex.flexyandroid.util.LogMe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProfileHubHistoryFragment extends CustomFragment {
    private static final String LOGTAG = "ProfileHubHistoryFragment";
    View rootView;
    @BindView(R.id.profile_hub_history_recycler_view) RecyclerView myRecyclerView;

    GlobalVariables globalVariables;
    private HistoryBookingVariables historyBookingVariables;

    /**
     * Both flags start false and are never reset, so after each source has delivered once, every
     * later emission from either source rebuilds the whole list.
     */
    private boolean globalVariablesDone;
    private boolean bookingsDone;

    MainActivityViewModel mainActivityViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.profile_hub_history_fragment, container, false);

        // Binding happens before returning the view, so myRecyclerView is set by the time refresh
        // can run.
        ButterKnife.bind(this, rootView);

        // Init view model
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toggleIsLoading(true, MainActivity.UserInteraction.ALLOW);

        mainActivityViewModel.getGlobalVariablesLiveData()
                .refreshSales()
                .observe(getViewLifecycleOwner(), globalVariables -> {
                    LogMe.i(LOGTAG, "Global variables is set !");
                    this.globalVariables = globalVariables;
                    this.globalVariablesDone = true;
                    refresh();
                });

        mainActivityViewModel.getFutureBookingsLiveData().observe(getViewLifecycleOwner(), (HistoryBookingVariables historyBookingVariables) -> {
            LogMe.i(LOGTAG, "Booking is set !");
            this.bookingsDone = true;
            this.historyBookingVariables = historyBookingVariables;
            refresh();
        });
    }

    private void refresh() {
        // This runs only once both sources have delivered, because it reads globalVariables and
        // historyBookingVariables together.
        if (this.globalVariablesDone && this.bookingsDone) {
            // The loading state stays on while globalVariables reports that it is still
            // refreshing, even though content is already shown.
            toggleIsLoading(globalVariables.getIsRefreshing(), MainActivity.UserInteraction.ALLOW);

            ArrayList<SaleProduct> mySaleProducts = new ArrayList<>();
            ArrayList myGiftItems = new ArrayList<>();
            ArrayList myLoyaltyCardItems = new ArrayList<>();
            ArrayList saleCures = new ArrayList<>();

            // Sort sales by date
            Collections.sort(this.globalVariables.salesVariables.sales,
                    (o1, o2) -> o1.dayId < o2.dayId ? -1 : (long) o1.dayId == (long) o2.dayId ? 0 : 1);

            for (Sale sale : this.globalVariables.salesVariables.sales) {
                for (SaleProduct saleProduct : sale.saleProducts) {
                    // Products labelled exactly "Frais de port" are left out. The literal is the
                    // receiver, so a null label is simply kept.
                    if (!"Frais de port".equals(saleProduct.getLabel())) {
                        add(mySaleProducts, saleProduct, sale);
                    }
                }

                addAll(myLoyaltyCardItems, sale.loyaltyCardItems, sale);
                addAll(myGiftItems, sale.giftItems, sale);
                addAll(saleCures, sale.saleCures, sale);
            }

            List<Booking> pastBookings = historyBookingVariables.pastBookings;

            // Fixes the section order; the first string of each pair is the header text placed in
            // the list.
            List<Pair<String, List<?>>> myPairs = Arrays.asList(
                    new Pair<>("Prestations", pastBookings),
                    new Pair<>("Produits", mySaleProducts),
                    new Pair<>("Chèques cadeaux", myGiftItems),
                    new Pair<>("Cartes de fidélités", myLoyaltyCardItems),
                    new Pair<>("Cures", saleCures)
            );

            List<Object> historyItems = new ArrayList<>();
            for (Pair<String, List<?>> eachPair : myPairs) {
                // Empty sections are skipped entirely, header included. For example, with no gift
                // items the list holds no "Chèques cadeaux" header at all.
                if (!eachPair.second.isEmpty()) {
                    historyItems.add(eachPair.first);
                    historyItems.addAll(eachPair.second);
                }

            }

            // The result is a flat list in which each String header is followed by its section's
            // items. A new adapter replaces the old one on every refresh.
            HistoryAdapter myAdapter = new HistoryAdapter(this, historyItems, null);
            setAdapter(myRecyclerView, myAdapter);
        }
    }

    /**
     * Applies add to each element of from, so every element receives the same sale's dayId.
     */
    private <T extends PayableObject> void addAll(List<T> listToAddTo, List<T> from,
                                                  Sale sale) {
        for (T toAdd : from) {
            add(listToAddTo, toAdd, sale);
        }
    }

    /**
     * Mutates the item itself: its internal day id becomes the sale's dayId as a string, for
     * example 20 becomes "20". The item is then appended.
     */
    private <T extends PayableObject> void add(List<T> listToAddTo, T toAdd, Sale sale) {
        toAdd.setInternalDayId("" + sale.dayId);
        listToAddTo.add(toAdd);
    }
}
