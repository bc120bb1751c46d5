/*
 * Models one booked service with its period, prices, DayHr and DayPr records, secondaries and
 * nested sub-services. A service is built either from an availability answer, taking the records
 * chosen there, or directly from a label, a duration and a service id. fixDayIdAndAvailablePeriods
 * returns a shallow copy stamped with a day id and stripped of available periods; this step turns
 * availability answers into bookable entries. The pricing helpers keep price and discountPercent
 * consistent with each other.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.List;

public class BookingService extends VersionableEntity implements PriceableObject {
    private static final String LOGTAG = BookingService.class.getSimpleName();
    public List<BookingService> subBookingServices = new ArrayList<>();
    public Long bookingId;
    public String label;
    public Period period;
    public float price;
    public float originalPrice;
    public float discountPercent;
    public boolean hrRequest;
    public boolean isPackage;
    public Long serviceId;
    public DayHr dayHr;
    public DayPr dayPr;
    public List<DayHr> secondariesDayHrs;
    public List<DayPr> secondariesDayPrs;
    public Long[] secondariesDayPrsId;
    public Long[] secondariesDayHrsId;
    public String cureItemToServiceUsage;
    public Long giftItemId;
    public Long parentActivityId;
    public float internetPrice;

    public BookingService() {
    }

    /**
     * The a-prefixed records and the secondaries lists are copied by reference, so the service
     * shares them with the availability. subBookingServices is not copied and starts empty.
     */
    public BookingService(BookingServiceAvailability availability) {
        this.label = availability.label;
        this.period = availability.period;
        this.price = availability.price;
        this.internetPrice = availability.internetPrice;
        this.originalPrice = availability.originalPrice;
        this.discountPercent = availability.discountPercent;
        this.hrRequest = availability.hrRequest;
        this.isPackage = availability.isPackage;
        this.serviceId = availability.serviceId;
        this.dayHr = availability.aDayHr;
        this.dayPr = availability.aDayPr;
        this.secondariesDayPrs = availability.secondariesADayPrsNeeded;
        this.secondariesDayHrs = availability.secondariesADayHrsNeeded;
    }

    /**
     * Discounts accumulate: the given discount is added to discountPercent, and price is
     * recomputed from originalPrice rather than from the current price. For example, calls with 10
     * and then 5 leave 15 applied to originalPrice.
     */
    public float fixFinalPriceAndDiscountPercent(float discount) {
        discountPercent += discount;
        this.price = StringKit.applyDiscount(originalPrice, discountPercent);
        return price;
    }

    /**
     * Creates a booking service outside of any availability answer.
     *
     * @param label     The service label
     * @param duration  How long does it last ?
     * @param serviceId The service id
     */
    public BookingService(String label, int duration, long serviceId) {
        // Here the prices stay 0, and the secondaries lists stay null.
        this.label = label;
        period = new Period(0, 0, 0, duration);
        this.serviceId = serviceId;
    }

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        return StringKit.getStrDuration(this.period.getDuration());
    }

    public Service getService(GlobalVariables globalVariables) {
        return (Service) globalVariables.findItemOrCategory(serviceId, GlobalVariables.TYPE_SERVICE);
    }

    @Override
    public String getImageUrlPreview(GlobalVariables globalVariables) {
        Service service = getService(globalVariables);
        return service == null ? null : service.getImageUrlPreview(globalVariables);
    }

    @Override
    public float getDiscount() {
        return discountPercent;
    }

    @Override
    public float getFinalPrice() {
        return price;
    }

    @Override
    public float getOriginalPrice() {
        return originalPrice;
    }

    @Override
    public Long getId() {
        // A booking service is identified by its serviceId, not by its entity id.
        return serviceId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void applyLoyaltyDiscountPercent(float loyaltyDiscountPercent) {
        // The loyalty percent is applied to the current price, and discountPercent is then derived
        // back from the resulting prices.
        this.price = StringKit.getFixedPrice(this.price, loyaltyDiscountPercent);
        discountPercent = StringKit.computeDiscount(this);
    }

    /**
     * The single records may be null and are skipped, but both secondaries lists must be non-null.
     */
    public void populateDayId(long dayId) {
        LogMe.dDebug(LOGTAG, "DayPr = " + dayPr + " ; dayHr = " + dayHr);
        if (dayPr != null) {
            dayPr.dayId = dayId;
        }

        if (dayHr != null) {
            dayHr.dayId = dayId;
        }

        for (DayPr subPr : secondariesDayPrs) {
            subPr.dayId = dayId;
        }

        for (DayHr secondaryDayHr : secondariesDayHrs) {
            secondaryDayHr.dayId = dayId;
        }
    }

    /**
     * Clearing availablePeriods has the same null rules as populateDayId.
     */
    public void removeAvailablePeriods() {
        if (dayPr != null) {
            dayPr.availablePeriods = null;
        }

        if (dayHr != null) {
            dayHr.availablePeriods = null;
        }

        for (DayPr subPr : secondariesDayPrs) {
            subPr.availablePeriods = null;
        }

        for (DayHr secondaryDayHr : secondariesDayHrs) {
            secondaryDayHr.availablePeriods = null;
        }
    }

    public BookingService fixDayIdAndAvailablePeriods(long dayId) {
        // copy() is shallow, so the day records and secondaries lists are the same objects as in
        // this service and in any availability they came from. Stamping and clearing them changes
        // those objects as well.
        BookingService bookingService = (BookingService) copy();
        bookingService.populateDayId(dayId);
        bookingService.removeAvailablePeriods();
        LogMe.dDebug(LOGTAG, "Fixed bookingServiceAvailability = " + bookingService);

        return bookingService;
    }

    public String getStrDate() {
        return "Le 12/10/2018 à 10h50";
    }
}
