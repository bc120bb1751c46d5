/*
 * Checks MainActivity's debug-only screens, switched on by system properties that are set before
 * start() builds the activity and cleared after each test. should_skip_to_activity decides which
 * tab opens first and whether a sixth test tab exists, and skip_to_navigation_name names the
 * destination inside that tab. should_show_debug_info shows the server-type label. Navigation is
 * awaited through waitFor, which needs both the expected destination id and a finished loading
 * state.
 */
package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The debug screens behind MyApp's switches, turned on as MyApp reads them (a system
 * property of the setting's name).
 */
public class DebugScreensTest extends AppTestBase {

    /**
     * Every property a test may set; clearSwitches removes exactly these, so any new switch has to
     * be added here.
     */
    private static final String[] SWITCHES = {"should_skip_to_activity", "skip_to_navigation_name", "should_show_debug_info"};

    private MainActivity activity;

    @After
    public void clearSwitches() {
        // System properties are JVM-wide and outlive the test, so without this a switch would
        // change how later tests start.
        for (String name : SWITCHES)
            System.clearProperty(name);
    }

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private TabLayout tabs() {
        return activity.findViewById(R.id.main_tab_layout);
    }

    /** A view of the screen shown in the current tab. */
    private <T extends View> T view(int id) {
        // Searches only the current tab fragment's view, so ids from screens in other tabs are not
        // matched.
        return activity.getCurrentFragment().getView().findViewById(id);
    }

    private void waitFor(int destinationId) throws InterruptedException {
        // The comparison is written from the id's side, so a null current destination gives false
        // instead of throwing; loading must also have finished.
        waitUntil("destination " + activity.getResources().getResourceEntryName(destinationId),
                () -> Integer.valueOf(destinationId).equals(activity.getCurrentDestinationId()) && !activity.isLoading());
    }

    @Test
    public void debugLabelIsHiddenByDefault() {
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.main_debug_info).getVisibility());
    }

    @Test
    public void serverTypeLabel() {
        System.setProperty("should_show_debug_info", "true");
        start();
        View label = activity.findViewById(R.id.main_debug_info);
        assertEquals(View.VISIBLE, label.getVisibility());
        // Against the local stub server, the label reads local.
        assertEquals("local", text(label));
    }

    @Test
    public void testTabOpensTheNamedDestinationAndIsOpenedFirst() throws Exception {
        System.setProperty("should_skip_to_activity", "1");
        System.setProperty("skip_to_navigation_name", "screenshot");
        start();
        // A skip value of 1 adds a sixth tab and selects it at index 5.
        assertEquals(6, tabs().getTabCount());
        assertEquals(5, tabs().getSelectedTabPosition());
        waitFor(R.id.screenshot);
    }

    @Test
    public void aSkipAboveOneOpensTheLastTabWithoutTest() {
        System.setProperty("should_skip_to_activity", "2");
        start();
        // A value of 2 keeps five tabs and selects the last one, index 4.
        assertEquals(5, tabs().getTabCount());
        assertEquals(4, tabs().getSelectedTabPosition());
    }

    @Test
    public void unknownDestinationNameIsRefused() {
        System.setProperty("should_skip_to_activity", "1");
        System.setProperty("skip_to_navigation_name", "nowhere");
        // The refusal may surface wrapped, so the text is accepted in either the message or the
        // cause. String.valueOf keeps a null message or cause from throwing.
        RuntimeException e = assertThrows(RuntimeException.class, this::start);
        assertTrue(e.getMessage(), String.valueOf(e.getMessage()).contains("Could not find nowhere in the navigation tree")
                || String.valueOf(e.getCause()).contains("Could not find nowhere in the navigation tree"));
    }

    private void back(int destinationId) throws InterruptedException {
        // Each back press waits for the expected destination, so the next button is clicked on the
        // screenshot screen again.
        activity.onBackPressed();
        waitFor(destinationId);
    }

    @Test
    public void screenshotButtonsOpenTheDemoScreens() throws Exception {
        System.setProperty("should_skip_to_activity", "1");
        System.setProperty("skip_to_navigation_name", "screenshot");
        start();
        waitFor(R.id.screenshot);

        click(view(R.id.screenshot_button_1));
        waitFor(R.id.bookDate);
        RecyclerView slots = view(R.id.book_date_recycler_view);
        // The booking demo fills exactly 14 fake slots.
        waitUntil("the fake slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 14);
        back(R.id.screenshot);

        click(view(R.id.screenshot_button_2));
        waitFor(R.id.voucherCreation);
        back(R.id.screenshot);

        click(view(R.id.screenshot_button_3));
        waitFor(R.id.finalConfirmation);
        // The confirmation demo puts three items in the basket, shows the service group at 10h00,
        // and lists two articles.
        assertEquals(3, MyApp.getPrefKit().getSaleCalculation().getNbItems());
        assertEquals(View.VISIBLE, view(R.id.final_confirmation_service_group).getVisibility());
        assertEquals("10h00", text(view(R.id.final_confirmation_service_period)));
        assertEquals(2, ((RecyclerView) view(R.id.final_confirmation_recycler_view_articles)).getAdapter().getItemCount());
        back(R.id.screenshot);

        click(view(R.id.screenshot_button_4));
        waitFor(R.id.photoReview);
        assertEquals("Marie", text(view(R.id.photo_review_customer_name)));
        assertEquals(4f, ((RatingBar) view(R.id.photo_review_rating_bar)).getRating(), 0f);
        assertEquals(View.VISIBLE, view(R.id.photo_review_fixed_image_view).getVisibility());
    }

    @Test
    public void testApiCallsAndRefreshes() throws Exception {
        System.setProperty("should_skip_to_activity", "1");
        start();
        waitFor(R.id.testApi);

        type((EditText) view(R.id.test_api_input), "getSite");
        click(view(R.id.test_api_button));
        waitUntil("the site", () -> text(view(R.id.test_api_result)).contains("Institut Éclat"));

        type((EditText) view(R.id.test_api_input), "getNothing");
        click(view(R.id.test_api_button));
        // An unknown call name is reported at once, with no wait.
        assertEquals("Appel inconnu : getNothing", text(view(R.id.test_api_info)));

        click(view(R.id.test_api_refresh_button));
        waitUntil("the reload", () -> text(view(R.id.test_api_info)).equals("Variables globales rechargées"));

        // With the stub server stopped, the next reload fails, and the info text reports the
        // failure.
        server.stop();
        click(view(R.id.test_api_refresh_button));
        waitUntil("the failed reload", () -> text(view(R.id.test_api_info)).equals("Échec du rechargement des variables globales"));
    }
}
