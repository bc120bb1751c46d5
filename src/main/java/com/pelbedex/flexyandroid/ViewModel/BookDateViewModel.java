/*
 * Supplies booking times for a date picker. getBookingTimeLiveData asks the repository for times
 * from a given week date for the chosen services, employee and duration, then keeps the result.
 * refreshBookingTimes later reloads that same object with a new duration, so it must be called
 * only after getBookingTimeLiveData has set the field.
 */
package com.pelbedex.flexyandroid.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.pelbedex.flexyandroid.api.ApiRepository;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.MyApp;

import java.util.List;

public class BookDateViewModel extends ViewModel {

    private ApiRepository.BookingTimesMutableData bookingTimeLiveData;

    private String firstPossibleDay;
    private List<Service> services;

    public LiveData<ApiRepository.BookingTimesPerDateResult> getBookingTimeLiveData(String firstPossibleWeekDate, List<Service> services, Long employeeId, String duration) {
        this.firstPossibleDay = firstPossibleWeekDate;
        this.services = services;

        // Each call replaces the stored object, so refreshBookingTimes always acts on the most
        // recently requested one.
        bookingTimeLiveData = MyApp.getApiRepository().getBookingTimesPerDateLiveData(firstPossibleDay, services, employeeId, duration);

        return bookingTimeLiveData;
    }

    public void refreshBookingTimes(String duration) {
        bookingTimeLiveData.refreshBookingTimesForWeek(duration);
    }
}
