/*
 * Starts the splash and establishment-selection activities under Robolectric against the stub
 * server and checks which activity each one starts next. waitForNext waits for a started intent
 * without consuming it, then takes it, and assertOpens checks its target class. restartSingleWith
 * restarts the server on the single-establishment data with one app attribute changed, which the
 * version tests use. The chosen establishment and the basket are read back through MyApp's
 * preferences.
 */
package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.StubServer;

/**
 * The launch and the establishment's choice.
 */
public class LaunchTest extends AppTestBase {

    private Intent launchUntilNext() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return waitForNext(splash);
    }

    private Intent waitForNext(Activity activity) throws Exception {
        // peek waits without consuming; the intent is then taken, so later reads see only newer
        // starts.
        waitUntil("the next activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> cls, Intent intent) {
        // Compares the explicit component's class name, so the intent must name a component.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /**
     * Restarts the server with the single establishment's data changed by the given edit.
     */
    private void restartSingleWith(String appAttribute, String value) throws Exception {
        // Every appAttributes entry whose code matches, in every appInfos entry, gets the new
        // value; a code found nowhere leaves the data unchanged.
        restartWith("stubs/server/data-single.json", establishment -> {
            for (JsonElement info : establishment.getAsJsonArray("appInfos"))
                for (JsonElement attribute : info.getAsJsonObject().getAsJsonArray("appAttributes"))
                    if (attribute.getAsJsonObject().get("code").getAsString().equals(appAttribute))
                        attribute.getAsJsonObject().addProperty("value", value);
        });
    }

    @Test
    public void firstLaunchOfTwoEstablishmentsAsksWhichOne() throws Exception {
        // The default stub data has two establishments, so the splash goes to selection.
        assertOpens(SelectCompanyActivity.class, launchUntilNext());
    }

    @Test
    public void validatingBeforeTheEstablishmentsArriveDoesNothing() throws Exception {
        SelectCompanyActivity select = Robolectric.buildActivity(SelectCompanyActivity.class).setup().get();
        // The tap comes before the list has loaded; even after both establishments appear, nothing
        // has been started.
        click(select.findViewById(R.id.select_company_validate_institut));
        RecyclerView companies = select.findViewById(R.id.select_company_recycle_view);
        waitUntil("the establishments", () -> companies.getChildCount() == 2);
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void singleEstablishmentPostsTheDeviceAndOpensMainActivity() throws Exception {
        // This minimum passes the version check, while 413000 in tooOldVersionOffersTheDownload
        // does not.
        restartSingleWith("androidMinVersion", "412000");
        // The push token is set before launch so that the device record posted to the server can
        // be looked up by it.
        MyApp.getPrefKit().setFirebaseToken("push-token-1");
        assertOpens(MainActivity.class, launchUntilNext());
        assertNotNull(server.getDeviceInfo("push-token-1"));
    }

    @Test
    public void retryAfterTheServerIsBackGoesOn() throws Exception {
        // The port is kept so the restarted server comes back where the app already points.
        int port = server.port();
        server.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View retry = splash.findViewById(R.id.splashscreen_retry_button);
        waitUntil("the retry button", retry::isShown);
        // While the server is unreachable, the retry button is shown without the error message.
        assertFalse(splash.findViewById(R.id.splashscreen_error_message).isShown());
        server = StubServer.start(port, dataFile());
        click(retry);
        assertOpens(SelectCompanyActivity.class, waitForNext(splash));
    }

    @Test
    public void tooOldVersionOffersTheDownload() throws Exception {
        restartSingleWith("androidMinVersion", "413000");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View retry = splash.findViewById(R.id.splashscreen_retry_button);
        waitUntil("the download button", retry::isShown);
        // On a refused version, the retry button becomes a download button that opens the store
        // page for this package.
        assertEquals("Télécharger", text(retry));
        assertTrue(text(splash.findViewById(R.id.splashscreen_error_message)).startsWith("Votre version de l'application n'est plus compatible"));
        click(retry);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
    }

    private SelectCompanyActivity chooseSecondEstablishment(Intent intent) throws Exception {
        SelectCompanyActivity select = Robolectric.buildActivity(SelectCompanyActivity.class, intent).setup().get();
        RecyclerView companies = select.findViewById(R.id.select_company_recycle_view);
        waitUntil("the establishments", () -> companies.getChildCount() == 2);
        // Selects the second row, which with the stub data is the establishment coded zen.
        click(companies.getChildAt(1).findViewById(R.id.single_choice_container));
        click(select.findViewById(R.id.select_company_validate_institut));
        return select;
    }

    @Test
    public void chosenEstablishmentIsStoredAndLoaded() throws Exception {
        SelectCompanyActivity select = chooseSecondEstablishment(launchUntilNext());
        assertOpens(MainActivity.class, waitForNext(select));
        String code = MyApp.getPrefKit().getCurrentCompanyCode();
        assertEquals("zen", code);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View name = main.findViewById(R.id.category_tree_branch_select_company_name);
        // A freshly built MainActivity shows the stored establishment's name in the booking
        // header.
        waitUntil("the establishment's name", () -> name.isShown() && text(name).equals("Spa Zen"));
    }

    @Test
    public void switchingEstablishmentFromTheBookingHeaderEmptiesTheBasket() throws Exception {
        MyApp.getPrefKit().setCurrentCompanyCode("eclat");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View name = main.findViewById(R.id.category_tree_branch_select_company_name);
        waitUntil("the establishment's name", name::isShown);
        GlobalVariables globalVariables = MyApp.getApiRepository().getGlobalVariables().getValue();
        // The first visible product goes into the basket, so that the switch has something to
        // empty.
        MyApp.getPrefKit().getSaleCalculation().addPayableObject(
                globalVariables.getPayableObject(globalVariables.getAllVisibleItems(GlobalVariables.TYPE_PRODUCT).get(0)));
        assertEquals(1, MyApp.getPrefKit().getSaleCalculation().getNbItems());
        // Tapping the name starts SelectCompanyActivity; that intent is then used to build a real
        // selection activity.
        click(name);
        SelectCompanyActivity select = chooseSecondEstablishment(shadowOf(main).getNextStartedActivity());
        assertOpens(MainActivity.class, waitForNext(select));
        assertEquals("zen", MyApp.getPrefKit().getCurrentCompanyCode());
        assertEquals(0, MyApp.getPrefKit().getSaleCalculation().getNbItems());
    }
}
