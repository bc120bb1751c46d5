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
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import stubs.server.StubServer;

/**
 * ApiRepository and ApiResponse against the stand-in server.
 */
public class ApiRepositoryTest extends AppTestBase {

    private static final String PASSWORD = "YOUR_PASSWORD_1";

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

    /** Records what ApiResponse hands over; specificCode gets its own message. */
    private static class Recorder<T> extends ApiInterface<T> {
        final List<String> codes = new ArrayList<>();
        final String specificCode;
        T data;
        String status;

        Recorder(String specificCode) {
            this.specificCode = specificCode;
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public String getSpecificErrorMessage(String errorCode) {
            codes.add(errorCode);
            return errorCode.equals(specificCode) ? "Message " + errorCode : null;
        }

        @Override
        public void onComplete(String callStatus) {
            status = callStatus;
        }
    }

    private <T> Recorder<T> call(Call<T> call, String specificCode) throws InterruptedException {
        Recorder<T> recorder = new Recorder<>(specificCode);
        new ApiResponse<T>(true).customCall(call, recorder);
        waitUntil("the answer", () -> recorder.status != null);
        return recorder;
    }

    private void signIn(String email) throws InterruptedException {
        LoginRequest login = new LoginRequest();
        login.email = email;
        login.password = PASSWORD;
        AuthenticatedUserToken token = call(ApiResponse.getApi().login(login), null).data;
        MyApp.getPrefKit().setCustomerCredientials(new CustomerCredentials(token.customerId, email, PASSWORD, token.token, token.companyCode));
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

        MyApp.getPrefKit().setCurrentCompanyCode("zen");
        liveData().refreshAll();
        waitUntil("the other company", () -> liveData().getValue() != gv);
        assertEquals("Spa Zen", liveData().getValue().site.establishmentName);
    }

    @Test
    public void loadWithTheServerStoppedHasFailedThenRetryLoads() throws Exception {
        server.stop();
        assertTrue(loadedGlobalVariables().hasFailed);

        server = StubServer.start(0, dataFile()); // the splash screen's retry, once it answers
        System.setProperty("server_url", "http://127.0.0.1:" + server.port() + "/");
        liveData().refreshAll();
        waitUntil("the retry", () -> !liveData().getValue().hasFailed);
        assertEquals(500L, (long) liveData().getValue().rootServiceCategory.id);
    }

    @Test
    public void observeOnceAfterARefreshWaitsForIt() throws Exception {
        loadedGlobalVariables();
        List<Long> seen = new ArrayList<>();
        liveData().observeOnce(owner, gv -> seen.add(gv.customer == null ? 0L : gv.customer.id));
        assertEquals(Arrays.asList(0L), seen); // nothing running: the current value

        signIn("customer17@shop.example");
        liveData().refreshCustomerInfo().observeOnce(owner, gv -> seen.add(gv.customer == null ? 0L : gv.customer.id));
        idle();
        waitUntil("the customer", () -> seen.size() == 2);
        assertEquals(Arrays.asList(0L, 7001L), seen);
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
        liveData().observeAll(owner, gv -> states.add(gv.isRefreshing + " " + (gv.activeLoyaltyCard == null ? "-" : gv.activeLoyaltyCard.pts)));

        liveData().refreshSales();
        assertEquals(Arrays.asList("false -", "true -"), states);
        waitUntil("the sales", () -> states.size() == 3);
        assertEquals("false 120", states.get(2));
    }

    @Test
    public void refusedCallGivesTheServerCodeToGetSpecificErrorMessage() throws Exception {
        loadedGlobalVariables();
        RegisterCustomer customer = new RegisterCustomer();
        customer.email = "customer17@shop.example";
        customer.password = "secret";
        Recorder<AuthenticatedUserToken> registered = call(ApiResponse.getApi().register(customer), "40901");
        assertEquals(Arrays.asList("40901"), registered.codes);
        assertEquals(ApiResponse.CALL_STATUS_FAILURE, registered.status);
        assertNull(registered.data);
        idle();
        assertEquals("Message 40901", lastToast());

        LoginRequest login = new LoginRequest();
        login.email = customer.email;
        login.password = "wrong";
        Recorder<AuthenticatedUserToken> refused = call(ApiResponse.getApi().login(login), "40901");
        assertEquals(Arrays.asList("40102"), refused.codes);
        idle();
        assertEquals("Email ou mot de passe incorrect.", lastToast()); // the server's message
    }
}
