package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.List;

/**
 * A cure: a bundle of services, each with a number of sessions, sold as one item.
 */
public class Cure extends BaseItem {

    public boolean isBuyableOnWebSite;
    public List<CureToService> cureToServices = new ArrayList<>();

    /**
     * The number of sessions, for example 3 and 2 sessions give "5 séances".
     */
    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        int sessions = 0;
        for (CureToService cureToService : cureToServices) {
            sessions += cureToService.quantity;
        }
        return sessions == 0 ? "" : StringKit.conjugate(sessions, "séance");
    }
}
