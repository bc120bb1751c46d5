/*
 * Fills the profile hub's main page with upcoming bookings, gift items, cure items and an active
 * loyalty card. The page is filled only once two view model LiveData sources have each delivered a
 * value. Setup follows the history fragment: each observer stores its value, sets a done flag and
 * calls refresh. refresh gates on both flags and redraws every section on each later emission.
 * Clicking the modify-appointment view navigates to the booking-modification destination. A book
 * action on a cure item buffers that item's service in the shared sale calculation, then navigates
 * to the booking-parameters destination.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.CureBookingAdapter;
import com.pelbedex.flexyandroid.adapter.FutureBookingAdapter;
import com.pelbedex.flexyandroid.adapter.GiftAdapter;
import com.pelbedex.flexyandroid.model.CureItemToService;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.HistoryBookingVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;

public class ProfileHubMainFragment extends CustomFragment {
    private static final String LOGTAG = "ProfileHubMainFragment";
    View rootView;
    MainActivityViewModel mainActivityViewModel;

    @BindView(R.id.profile_hub_main_service_recycler_view) RecyclerView serviceRecyclerView;
    @BindView(R.id.profile_hub_main_gift_recycler_view) RecyclerView giftItemRecyclerView;
    @BindView(R.id.profile_hub_main_cure_recycler_view) RecyclerView cureRecyclerView;

    @BindView(R.id.profile_hub_main_gift_none) TextView giftItemNoneTextView;
    @BindView(R.id.profile_hub_main_service_title_none) TextView serviceItemNoneTextView;
    @BindView(R.id.profile_hub_main_cure_none) TextView cureNoneTextView;

    @BindView(R.id.loyalty_card_value) TextView loyaltyCardValueTextView;
    @BindView(R.id.loyalty_card_title) TextView loyaltyCardTitleTextView;
    @BindView(R.id.profile_hub_main_cure_title) TextView cureTitleTextView;

    @BindView(R.id.profile_hub_main_loyalty_card_group) View loyaltyCardLayoutView;

    @BindView(R.id.loyalty_card_progress_bar) ProgressBar loyaltyCardProgressBar;
    @BindView(R.id.loyalty_card_date) TextView loyaltyCardDateTextView;

    @BindView(R.id.loyalty_card_points_group) Group loyaltyCardPointsGroup;
    @BindView(R.id.profile_hub_main_modify_appointment_container) TextView modifyAppointmentButton;


    GlobalVariables globalVariables;
    HistoryBookingVariables historyBookingVariables;

    /**
     * Both flags start false and are never reset, so refresh redraws everything on every emission
     * after both sources have delivered once.
     */
    boolean globalVariablesDone;
    boolean bookingsDone;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.profile_hub_main_fragment, container, false);

        ButterKnife.bind(this, rootView);

        // Init view model
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toggleIsLoading(true);

        // The button stays hidden until refresh knows whether any future booking exists.
        modifyAppointmentButton.setVisibility(View.GONE);

        mainActivityViewModel.getGlobalVariablesLiveData()
                .refreshSales()
                .observe(getViewLifecycleOwner(), (GlobalVariables globalVariables) -> {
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
        if (this.bookingsDone && this.globalVariablesDone) {
            toggleIsLoading(globalVariables.getIsRefreshing(), MainActivity.UserInteraction.ALLOW);

            // A null list and an empty list both count as having no future booking.
            boolean hasFutureBooking = this.historyBookingVariables.futureBookings != null && !this.historyBookingVariables.futureBookings.isEmpty();
            modifyAppointmentButton.setVisibility(hasFutureBooking ? View.VISIBLE : View.GONE);

            LogMe.i(LOGTAG, "Future bookings = " + this.historyBookingVariables.futureBookings);

            // An empty list is passed instead of null, so the adapter always receives a list; the
            // "none" text is shown in its place.
            FutureBookingAdapter myAdapter = new FutureBookingAdapter(this, hasFutureBooking ? this.historyBookingVariables.futureBookings : new ArrayList<>(), globalVariables);
            setAdapter(serviceRecyclerView, myAdapter);
            serviceItemNoneTextView.setVisibility(!hasFutureBooking ?
                    View.VISIBLE : View.GONE);

            // The gift row is laid out as a one-row horizontal grid, so items scroll sideways.
            // Exactly one of the list or the "none" text is visible.
            GiftAdapter myAdapterGift = new GiftAdapter(this, this.historyBookingVariables.giftItems, this.globalVariables);
            giftItemRecyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 1,
                    RecyclerView.HORIZONTAL,
                    false));
            giftItemRecyclerView.setAdapter(myAdapterGift);
            giftItemRecyclerView.setVisibility(!historyBookingVariables.giftItems.isEmpty() ?
                    View.VISIBLE : View.GONE);
            giftItemNoneTextView.setVisibility(historyBookingVariables.giftItems.isEmpty() ?
                    View.VISIBLE : View.GONE);

            CureBookingAdapter myAdapterCure = new CureBookingAdapter(this,
                    Util.castList(globalVariables.salesVariables.cureItems),
                    globalVariables);
            // onBookAction is handed over together with the cure adapter as its action callback.
            setAdapter(cureRecyclerView, myAdapterCure, this::onBookAction);
            cureNoneTextView.setVisibility(globalVariables.salesVariables.cureItems.isEmpty() ?
                    View.VISIBLE : View.GONE);

            // Progress is capped at the goal, and any surplus is shown as extra points. For
            // example, goalPts 10 and pts 13 give "10 / 10 et 3pts extras" with the bar at 100.
            // pts 4 gives "4 / 10" with the bar at 40.
            if (globalVariables.activeLoyaltyCard != null) {
                SaleLoyaltyCard card = globalVariables.activeLoyaltyCard;
                float progress = Math.min(card.goalPts, card.pts);
                int extraPts = (int) (card.pts - progress);
                String extraPtsTxt = extraPts > 0 ? " et " + extraPts + "pts extras" : "";
                loyaltyCardValueTextView.setText(((int) progress) + " / " + card.goalPts +
                        extraPtsTxt);
                loyaltyCardProgressBar.setProgress((int) (progress * 100 / (float)
                        card.goalPts));

                // Cards of type "subs" hide the points group with INVISIBLE, so it still takes up
                // its space in the layout.
                loyaltyCardPointsGroup.setVisibility("subs".equals(card.type) ? View.INVISIBLE :
                        View.VISIBLE);

                // validityDate must be non-null here, because longValue() is called on it.
                loyaltyCardDateTextView.setText(
                        StringKit
                                .convertToDateUx(StringKit
                                        .convertToDate(card.validityDate.longValue()))
                );
            }
            // Visibility is set on every refresh. With no active card the section is hidden, and
            // any text from an earlier card stays in the hidden views.
            loyaltyCardLayoutView.setVisibility(globalVariables.activeLoyaltyCard == null ?
                                                        View.GONE :
                    View.VISIBLE);
        }
    }

    /**
     * The binding class routes clicks on this view here through a debouncing listener.
     */
    @OnClick(R.id.profile_hub_main_modify_appointment_container)
    public void onModifyAppointmentClick() {
        navigate(R.id.profileHubToModifyFutureBooking);
    }


    /**
     * Only CureItemToService items act; any other type is only logged, and action is never checked.
     */
    public void onBookAction(Object item, String action) {
        LogMe.i(LOGTAG, "ProfileHub Click on " + item + " ; action = " + action);

        if (item instanceof CureItemToService) {
            CureItemToService cureItemToService = (CureItemToService) item;
            // Looks up the full Service for the cure item's serviceId in globalVariables.
            Service service = Service.getServiceFromId(globalVariables,
                    cureItemToService.serviceId, true);

            // The service is buffered before navigating, so it is already in the shared sale
            // calculation when the booking-parameters destination opens.
            MyApp.getPrefKit().getSaleCalculation().addBufferedService(service);
            navigate(R.id.profileHubToBookingParams);
        }
    }
}
