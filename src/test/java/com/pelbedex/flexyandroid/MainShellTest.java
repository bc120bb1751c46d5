/*
 * Drives MainActivity under Robolectric to check the five-tab shell: tab labels and icons, the
 * action bar title and up arrow, what back does on and below a tab's first screen, the dialog
 * shown when leaving a modified booking, and the count badge on the third tab. Each test first
 * calls start(), which builds the activity and waits until the booking tab's list has rows. This
 * gives the catalogue data time to load from the JSON fixture. The helpers then read views through
 * the field main, which start() sets.
 */
package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The tabs, the toolbar and back; the basket badge.
 */
public class MainShellTest extends AppTestBase {

    @Override
    protected String dataFile() {
        // The tests take get(0) of the visible services, products and cures, so this fixture must
        // hold at least one of each.
        return "stubs/server/data-single.json";
    }

    /**
     * Set by start(). Every helper below reads it, so they only work after start() has run.
     */
    private MainActivity main;

    private MainActivity start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() only takes the activity to resumed while the list fills later. Without this wait
        // the tests would read an empty list.
        waitUntil("the booking tab's list", () -> list().getChildCount() > 0);
        return main;
    }

    private RecyclerView list() {
        return main.findViewById(R.id.category_tree_branch_recycler_view);
    }

    private View tab(int position) {
        // The label and icon live in the custom view set on each tab. getTabAt returns null for a
        // position out of range, and this line would then throw.
        return main.tabLayout.getTabAt(position).getCustomView();
    }

    private String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    private boolean upShown() {
        // DISPLAY_HOME_AS_UP is one bit of the display options, so the mask tells whether the up
        // arrow shows whatever the other flags are.
        return (main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private int icon(int position) {
        ImageView icon = tab(position).findViewById(R.id.tab_image_view);
        // The drawable shadow records the resource id the drawable was created from, so icons are
        // compared by id rather than by pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsTitleUpButtonAndBack() throws Exception {
        start();
        String[] labels = {"Réserver", "Boutique", "Panier", "Contact", "Profil"};
        assertEquals(labels.length, main.tabLayout.getTabCount());
        for (int i = 0; i < labels.length; i++)
            assertEquals(labels[i], text(tab(i).findViewById(R.id.tab_text_view)));
        // Tab 0 is selected at start, so it has the plain calendar icon while tab 1 has the
        // outline shop icon. Selecting tab 1 below swaps both.
        assertEquals(R.drawable.icon_calendar_tab, icon(0));
        assertEquals(R.drawable.icon_shop_outline, icon(1));
        assertEquals("Réserver", title());
        assertFalse(upShown());

        main.tabLayout.getTabAt(1).select();
        // idle() runs the queued main-looper work, so the icons and the title have changed before
        // the asserts.
        idle();
        assertEquals(R.drawable.icon_calendar_tab_outline, icon(0));
        assertEquals(R.drawable.icon_shop_fill, icon(1));
        assertEquals("Boutique", title());

        main.tabLayout.getTabAt(0).select();
        // The booking tab's list is shown again on return, so the test waits for rows before
        // taking the first one.
        waitUntil("the booking tab's list", () -> list().getChildCount() > 0);
        click(list().getChildAt(0));
        // Clicking the row moves to a deeper screen. The up arrow appearing is the sign that the
        // move has happened.
        waitUntil("a screen below the tab's first one", this::upShown);
        // Back from below a tab's first screen goes up one level, so the arrow goes away and the
        // tab's title returns.
        main.onBackPressed();
        idle();
        assertFalse(upShown());
        assertEquals("Réserver", title());

        // back at the first screen of another tab goes to the booking tab
        main.tabLayout.getTabAt(3).select();
        idle();
        assertEquals(3, main.getCurrentPosition());
        main.onBackPressed();
        idle();
        assertEquals(0, main.getCurrentPosition());
    }

    @Test
    public void leavingAModifiedBookingAsksFirst() throws Exception {
        start();
        GlobalVariables globalVariables = MyApp.getApiRepository().getGlobalVariables().getValue();
        // Buffering a service marks the booking as modified, which is what makes switching tabs
        // ask first.
        MyApp.getPrefKit().getSaleCalculation().addBufferedService((Service) globalVariables.getAllVisibleItems(GlobalVariables.TYPE_SERVICE).get(0));

        main.tabLayout.getTabAt(1).select();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.popup_cancel_booking), shadowOf(dialog).getMessage().toString());
        // While the dialog is open the selected position has not moved. It changes only once the
        // positive button is pressed.
        assertEquals(0, main.getCurrentPosition());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, main.getCurrentPosition());
        // Accepting drops the buffered changes, so the booking is no longer flagged as modified.
        assertFalse(MyApp.getPrefKit().getSaleCalculation().isBufferedServicesModified());
    }

    @Test
    public void basketBadgeFollowsTheBasket() throws Exception {
        start();
        View badge = tab(2).findViewById(R.id.basket_number_textView);
        // With an empty basket the badge is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        GlobalVariables globalVariables = MyApp.getApiRepository().getGlobalVariables().getValue();
        MyApp.getPrefKit().getSaleCalculation().addPayableObject(
                globalVariables.getPayableObject(globalVariables.getAllVisibleItems(GlobalVariables.TYPE_PRODUCT).get(0)));
        MyApp.getPrefKit().getSaleCalculation().addPayableObject(
                globalVariables.getPayableObject(globalVariables.getAllVisibleItems(GlobalVariables.TYPE_CURE).get(0)));
        idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One product plus one cure gives a count of 2.
        assertEquals("2", text(badge));
        // 99 more products bring the basket to 101 items, which the badge shows as +99.
        for (int i = 0; i < 99; i++)
            MyApp.getPrefKit().getSaleCalculation().addPayableObject(
                    globalVariables.getPayableObject(globalVariables.getAllVisibleItems(GlobalVariables.TYPE_PRODUCT).get(0)));
        idle();
        assertEquals("+99", text(badge));
        MyApp.getPrefKit().getSaleCalculation().removeAllPayableObjects();
        idle();
        // Emptying the basket hides the badge again.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
