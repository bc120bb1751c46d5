/*
 * Lists the user's future bookings and lets each be cancelled, or rescheduled when that feature is
 * enabled. Two live-data sources, the global variables after refreshSales and the future bookings,
 * each set a done flag and call refresh. Once both have arrived, refresh attaches to each booking
 * the sale with the matching bookingId and rebuilds the recycler adapter. A click either opens a
 * cancel confirmation, which calls the delete-booking API and goes back on success, or navigates
 * to the booking parameters with the booking as an argument.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;
import com.pelbedex.flexyandroid.adapter.ModifyFutureBookingAdapter;
import com.pelbedex.flexyandroid.api.ApiInterface;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.HistoryBookingVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;

public class ModifyFutureBookingFragment extends CustomFragment {
    private static final String LOGTAG = ModifyFutureBookingFragment.class.getSimpleName();


    // View variables
    View rootView;
    @BindView(R.id.modify_future_booking_recycler_view)
    RecyclerView modifyServiceRecyclerView;
    // Other variables
    boolean isLoading;
    GlobalVariables globalVariables;
    HistoryBookingVariables historyBookingVariables;
    //ViewModel
    MainActivityViewModel mainActivityViewModel;
    // Checks to know if fragment is correctly created
    boolean globalVariablesDone;
    /**
     * Both flags start false and are set only by the observers, so refresh does nothing until both
     * sources have emitted.
     */
    boolean bookingsDone;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView( inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.modify_future_booking_fragment, container, false);
        ButterKnife.bind(this, rootView);



        // Initialize ViewModels
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {


        // Show loading
        toggleIsLoading(true);

        // At this point neither flag is set yet, so this call returns at once.
        refresh();

        // Global variables
        mainActivityViewModel.getGlobalVariablesLiveData().refreshSales()
                .observe(getViewLifecycleOwner(), globalVariables -> {
                    LogMe.i(LOGTAG, "Global variables is set !");
                    this.globalVariables = globalVariables;
                    globalVariablesDone = true;
                    refresh();
                });


        // Bookings
        mainActivityViewModel.getFutureBookingsLiveData().observe(getViewLifecycleOwner(), historyBookingVariables -> {
            LogMe.i(LOGTAG, "Booking is set !");
            this.bookingsDone = true;
            this.historyBookingVariables = historyBookingVariables;

            refresh();
        });
    }

    private void refresh() {
        if (!bookingsDone || !globalVariablesDone) return;
        // The loading indicator stays visible while the global variables report a refresh in
        // progress; a later emission with refreshing finished hides it.
        if(!globalVariables.getIsRefreshing())
            toggleIsLoading(false);

        //refresh costumerSale

        if(MyApp.shouldKeepDateChangeFunctionnality())
        {
            // With the date-change feature enabled, refresh always throws here, so the list is
            // never built.
            throw new RuntimeException("Cannot do that otherwise if this fragment is opened, it's not possible to book a service");

        }
        else{
            // Each booking gets the first sale whose bookingId equals its id; for example booking
            // 42 takes the first sale with bookingId 42 and later matches are skipped. A booking
            // with no match keeps whatever sale it already had, and the null check avoids unboxing
            // a missing bookingId.
            for(Booking booking: historyBookingVariables.futureBookings){
                long bookingId = booking.id;
                for (Sale sale: globalVariables.salesVariables.sales){
                    if(sale.bookingId != null && bookingId == sale.bookingId){
                        booking.sale = sale;
                        LogMe.i(LOGTAG, "CustomerSales for booking !"+ historyBookingVariables.futureBookings);
                        break;
                    }
                }
            }
        }
        // Refresh recyclerView
        ModifyFutureBookingAdapter adapter = new ModifyFutureBookingAdapter(this, historyBookingVariables.futureBookings, globalVariables);
        // A new adapter is built on every refresh, so each emission from either source redraws the
        // whole list.
        setAdapter(modifyServiceRecyclerView, adapter, this::onFutureBookingClick);
        modifyServiceRecyclerView.setNestedScrollingEnabled(false);
    }
    private void onFutureBookingClick(Booking booking, String action) {
        // The adapter reports an action string: CLICK_ACTION opens cancellation, and any other
        // action leads to rescheduling only when the date-change feature is enabled.
        if(action.equals(GenericRecyclerViewHolder.CLICK_ACTION)){
            LogMe.i(LOGTAG, "Cancel  Future Booking");
            displayDialogCancelFutureBooking(booking.getId().toString(), booking.isSaleSold());
        }else if(MyApp.shouldKeepDateChangeFunctionnality()){
            LogMe.i(LOGTAG, "Reschedule Future Booking");
            Bundle args = new Bundle();
            // The booking is passed serialized under "future_booking" to the booking-parameters
            // destination.
            args.putSerializable("future_booking", booking);
            navigate(R.id.modifyFutureBookingToBookingParams, args);
            LogMe.i(LOGTAG, "Future Booking"+booking);
        }



    }
    private void displayDialogCancelFutureBooking( String bookingID, boolean isSaleSold) {
        // A booking whose sale is not sold can be cancelled after confirmation; otherwise the
        // dialog offers to phone the site instead.
        if(!isSaleSold){

            Util.getAlertDialog(getContext(), R.string.popup_modify_future_booking_warning, () -> {
                cancelFutureBooking(bookingID);
            }).show();
        }
        else{
            Util.getAlertDialog(getContext(), R.string.popup_cancel_future_booking_not_available,
                    () -> {
                        Util.phone(getContext(), globalVariables.site.getPhoneNumberWithoutSpace());
                    }).show();
        }
    }
    private void cancelFutureBooking(String bookingID) {
        //deleteBooking

        new ApiResponse<Void>(false).customCall(ApiResponse.getApi().deleteBooking(bookingID),
                new ApiInterface<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // Success returns to the previous screen; no failure handler is given
                        // here.
                        goBack();
                        Log.i(LOGTAG, " future booking cancel");
                    }
                });
    }


}
