/*
 * Offers four buttons that open other screens filled with sample content from ConstsFake.
 * onViewCreated keeps the loader on until the view model delivers global variables, which refresh
 * stores, and every handler and helper reads that stored copy. The booking handler passes a map
 * from week dates to booking time lists. The final confirmation handler gathers whichever product,
 * booking and loyalty card the website info allows. The photo handler passes a fixed-image flag.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.model.LoyaltyCard;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.model.SaleProduct;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.ConstsFake;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.StringKit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class ScreenshotFragment extends CustomFragment {

    private static final String LOGTAG = "ScreenshotFragment";
    
    /*<View>*/
    View rootView;
    /*</View>*/
    
    /*<MVVM>*/
    MainActivityViewModel mainActivityViewModel;
    /*</MVVM>*/
    
    /*<Data>*/
    GlobalVariables globalVariables;
    /*</Data>*/

    /*<Lifecycle>*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.screenshot_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toggleIsLoading(true);

        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, result -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            // refresh runs before the loader is turned off, so globalVariables is already set by
            // the time the loader goes off.
            refresh(result);
            toggleIsLoading(false);
        });
    }
    /*</Lifecycle>*/
    
    /*<Logic>*/
    /**
     * Stores the global variables.
     * 
     * @param globalVariables data
     */
    private void refresh(GlobalVariables globalVariables) {
        this.globalVariables = globalVariables;
    }
    /*</Logic>*/

    /*<Buttons>*/
    @OnClick(R.id.screenshot_button_1)
    public void onButtonBookDate() {
        Service myService = getMyService();
        // When services are not displayed, or ConstsFake returns no service, the click does
        // nothing.
        if (myService == null)
            return;
        Map<String, List<BookingTime>> fakeBookingTimes = new HashMap<>();
        List<BookingTime> futureBookings = new ArrayList<>();
        // Builds one list of 14 BookingTime entries: i runs from 10 to 16, and for each i, j takes
        // 0 and then 30, all with the service's final price.
        for (int i = 10; i < 17; i++) {
            for (int j = 0; j < 60; j += 30) {
                futureBookings.add(new BookingTime(i, j, 0, myService.getFinalPrice()));
            }
        }

        List<String> weekDates = StringKit.getWeekDates(getCurrentMonday());
        for (String weekDate : weekDates) {
            DateTime dateTime = StringKit.getDateTime(weekDate);
            // Joda-Time numbers Monday as 1 and Sunday as 7, so those two dates get an empty list,
            // while every other date maps to the same futureBookings list object.
            List<BookingTime> thisBookingTimes = dateTime.getDayOfWeek() == 1 || dateTime.getDayOfWeek() == 7 ? new ArrayList<>() : futureBookings;
            fakeBookingTimes.put(weekDate, thisBookingTimes);
        }

        Bundle args = new Bundle();
        // HashMap and ArrayList both implement Serializable, which makes this cast valid for the
        // bundle.
        args.putSerializable("fake_booking_times", (Serializable) fakeBookingTimes);
        navigate(R.id.bookDate, args);
    }
    
    /**
     * Formats StringKit's current Monday with convertToDateyyyyMMdd; the result is the starting
     * date that getWeekDates expands.
     */
    private String getCurrentMonday() {
        return StringKit.convertToDateyyyyMMdd(StringKit.getCurrentMonday());
    }

    @OnClick(R.id.screenshot_button_2)
    public void onButtonVoucherCreation() {
        if (hasGiftScreenshot())
            navigate(R.id.voucherCreation);
    }

    @OnClick(R.id.screenshot_button_3)
    public void onButtonFinalConfirmation() {
        List<PayableObject> payableObjects = new ArrayList<>();
        // Each item type is added only when the website info displays it and ConstsFake yields
        // one, so the list holds zero to three entries.
        if (globalVariables.websiteInfo.displayProducts()) {
            Product p = ConstsFake.getProduct(globalVariables);
            if (p != null)
                payableObjects.add(new SaleProduct(globalVariables, p));
        }
        Service myService = getMyService();
        if (myService != null) {
            List<String> weekDates = StringKit.getWeekDates(getCurrentMonday());
            LogMe.i(LOGTAG, "WeekDates = " + weekDates);
            // Index 4 is the fifth date of the week list that starts from the current Monday.
            payableObjects.add(ConstsFake.getBookingViewResponse(myService, weekDates.get(4))); // Friday only
        }
        if (globalVariables.websiteInfo.displayLoyaltyCards()) {
            LoyaltyCard loyaltyCard = ConstsFake.getLoyaltyCard(globalVariables);
            if (loyaltyCard != null)
                payableObjects.add(new SaleLoyaltyCard(globalVariables, loyaltyCard));
        }

        // With nothing to sell, no calculation is built and the screen does not change.
        if (payableObjects.isEmpty())
            return;

        SaleCalculation toSend = new SaleCalculation(globalVariables);
        // addPayableObject returns a SaleCalculation, and each result replaces toSend so that the
        // next item is added to it.
        for (PayableObject po : payableObjects)
            toSend = toSend.addPayableObject(po);
        
        navigate(R.id.finalConfirmation);
    }
    
    @OnClick(R.id.screenshot_button_4)
    public void onButtonPhotoTaker() {
        Bundle args = new Bundle();
        args.putBoolean("photo_taker_fixed_image", true);
        navigate(R.id.photoReview, args);
    }
    /*</Buttons>*/
    
    /*<Other Logic>*/

    public boolean hasGiftScreenshot() {
        // All three checks must pass: the website needs a gift item and gift item mail, and
        // ConstsFake must return a gift item for these flags.
        return globalVariables.websiteInfo.hasGiftItem() && globalVariables.websiteInfo.hasGiftItemMail()
                && ConstsFake.getGiftItem(globalVariables, false, true, true) != null;
    }

    public Service getMyService() {
        // Returns null when services are not displayed, and both the booking and final
        // confirmation handlers treat null as no service.
        return globalVariables.websiteInfo.displayServices() ? ConstsFake.getService(globalVariables) : null;
    }
    /*</Other Logic>*/
}
