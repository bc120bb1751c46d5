/*
 * Checks what PrefKit keeps. Each change to the basket is broadcast, and a new PrefKit on the same
 * context reads back a separate basket with the same contents. Credentials with an empty token do
 * not count as authenticated.
 */
package com.pelbedex.flexyandroid.util;

import static com.pelbedex.flexyandroid.model.SaleCalculationTest.booked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelbedex.flexyandroid.AppTestBase;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.SaleItem;
import com.pelbedex.flexyandroid.model.Service;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * What the prefs keep across launches (a new PrefKit reads what the app's one saved).
 */
public class PrefKitTest extends AppTestBase {

    @Test
    public void basketRoundTripAndItsBroadcast() throws Exception {
        GlobalVariables gv = loadedGlobalVariables();
        List<Intent> broadcasts = new ArrayList<>();
        // Records every local broadcast with the basket-changed action.
        LocalBroadcastManager.getInstance(MyApp.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("changed_sale_calculation"));

        SaleCalculation basket = MyApp.getPrefKit().getSaleCalculation();
        SaleItem cream = gv.getPayableObject((BaseItem) gv.findItemOrCategory(2001L, 103));
        cream.quantity = 2;
        basket.addPayableObject(cream);
        GiftItem voucher = GiftItem.createGiftItemAmountEmail(30, "Merci", "", null);
        basket.addPayableObject(voucher);
        basket.addBufferedService((Service) gv.findItemOrCategory(1004L, 101));
        basket.saveBufferedServices();
        basket.replaceServices(booked(63));
        basket.setServiceIsUsed();
        basket.addBufferedService((Service) gv.findItemOrCategory(1006L, 101));
        basket.setServiceComment("Peau sensible");
        basket.setShouldAdvancePercent(true);
        // LocalBroadcastManager delivers broadcasts through a main-looper handler, so they can
        // only be counted after the looper has run.
        idle();
        // 9 = one per change above, from the first addPayableObject through
        // setShouldAdvancePercent.
        assertEquals(9, broadcasts.size());
        // The last one carries the basket object itself as its extra.
        assertSame(basket, broadcasts.get(8).getSerializableExtra("sale_calculation"));

        // A separate PrefKit reads only what was written to the prefs, so what follows checks the
        // saved form.
        SaleCalculation stored = new PrefKit(MyApp.getContext()).getSaleCalculation();
        assertNotSame(basket, stored);
        // 4 = cream at quantity 2 + voucher + booking; buffered services are not items.
        assertEquals(4, stored.getNbItems());
        // 59.8 + 30 + 63 = 152.8.
        assertEquals(2 * 29.9f + 30 + 63, stored.getTotalPrice(), 0.01f);
        assertEquals(basket.getPriceToPay(), stored.getPriceToPay(), 0.001f);
        assertEquals(voucher.getId(), ((GiftItem) stored.getList(106).get(0)).getId());
        assertTrue(stored.isServiceUsed());
        assertEquals("Peau sensible", stored.getServiceComment());
        // The buffer [1004, 1006] is stored as it is beside the saved [1004], so it still shows as
        // modified.
        assertTrue(stored.isBufferedServicesModified());
        stored.reinitBufferedServices();
        assertEquals(List.of(1004L), Service.getServiceIds(stored.getBufferedServices()));
    }

    @Test
    public void credentialsWithAnEmptyTokenAreNotAuthenticated() {
        PrefKit prefs = MyApp.getPrefKit();
        // The token is the empty argument; the id, email and password are all set.
        prefs.setCustomerCredentials(new CustomerCredentials(7001L, "customer17@shop.example", "pw", "", "eclat"));
        assertFalse(prefs.isAuthenticated());
    }
}
