/*
 * Calls the API layer directly, with no screens. ApiResponse runs a call and reports through an
 * ApiInterface, and the repository's shared GlobalVariablesLiveData is loaded, refreshed and
 * observed with a lifecycle owner held in the resumed state. Signing in goes through the same API
 * and stores credentials in the pref kit, so later refreshes return that customer's data. The
 * tests check which values observers receive and when.
 */
package com.pelbedex.flexyandroid.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.pelbedex.flexyandroid.AppTestBase;
import com.pelbedex.flexyandroid.model.AuthenticatedUserToken;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.LoginRequest;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * ApiRepository and ApiResponse against the stand-in server.
 */
public class ApiRepositoryTest extends AppTestBase {

    private static final String PASSWORD = "YOUR_PASSWORD_1";

    /**
     * Moved to RESUMED in its initializer, so LiveData treats observers added with it as active
     * and delivers to them without any activity.
     */
    private final LifecycleOwner owner = new LifecycleOwner() {
        private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    };

    /** Records what ApiResponse hands over. */
    private static class Recorder<T> extends ApiInterface<T> {
        T data;
        String status;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onComplete(String callStatus) {
            status = callStatus;
        }
    }

    private <T> Recorder<T> call(Call<T> call) throws InterruptedException {
        Recorder<T> recorder = new Recorder<>();
        // Blocks the test until onComplete has run, then returns the recorder with whatever data
        // arrived.
        new ApiResponse<T>(true).customCall(call, recorder);
        waitUntil("the answer", () -> recorder.status != null);
        return recorder;
    }

    private void signIn(String email) throws InterruptedException {
        LoginRequest login = new LoginRequest();
        login.email = email;
        login.password = PASSWORD;
        AuthenticatedUserToken token = call(ApiResponse.getApi().login(login)).data;
        // The returned customer id, token and company code are stored with the e-mail and
        // password, so later calls run as this customer.
        MyApp.getPrefKit().setCustomerCredentials(new CustomerCredentials(token.customerId, email, PASSWORD, token.token, token.companyCode));
    }

    private static ApiRepository.GlobalVariablesLiveData liveData() {
        return MyApp.getApiRepository().getGlobalVariables();
    }

    @Test
    public void loadFillsTheGlobalVariablesOfTheChosenCompany() throws Exception {
        GlobalVariables gv = loadedGlobalVariables();
        assertFalse(gv.hasFailed);
        assertEquals("Institut Éclat", gv.site.establishmentName);
        assertEquals(30, gv.websiteInfo.bookingPaymentAdvancePercent());
        assertTrue(gv.appInfo != null && gv.giftInfo != null && gv.param != null);
        assertEquals(Arrays.asList(500L, 600L, 700L, 800L), Arrays.asList(gv.rootServiceCategory.id,
                gv.rootProductCategory.id, gv.rootCureCategory.id, gv.rootLoyaltyCardCategory.id));
        assertEquals("T4", gv.getDefaultVat().code);
        assertEquals("€", gv.currency.symbol);
        assertFalse(gv.companyImages.isEmpty());
        assertNull(gv.customer);
        assertTrue(gv.salesVariables.sales.isEmpty());
    }

    @Test
    public void observeOnceAfterARefreshWaitsForIt() throws Exception {
        loadedGlobalVariables();
        List<Long> seen = new ArrayList<>();
        // 0 marks no customer. With no refresh running, observeOnce delivers the current value
        // straight away.
        liveData().observeOnce(owner, gv -> seen.add(gv.customer == null ? 0L : gv.customer.id));
        assertEquals(Arrays.asList(0L), seen); // nothing running: the current value

        signIn("customer17@shop.example");
        // observeOnce on the result of refreshCustomerInfo waits for the refreshed value rather
        // than taking the current one; idle() runs the posted work.
        liveData().refreshCustomerInfo().observeOnce(owner, gv -> seen.add(gv.customer == null ? 0L : gv.customer.id));
        idle();
        waitUntil("the customer", () -> seen.size() == 2);
        assertEquals(Arrays.asList(0L, 7001L), seen);
        // A full reload produces a new value object. seen staying at two shows that the
        // once-observer was removed after its first value.
        liveData().refreshAll();
        GlobalVariables before = liveData().getValue();
        waitUntil("another load", () -> liveData().getValue() != before);
        assertEquals(2, seen.size());
    }

    @Test
    public void refreshSalesEmitsWhileRefreshingAndAgain() throws Exception {
        loadedGlobalVariables();
        signIn("pts2.value@test.com"); // a points card of 120 points
        List<String> states = new ArrayList<>();
        // observeAll receives the current value at once, then every later emission.
        liveData().observeAll(owner, gv -> states.add(gv.isRefreshing + " " + (gv.activeLoyaltyCard == null ? "-" : gv.activeLoyaltyCard.pts)));

        liveData().refreshSales();
        // Checked without waiting, so refreshSales must emit its refreshing state synchronously.
        // The final state, awaited below, carries the active card's 120 points.
        assertEquals(Arrays.asList("false -", "true -"), states);
        waitUntil("the sales", () -> states.size() == 3);
        assertEquals("false 120", states.get(2));
    }
}
