package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A bookable service of the catalogue. The basket keeps copies of services (the buffered
 * services), on which the booking flags below are set.
 */
public class Service extends BaseItem {

    /** Duration in minutes. */
    public int duration;
    public boolean isBookableOnWebSite;
    /** Set when the booking of this service must be paid online. */
    public boolean hasMandatoryPayment;

    public Service() {
    }

    public Service(String label, float price, int duration, long id) {
        super(id, label, price);
        this.duration = duration;
    }

    /**
     * Duration in minutes, for example 90.
     */
    public long getCalculatedDuration() {
        return duration;
    }

    /**
     * The duration, for example "1h30".
     */
    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        return StringKit.getStrDuration(getCalculatedDuration());
    }

    /**
     * The ids in the order of the list, for example to ask for a booking view of these services.
     */
    public static List<Long> getServiceIds(List<Service> services) {
        List<Long> ids = new ArrayList<>();
        for (Service service : services) {
            ids.add(service.getId());
        }
        return ids;
    }

    /**
     * A copy of the catalogue service with this id. Null when the catalogue has no such service.
     */
    public static Service getServiceFromId(GlobalVariables globalVariables, Long serviceId, boolean isFromCure) {
        Service service = (Service) globalVariables.findItemOrCategory(serviceId, GlobalVariables.TYPE_SERVICE);
        if (service == null) {
            return null;
        }
        return (Service) service.copy();
    }

    /**
     * The catalogue services of a booking's services, in the same order (copies, see
     * getServiceFromId).
     */
    public static List<Service> getServices(GlobalVariables globalVariables, List<BookingService> bookingServices) {
        List<Service> services = new ArrayList<>();
        for (BookingService bookingService : bookingServices) {
            services.add(getServiceFromId(globalVariables, bookingService.serviceId, false));
        }
        return services;
    }

    /**
     * Remaining cure sessions per service id, summed over the customer's cure items, for example
     * {7: 2}. A new map on each call, since callers use the sessions up in it.
     */
    public static HashMap<Long, Integer> getQuantityFromCureServiceIds(GlobalVariables globalVariables) {
        HashMap<Long, Integer> quantities = new HashMap<>();
        for (CureItem cureItem : globalVariables.salesVariables.cureItems) {
            for (CureItemToService cureItemToService : cureItem.cureItemToServices) {
                Integer quantity = quantities.get(cureItemToService.serviceId);
                quantities.put(cureItemToService.serviceId, (quantity == null ? 0 : quantity) + cureItemToService.getQuantity());
            }
        }
        return quantities;
    }

    /**
     * Same rule as BookingViewResponse.fixHasBookingPaymentMandatoryAndCure: in list order, each
     * service covered by a remaining cure session uses one session up and needs no payment; the
     * others take the catalogue's mandatory payment flag.
     */
    public static void fixHasBookingPaymentMandatoryAndCure(GlobalVariables globalVariables, List<Service> services) {
        HashMap<Long, Integer> cureServices = getQuantityFromCureServiceIds(globalVariables);
        for (Service service : services) {
            Integer cure = cureServices.get(service.getId());
            if (cure != null && cure > 0) {
                cureServices.put(service.getId(), cure - 1);
                service.hasMandatoryPayment = false;
            } else {
                service.hasMandatoryPayment = getServiceFromId(globalVariables, service.getId(), false).hasMandatoryPayment;
            }
        }
    }
}
