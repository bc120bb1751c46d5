/*
 * Builds a sale line for a booked service from its availability record, copying the service id,
 * the VAT and the human resource of the day if there is one. It then builds a child sale service
 * into subSaleServices for each sub-availability. Callers that ask for the id get the service id.
 * The detail text comes from the base item found through the global variables, or is empty when
 * none is found.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

import java.util.ArrayList;
import java.util.List;

public class SaleService extends SaleItem {
    private static final String LOGTAG = SaleService.class.getSimpleName();

    public List<SaleService> subSaleServices = new ArrayList<>();

    public Long serviceId;

    public SaleService() {
    }

    public SaleService(BookingServiceAvailability bookingServiceAvailability) {

        init(bookingServiceAvailability);
        this.serviceId = bookingServiceAvailability.serviceId;
        this.quantity = 0;
        this.updateVat(bookingServiceAvailability.vat);
        this.humanResourceId = bookingServiceAvailability.aDayHr == null ? null : bookingServiceAvailability.aDayHr.humanResourceId;

        // The recursion follows the availability tree, so each sub-service starts at quantity zero
        // with its own VAT and resource, and an empty sub-list adds no children.
        for (BookingServiceAvailability subAvailability : bookingServiceAvailability.subBookingServicesAvailabilities) {
            SaleService subSaleService = new SaleService(subAvailability);
            this.subSaleServices.add(subSaleService);
        }
    }


    @Override
    public Long getId() {
        return serviceId;
    }

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        BaseItem baseItem = getBaseItem(globalVariables);
        if (baseItem == null) {
            LogMe.e(LOGTAG, "Could not find detail for a saleService : " + this);
            return "";
        }
        return baseItem.getStrDetail(globalVariables);
    }
}
