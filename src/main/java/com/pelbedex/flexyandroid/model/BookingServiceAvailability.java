/*
 * An availability answer for one service. It extends BookingService with the candidate a-prefixed
 * day records, the secondaries needed and the sub-availabilities, and
 * fixBookingServiceAvailability turns it into a bookable BookingService for one day.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.LogMe;

import java.util.ArrayList;
import java.util.List;

public class BookingServiceAvailability extends BookingService {
    private static final String LOGTAG = BookingServiceAvailability.class.getSimpleName();
    public Vat vat;
    public List<DayHr> secondariesADayHrsNeeded = new ArrayList<>();
    public List<DayPr> secondariesADayPrsNeeded = new ArrayList<>();
    public DayPr aDayPr;
    public DayHr aDayHr;
    public List<BookingServiceAvailability> subBookingServicesAvailabilities = new ArrayList<>();
    public Long workingPeriodDayHrId;
    public Long pkgId;
    public Long dayHrId;
    public boolean gsonRemovedIsFromCure;
    public boolean gsonRemovedHasMandatoryPayment;

    public BookingService fixBookingServiceAvailability(long dayId) {
        BookingService bookingService = new BookingService(this);

        // The copy shares its day records and lists with bookingService, so stamping the copy also
        // stamps the records of the bookingService returned below.
        BookingService fixedBookingService = bookingService.fixDayIdAndAvailablePeriods(dayId);

        LogMe.dDebug(LOGTAG, "Fixed bookingService = " + fixedBookingService);
        for (BookingServiceAvailability subAvailability : subBookingServicesAvailabilities) {
            BookingService subBookingService = new BookingService(subAvailability);
            // Each sub-availability becomes its own stamped service. Only one level is converted,
            // because deeper sub-availabilities are not walked.
            bookingService.subBookingServices.add(subBookingService.fixDayIdAndAvailablePeriods(dayId));
        }

        return bookingService;
    }
}
