/*
 * Models a booked appointment: a day id, a period, a price, the customer and the booked services,
 * optionally linked to a sale. The main constructor builds a booking from an availability answer,
 * turning each availability into a booking service fixed to the parsed day, and attaches the sale
 * when cancelling is allowed. getModifiedBooking reuses an existing booking for a new answer. As a
 * payable object, a booking supplies its label, final price, date and preview image, while the
 * discount, VAT, pre-tax price and day-id setter throw.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.List;

public class Booking extends VersionableEntity implements PayableObject {
    private static final String LOGTAG = Booking.class.getSimpleName();
    public List<BookingService> bookingServices = new ArrayList<>();
    public Long dayId;
    public Period period;
    public float price;
    public float discountPercent;
    public String comment;
    public String status;
    public String techNote;
    public Customer customer;
    public boolean isCreatedByCustomer;
    public Long saleId;
    public Payment[] payments;
    public Long[] salesId;
    public Sale sale;
    public List<String> bookingProducts;

    public Booking() {
    }

    public Booking(Sale sale, BookingViewResponse b, boolean allowCancel, String comment) {
        LogMe.dDebug(LOGTAG, "Booking view response before calculating booking : " + b);
        this.status = "created";
        this.period = b.period;
        this.price = b.price;
        // The response carries dayId as a string; Long.parseLong throws on null or non-numeric
        // text.
        this.dayId = Long.parseLong(b.dayId);
        this.customer = sale.customer;
        this.comment = comment;

        // Each availability becomes a booking service whose day records carry this dayId and no
        // available periods.
        for (BookingServiceAvailability availability : b.bookingServicesAvailabilities) {
            BookingService bookingService = availability.fixBookingServiceAvailability(dayId);
            bookingServices.add(bookingService);
        }

        // Without allowCancel no sale is attached and price keeps the response price. With it,
        // updateSale replaces price with the sale's services price.
        if (allowCancel) {
            updateSale(sale);
        }
    }

    public Booking getModifiedBooking(BookingViewResponse b) {
        // copy() is shallow, so any field not reassigned below, such as customer, payments or
        // bookingProducts, stays shared with this booking.
        Booking booking = (Booking) this.copy();
        booking.dayId = Long.parseLong(b.dayId);
        booking.period = b.period;
        booking.sale = null;

        // A new list is used so that the original booking's services are left untouched.
        booking.bookingServices = new ArrayList<>();
        for (BookingServiceAvailability availability : b.bookingServicesAvailabilities) {
            BookingService bookingService = availability.fixBookingServiceAvailability(booking.dayId);
            booking.bookingServices.add(bookingService);
        }

        return booking;
    }

    /**
     * The booking price becomes the sale's services price. A sale whose price is exactly 0 has its
     * payments cleared and its status set to "sold", which needs sale.payments to be non-null.
     */
    public void updateSale(Sale sale) {
        this.sale = sale;

        price = this.sale.servicesPrice;
        if (this.sale.price == 0f) {
            this.sale.payments.clear();
            this.sale.status = "sold";
        }

        this.sale.priceHT = sale.priceHT;
    }

    /**
     * This path mutates the passed availabilities (day ids set, available periods removed) before
     * building services from them. Sub-availabilities become sub-services of their parent.
     */
    @Deprecated
    public Booking(BookingViewResponse b, Customer customer, String comment, long dayId) {
        for (BookingServiceAvailability availability : b.bookingServicesAvailabilities) {
            availability.populateDayId(dayId);
            availability.removeAvailablePeriods();
            BookingService bookingService = new BookingService(availability);
            for (BookingServiceAvailability bookingServiceAvailability : availability.subBookingServicesAvailabilities) {
                BookingService subBookingService = new BookingService(bookingServiceAvailability);
                bookingService.subBookingServices.add(subBookingService);
            }

            bookingServices.add(bookingService);
        }

        // The price is summed from the top-level services' final prices only, not taken from the
        // response. For example, services at 30 and 20 give a price of 50.
        float price = 0;
        for (BookingService service : bookingServices) {
            price += service.getFinalPrice();
        }

        this.status = "created";
        this.period = b.period;
        this.price = price;
        this.dayId = dayId;
        this.customer = customer;
        this.comment = comment;

    }

    @Override
    public float getOriginalPrice() {
        throw new RuntimeException("Not supported !");
    }

    @Override
    public float getFinalPrice() {
        return price;
    }

    @Override
    public float getDiscount() {
        throw new RuntimeException("Not supported !");
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getLabel() {
        // The label is the first service's label plus a count of the others. With three services
        // it appends " et " and StringKit.conjugate(2, "prestation"). An empty service list makes
        // get(0) throw.
        String otherServicesStr = bookingServices.size() == 1 ? "" : " et " + StringKit.conjugate(bookingServices.size() - 1, "prestation");

        LogMe.i(LOGTAG, "Booking services = " + bookingServices);
        return bookingServices.get(0).label + otherServicesStr;
    }

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        return StringKit.getStrDuration(this.period.getDuration());
    }

    @Override
    public String getImageUrlPreview(GlobalVariables variables) {
        BookingService bookingService = bookingServices.get(0);
        // getId() of a BookingService returns its serviceId, so the lookup is done as a service
        // item.
        BaseItem item = (BaseItem) variables.findItemOrCategory(bookingService.getId(), GlobalVariables.TYPE_SERVICE);
        return variables.getImageUrlPreview(item);
    }

    @Override
    public void applyLoyaltyDiscountPercent(float loyaltyDiscountPercent) {
        throw new RuntimeException("Not supported");
    }

    public String getStrDate() {
        // The day comes from dayId's decimal string, and the period start is appended after " à ".
        return StringKit.convertToDateCompleteUx(StringKit.convertToDate(dayId.toString())) + " à " + period.start;
    }

    public long getMs() {
        // Adds the milliseconds derived from the day id to those of the period start.
        return StringKit.convertToMs(dayId + "") + period.start.getMs();
    }

    @Override
    public Float getVat() {
        throw new RuntimeException("Not supported");
    }

    @Override
    public float getPriceHT() {
        throw new RuntimeException("Not supported");
    }

    @Override
    public Integer getQuantity() {
        return 0;
    }

    @Override
    public String getDayId() {
        return dayId + "";
    }

    @Override
    public void setInternalDayId(String dayId) {
        throw new RuntimeException("Not supported");
    }

    public boolean isSaleSold() {
        LogMe.i(LOGTAG, "booking = " + this);
        // Counts as sold when a sale object or a sale id is attached, or when the price is exactly
        // zero.
        return sale != null || saleId != null || price == 0;
    }

}
