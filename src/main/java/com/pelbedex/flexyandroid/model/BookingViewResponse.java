/*
 * Holds an appointment cart as a single payable entry: the list of booked service availabilities,
 * kept in request order, and the cart's price and original price. Most pricing steps act on each
 * element first and then set the cart totals. fixHasBookingPaymentMandatoryAndCure and
 * fixFinalPrice replace the totals with sums over the elements, so they undo any earlier change
 * made to the totals directly. getSaleServices turns the elements into SaleService lines, and
 * getPriceHT and Sale build on those lines. Several PayableObject methods throw instead of
 * returning a value.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This is not a model entity.
 * This represents a 'Cart' for rendez-vous.
 */
public class BookingViewResponse extends Base implements PayableObject, Cloneable {

    private static final String LOGTAG = "BookingViewResponse";

    /**
     * Transient, so the day id is not serialized with the cart. The dayId field is not read by
     * getDayId.
     */
    private transient String internalDayId;

    /**
     * Boxed values: getOriginalPrice and getFinalPrice unbox them, so a null here makes those
     * getters throw NullPointerException.
     */
    public Float originalPrice;
    public Float price;

    public transient float timeDiscountPercent;

    /** Definitive list of booking services in the right order. */
    public List<BookingServiceAvailability> bookingServicesAvailabilities;
    public String dayId;
    public Long hrId;
    public Period period;

    public boolean gsonRemovedIsUsed;

    public void associateServices(List<Long> requestedServiceIds) {
        // Elements are matched to requested ids by position, so both lists must have the same
        // length and order; ids [5, 9] set element 0 to 5 and element 1 to 9.
        Util.assertEqual(requestedServiceIds.size(), bookingServicesAvailabilities.size());
        for (int i = 0; i < requestedServiceIds.size(); i++) {
            bookingServicesAvailabilities.get(i).serviceId = requestedServiceIds.get(i);
        }
    }

    @Override
    public float getOriginalPrice() {
        return originalPrice;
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
    public String getStrDetail(GlobalVariables globalVariables) {
        throw new RuntimeException("Not supported !");
    }

    @Override
    public String getImageUrlPreview(GlobalVariables globalVariables) {
        throw new RuntimeException("Not supported !");
    }

    /**
     * This method is used for loyalty purpose.
     */
    @Override
    public void applyLoyaltyDiscountPercent(float loyaltyDiscountPercent) {
        // Each element gets the discount, and then the cart total is discounted on its own rather
        // than summed again from the elements.
        for (BookingServiceAvailability bsa : bookingServicesAvailabilities) {
            bsa.applyLoyaltyDiscountPercent(loyaltyDiscountPercent);
        }

        price = StringKit.getFixedPrice(price, loyaltyDiscountPercent);
    }

    @Override
    public Float getVat() {
        return null;
    }

    @Override
    public float getPriceHT() {
        // The ex-tax total comes from SaleService lines built fresh from the elements, not from
        // the price field.
        return SaleCalculation.computeFinalPriceHT(Util.castList(getSaleServices()));
    }

    @Override
    public Integer getQuantity() {
        return 0;
    }

    @Override
    public Long getId() {
        return null;
    }

    @Override
    public String getLabel() {
        return "Prestations";
    }

    public List<SaleService> getSaleServices() {
        List<SaleService> list = new ArrayList<>();
        // A cart with no list yields an empty list, so callers get no service lines instead of an
        // exception.
        if (bookingServicesAvailabilities == null) {
            return list;
        }
        for (BookingServiceAvailability bsa : bookingServicesAvailabilities) {
            SaleService saleService = new SaleService(bsa);
            list.add(saleService);
        }
        return list;
    }

    public String getStrPeriod() {
        return period.toString();
    }

    public String getStrDate() {
        return StringKit.convertToDateCompleteUx(getDate());
    }

    public Date getDate() {
        // Parses the public dayId field, whereas getDayId returns the transient internal one.
        return StringKit.convertToDate(dayId);
    }

    public void fixFinalPrice(float paymentDiscountPercent) {
        float totalPrice = 0f;
        // Each element fixes its own final price for the percent and returns it; the cart price
        // becomes their sum, e.g. 30 + 20 gives 50, replacing any earlier total.
        for (BookingServiceAvailability bsa : bookingServicesAvailabilities) {
            totalPrice += bsa.fixFinalPriceAndDiscountPercent(paymentDiscountPercent);
        }
        price = totalPrice;
        this.timeDiscountPercent = paymentDiscountPercent;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly; the list is rebuilt with copies of each element so
        // price changes on the clone's elements leave this cart untouched, while period and other
        // references stay shared.
        BookingViewResponse clone = (BookingViewResponse) super.clone();

        List<BookingServiceAvailability> clonedBookingService = new ArrayList<>();
        for (BookingServiceAvailability bookingServiceAvailability : this.bookingServicesAvailabilities) {
            clonedBookingService.add((BookingServiceAvailability) bookingServiceAvailability.copy());
        }
        clone.bookingServicesAvailabilities = clonedBookingService;

        return clone;
    }

    @Override
    public String getDayId() {
        return internalDayId;
    }

    @Override
    public void setInternalDayId(String dayId) {
        this.internalDayId = dayId;
    }

    public boolean getInternalHasBookingPaymentMandatory() {
        // Reads flags that fixHasBookingPaymentMandatoryAndCure sets, so its result is only
        // meaningful after that call; one flagged element is enough.
        for (BookingServiceAvailability bsa : bookingServicesAvailabilities) {
            if (bsa.gsonRemovedHasMandatoryPayment) {
                return true;
            }
        }
        return false;
    }

    public void fixHasBookingPaymentMandatoryAndCure(GlobalVariables variables) {
        // Maps a service id to the cure units still available; each matching element uses up one
        // unit.
        HashMap<Long, Integer> cureServices = Service.getQuantityFromCureServiceIds(variables);
        // Totals restart at zero and are summed again below, so they include the zeroed cure
        // prices.
        price = 0f;
        originalPrice = 0f;

        for (BookingServiceAvailability bsa : bookingServicesAvailabilities) {
            Long serviceId = bsa.getId();
            Integer cure = cureServices.get(serviceId);
            // With {7: 2} and three elements for service 7, the first two become free cure items
            // and the third takes the normal path.
            if (cure != null && cure > 0) {
                cureServices.put(serviceId, cure - 1);
                // zero priced
                bsa.price = 0f;
                bsa.originalPrice = 0f;
                bsa.gsonRemovedHasMandatoryPayment = false;
                bsa.gsonRemovedIsFromCure = true;
                // Sub-elements are zeroed too but are not added to the cart totals.
                for (BookingServiceAvailability subBsa : bsa.subBookingServicesAvailabilities) {
                    subBsa.price = 0f;
                    subBsa.originalPrice = 0f;
                }
            } else {
                // The looked-up service is dereferenced directly, so every non-cure element needs
                // a known service id.
                bsa.gsonRemovedHasMandatoryPayment = Service.getServiceFromId(variables, serviceId, false).hasMandatoryPayment;
            }
            price += bsa.price;
            originalPrice+= bsa.originalPrice;
        }
        LogMe.d(LOGTAG, "AFTER bookingViewResponse = " + this);
    }

    public void addHrRequest() {
        for (BookingServiceAvailability bsa : bookingServicesAvailabilities) {
            bsa.hrRequest = true;
            // Sub-element lists are iterated without a null check, so each element must have one.
            for (BookingServiceAvailability subBsa: bsa.subBookingServicesAvailabilities) {
                subBsa.hrRequest = true;
            }
        }
    }

}
