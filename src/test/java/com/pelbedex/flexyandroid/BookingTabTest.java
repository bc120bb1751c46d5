/*
 * Robolectric tests drive MainActivity through the booking flow: browsing and searching the
 * category tree, opening a service detail, building a basket in the booking params, picking a
 * professional, and choosing a day and a slot in the week view. Each test calls start() first,
 * which builds the activity and stores it in the shared field that every helper reads from. View
 * lookups go through screen(), the inner fragment of the current NavigableFragment, so they only
 * see the screen now shown; the toolbar and tabs are reached through the activity instead. Results
 * are checked both on screen and in the sale calculation held by MyApp.getPrefKit().
 */
package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelbedex.flexyandroid.fragment.BaseItemDetailFragment;
import com.pelbedex.flexyandroid.fragment.BookDateFragment;
import com.pelbedex.flexyandroid.fragment.BookingParamsFragment;
import com.pelbedex.flexyandroid.fragment.CategoryTreeBranchFragment;
import com.pelbedex.flexyandroid.fragment.ConnectionFragment;
import com.pelbedex.flexyandroid.fragment.NavigableFragment;
import com.pelbedex.flexyandroid.fragment.ShopFragment;
import com.pelbedex.flexyandroid.model.BookingServiceAvailability;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Réserver tab, driven from MainActivity against the stub server
 * (data.json: Institut Éclat first, with Spa Zen beside it).
 */
public class BookingTabTest extends AppTestBase {

    /**
     * The seven day-number views of the week strip, index 0 for Monday to 6 for Sunday; isGrey,
     * selectedDay and shownMonday all index into it.
     */
    private static final int[] DAYS = {R.id.book_date_dayNb1, R.id.book_date_dayNb2, R.id.book_date_dayNb3,
            R.id.book_date_dayNb4, R.id.book_date_dayNb5, R.id.book_date_dayNb6, R.id.book_date_dayNb7};
    /** The Monday of this week in Paris, as the app and the stub server count weeks. */
    private final LocalDate thisMonday = LocalDate.now(ZoneId.of("Europe/Paris")).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

    /**
     * Set by start(); every helper that reads views dereferences it, so start() must run first in
     * each test.
     */
    private MainActivity activity;

    @Test
    public void browseCategories() throws Exception {
        start();
        // Signing in first lets the test check the welcome greeting that carries the customer's
        // name.
        signIn();
        waitUntil("the welcome", () -> text(R.id.category_tree_branch_welcome).equals("Bienvenue, Claire !"));
        assertEquals("Institut Éclat", text(R.id.category_tree_branch_select_company_name));
        assertEquals("Sélectionner une catégorie ou une prestation", text(R.id.category_tree_branch_title));
        // The hidden category "Anciennes prestations" is left out.
        assertEquals("[Soins du visage, Massages, Épilations]", labels(R.id.category_tree_branch_recycler_view).toString());
        // The category image is checked by waiting until its drawable is set, not by asserting at
        // once.
        waitUntil("a category image", () -> image(row(R.id.category_tree_branch_recycler_view, "Massages").findViewById(R.id.category_image_view)));

        tapRow(R.id.category_tree_branch_recycler_view, "Massages");
        waitUntil("the Massages branch", () -> text(R.id.category_tree_branch_recycler_view_title).equals("Massages"));
        // Once inside a branch, the welcome line and the company header are no longer shown.
        assertFalse(view(R.id.category_tree_branch_welcome).isShown());
        assertFalse(view(R.id.category_tree_branch_select_company_name).isShown());
        assertEquals("[Massage relaxant, Massage aux pierres chaudes, Réflexologie plantaire]",
                labels(R.id.category_tree_branch_recycler_view).toString());
        View row = row(R.id.category_tree_branch_recycler_view, "Massage relaxant");
        assertEquals("1h 63,00 € 70,00 € -10 %", texts(row, R.id.base_item_service_duration, R.id.base_item_final_price,
                R.id.base_item_original_price, R.id.base_item_discount));
        // The rows share one image: it is shown once on top and hidden in the rows.
        assertFalse(row.findViewById(R.id.base_item_image_view).isShown());
        // The shared image is checked by waiting, like the category image above.
        waitUntil("the common image", () -> image(view(R.id.category_tree_branch_common_image_view)));
    }

    @Test
    public void searchServices() throws Exception {
        start();
        SearchView search = (SearchView) searchItem().getActionView();
        searchItem().expandActionView();
        // The query is set without submitting, and idle() lets the filtering run before the list
        // is read.
        search.setQuery("massage", false);
        idle();
        assertEquals("[Massages, Massage relaxant, Massage aux pierres chaudes]", labels(R.id.category_tree_branch_recycler_view).toString());
        // Clearing the query brings back the root categories.
        search.setQuery("", false);
        idle();
        assertEquals("[Soins du visage, Massages, Épilations]", labels(R.id.category_tree_branch_recycler_view).toString());
    }

    @Test
    public void itemDetails() throws Exception {
        start();
        openService("Soins du visage", "Soin éclat du visage");
        assertEquals("Soin éclat du visage 1h 58,00 € 65,00 € -11 %", texts(screen().getView(), R.id.service_detail_label,
                R.id.service_detail_service_duration, R.id.service_detail_final_price, R.id.service_detail_original_price,
                R.id.service_detail_discount));
        // The original price must be struck through, so the strike-through bit is tested in the
        // paint flags.
        assertTrue((((TextView) view(R.id.service_detail_original_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The description is read from the shadow's last loaded HTML, since Robolectric does not
        // render the WebView.
        String html = shadowOf((WebView) view(R.id.service_detail_description)).getLastLoadData().data;
        assertTrue(html, html.contains("<p>Des soins adaptés à chaque type de peau, avec des produits naturels.</p><p>Nettoyage, gommage"));
        assertTrue(view(R.id.service_detail_offer_button).isShown());
        assertEquals("Réserver", text(R.id.service_detail_book_button));
        waitUntil("the image", () -> image(view(R.id.service_detail_image_view)));
    }

    @Test
    public void bookTwoServicesOnADayAndSlot() throws Exception {
        start();
        // A service that can't be booked online: its dialog, whose "Oui" dials the establishment.
        openService("Massages", "Réflexologie plantaire");
        click(view(R.id.service_detail_book_button));
        assertEquals(MyApp.getResourceString(R.string.popup_service_internet_not_available), dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Answering "Oui" must start a dial activity; its action and tel URI are checked together
        // in one string.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:0184601234", dial.getAction() + " " + dial.getData());
        // The refused service must not reach the basket.
        assertTrue(MyApp.getPrefKit().getSaleCalculation().getBufferedServices().isEmpty());
        // Two back presses leave the detail and the Massages branch, so bookTwo starts from the
        // root list.
        activity.onBackPressed();
        activity.onBackPressed();

        bookTwo("Soin éclat du visage", "Massages", "Massage relaxant");
        assertEquals("[Julie]", labels(R.id.booking_params_professionals_recycler_view).toString());
        click(view(R.id.booking_params_go_to_book_date_button));
        waitScreen(BookDateFragment.class);
        // The first day with a slot is chosen; closed and past days are greyed.
        int selected = selectedDay();
        for (int i = 0; i < selected; i++) assertTrue("day " + i, isGrey(i));
        assertTrue(isGrey(6));
        // If the first slot falls in this week, one step forward makes the checks below run on
        // next week either way.
        if (shownMonday().equals(thisMonday)) week(R.id.book_date_next_week_button);
        assertEquals(thisMonday.plusWeeks(1), shownMonday());
        assertEquals(month(thisMonday.plusWeeks(1)), text(R.id.book_date_month));
        assertTrue(isGrey(0));
        // The day's best discount: Tuesday mornings 10 %, Friday afternoons 20 %.
        assertEquals("-10 %", discountBadge(1));
        assertEquals("-20 %", discountBadge(4));
        // discountBadge returns null when a day's badge group is hidden, so a day without a
        // discount reads as null.
        assertNull(discountBadge(2));

        // nbBookingWeeks = 6: the week of today + 6 is the last one.
        for (int i = 2; i <= 6; i++) week(R.id.book_date_next_week_button);
        // A plain click, not week(): week() waits for the Monday to change, which never happens
        // past the last week, so the toast is awaited instead.
        click(view(R.id.book_date_next_week_button));
        waitUntil("the toast", () -> "Il n'est pas possible de réserver plus de 6 semaines à l'avance".equals(lastToast()));
        assertEquals(thisMonday.plusWeeks(6), shownMonday());
        week(R.id.book_date_previous_week_button);
        assertEquals(thisMonday.plusWeeks(5), shownMonday());

        // Tuesday of week +5, whose morning slots carry the 10 % discount.
        click(view(DAYS[1]));
        View slot = row(R.id.book_date_recycler_view, "09h30");
        // 107,50 € is the sum of the two lines checked below, 51.50 + 56.00.
        assertEquals("107,50 € -10 %", texts(slot, R.id.book_date_price, R.id.book_date_discount));
        click(slot);
        // Choosing a slot moves to tab position 2, the Panier tab, once loading ends.
        waitUntil("the Panier tab", () -> activity.getCurrentPosition() == 2 && !activity.isLoading());
        BookingViewResponse booking = MyApp.getPrefKit().getSaleCalculation().getBookingViewResponse();
        // The booked day is stored as its yyyyMMdd id, built by dayId.
        assertEquals(dayId(thisMonday.plusWeeks(5).plusDays(1)), booking.dayId);
        assertEquals(107.5f, booking.price, 0.01f);
        assertEquals("[Soin éclat du visage 51.50, Massage relaxant 56.00]", lines(booking).toString());
        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        // The basket badge on the Panier tab counts the two booked services.
        assertEquals("2", text(tabs.getTabAt(2).getCustomView().findViewById(R.id.basket_number_textView)));
    }

    @Test
    public void noSlotInTheBookingWeeksLeadsBack() throws Exception {
        // With empty opening hours, no day in the booking weeks can offer a slot.
        restartWith(dataFile(), establishment -> establishment.add("openingHours", new JsonObject()));
        start();
        openService("Épilations", "Épilation sourcils");
        click(view(R.id.service_detail_book_button));
        waitScreen(BookingParamsFragment.class);
        click(view(R.id.booking_params_go_to_book_date_button));
        // The dialog appears only after the availability search, so it is awaited rather than read
        // at once.
        waitUntil("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Aucune disponibilité n'a pu être trouvée !", dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog goes back to the booking params.
        waitUntil("the booking params", () -> screen() instanceof BookingParamsFragment);
    }

    @Test
    public void addAndRemoveServices() throws Exception {
        start();
        bookTwo("Nettoyage de peau", "Épilations", "Épilation jambes complètes");
        assertTrue(row(R.id.booking_params_services_recycler_view, "Nettoyage de peau").findViewById(R.id.base_item_service_delete).isShown());
        // Deleting one of two services removes it without a confirmation dialog.
        click(row(R.id.booking_params_services_recycler_view, "Nettoyage de peau").findViewById(R.id.base_item_service_delete));
        waitUntil("one service left", () -> labels(R.id.booking_params_services_recycler_view).toString().equals("[Épilation jambes complètes]"));
        assertEquals(1, MyApp.getPrefKit().getSaleCalculation().getBufferedServices().size());

        // Deleting the last service asks for confirmation first.
        click(row(R.id.booking_params_services_recycler_view, "Épilation jambes complètes").findViewById(R.id.base_item_service_delete));
        assertEquals(MyApp.getResourceString(R.string.popup_delete_confirmation), dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming empties the basket and returns to the category root, where the welcome is
        // shown again.
        waitScreen(CategoryTreeBranchFragment.class);
        assertTrue(view(R.id.category_tree_branch_welcome).isShown());
        assertTrue(MyApp.getPrefKit().getSaleCalculation().getBufferedServices().isEmpty());
    }

    @Test
    public void chooseAProfessional() throws Exception {
        start();
        openService("Épilations", "Épilation sourcils");
        click(view(R.id.service_detail_book_button));
        waitScreen(BookingParamsFragment.class);
        // A service alone without professional choice shows this message and hides the
        // professional title, yet still allows going to the dates.
        assertEquals("Le choix de professionnel n'est pas disponible pour cette prestation", text(R.id.booking_params_no_human_resource));
        assertFalse(view(R.id.booking_params_professional_title).isShown());
        assertTrue(view(R.id.booking_params_go_to_book_date_button).isShown());

        // Adding the facial and deleting the first service leaves a single professional able to
        // perform it.
        add("Soins du visage", "Soin signature anti-âge");
        click(row(R.id.booking_params_services_recycler_view, "Épilation sourcils").findViewById(R.id.base_item_service_delete));
        waitUntil("Camille alone", () -> labels(R.id.booking_params_professionals_recycler_view).toString().equals("[Camille]"));
        // No professional covers both the facial and the massage, so the date button is hidden and
        // booking stops here.
        add("Massages", "Massage relaxant");
        waitUntil("the message", () -> view(R.id.booking_params_no_human_resource).isShown());
        assertEquals("Aucun professionnel n'est disponible pour effectuer l'ensemble de ces prestations", text(R.id.booking_params_no_human_resource));
        assertFalse(view(R.id.booking_params_go_to_book_date_button).isShown());

        click(row(R.id.booking_params_services_recycler_view, "Soin signature anti-âge").findViewById(R.id.base_item_service_delete));
        // Removing the facial leaves the massage, which two professionals can perform.
        waitUntil("Julie and Sophie", () -> labels(R.id.booking_params_professionals_recycler_view).toString().equals("[Julie, Sophie]"));
        tapRow(R.id.booking_params_professionals_recycler_view, "Sophie");
        ImageView tick = row(R.id.booking_params_professionals_recycler_view, "Sophie").findViewById(R.id.single_choice_action_button);
        // The chosen row shows the tick, checked by the resource its drawable was created from.
        assertEquals(R.drawable.icon_tick, shadowOf(tick.getDrawable()).getCreatedFromResId());
        click(view(R.id.booking_params_go_to_book_date_button));
        waitScreen(BookDateFragment.class);
        // Same step as in bookTwoServicesOnADayAndSlot, so the weekday checks run on next week.
        if (shownMonday().equals(thisMonday)) week(R.id.book_date_next_week_button);
        // Sophie does not work on Tuesdays, when Julie does.
        assertTrue(isGrey(1));
        assertFalse(isGrey(2));
        click(view(DAYS[2]));
        click(row(R.id.book_date_recycler_view, "09h30"));
        waitUntil("the Panier tab", () -> activity.getCurrentPosition() == 2 && !activity.isLoading());
        BookingServiceAvailability line = MyApp.getPrefKit().getSaleCalculation().getBookingViewResponse().bookingServicesAvailabilities.get(0);
        // The booked line records the chosen professional's id and has hrRequest set.
        assertEquals(203L, (long) line.aDayHr.humanResourceId);
        assertTrue(line.hrRequest);
    }

    // ------------------------------------------------------------------ helpers

    private void start() throws InterruptedException {
        // setup() takes the activity through create, start and resume; the test then waits for the
        // category tree.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitScreen(CategoryTreeBranchFragment.class);
    }

    private Fragment screen() {
        // The current fragment must be a NavigableFragment; its inner fragment is the screen
        // actually shown.
        return ((NavigableFragment) activity.getCurrentFragment()).getCurrentCustomFragment();
    }

    private <T> T waitScreen(Class<T> type) throws InterruptedException {
        // Waits until the inner fragment has the wanted type, its view exists and no load is
        // running, then returns it cast.
        waitUntil(type.getSimpleName(), () -> type.isInstance(screen()) && screen().getView() != null && !activity.isLoading());
        return type.cast(screen());
    }

    private View view(int id) {
        // Searches only the current screen's view, so toolbar and tab views are looked up on the
        // activity instead.
        return screen().getView().findViewById(id);
    }

    private String text(int id) {
        return text(view(id));
    }

    /** The texts of these views, joined by spaces, with the no-break spaces of prices as spaces. */
    private static String texts(View root, int... ids) {
        StringBuilder joined = new StringBuilder();
        // A space goes before every text but the first, so "1h" and "63,00 €" join as "1h 63,00
        // €".
        for (int id : ids) joined.append(joined.length() == 0 ? "" : " ").append(price(root.findViewById(id)));
        return joined.toString();
    }

    private static String price(View view) {
        // Both the no-break space and the narrow no-break space used in French amounts become
        // plain spaces.
        return text(view).replace('\u00a0', ' ').replace('\u202f', ' ');
    }

    private static boolean image(View imageView) {
        // An image counts as loaded once its drawable is set.
        return ((ImageView) imageView).getDrawable() != null;
    }

    private void tab(int position) {
        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        // Clicks the tab's own view, as a user tap would.
        click(tabs.getTabAt(position).view);
    }

    /** Signs Claire in from the Profil tab, then comes back to Réserver. */
    private void signIn() throws InterruptedException {
        // Position 4 is the Profil tab, which shows the connection screen here.
        tab(4);
        waitScreen(ConnectionFragment.class);
        type((EditText) view(R.id.connection_email), "customer17@shop.example");
        type((EditText) view(R.id.connection_password), "YOUR_PASSWORD_1");
        click(view(R.id.connection_sign_in));
        // Waits for authentication and the end of loading before going back to tab 0.
        waitUntil("signed in", () -> MyApp.getPrefKit().isAuthenticated() && !activity.isLoading());
        tab(0);
    }

    private MenuItem searchItem() {
        Menu menu = ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The search item is found by its title; the test fails if no item has it.
            if ("Rechercher".contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        }
        throw new AssertionError("no search item");
    }

    /** From the Réserver list shown: a category, then one of its services. */
    private void openService(String category, String service) throws InterruptedException {
        tapRow(R.id.category_tree_branch_recycler_view, category);
        waitUntil(category, () -> text(R.id.category_tree_branch_recycler_view_title).equals(category));
        tapRow(R.id.category_tree_branch_recycler_view, service);
        waitScreen(BaseItemDetailFragment.class);
    }

    /** From the booking params: "Ajouter une prestation", then a service booked the same way. */
    private void add(String category, String service) throws InterruptedException {
        // "Ajouter une prestation" leads back to the category tree, from which the next service is
        // opened.
        click(view(R.id.booking_params_add_button));
        waitScreen(CategoryTreeBranchFragment.class);
        openService(category, service);
        click(view(R.id.service_detail_book_button));
        waitScreen(BookingParamsFragment.class);
    }

    /** Books a service of "Soins du visage", then adds another one, up to the booking params. */
    private void bookTwo(String first, String category, String second) throws InterruptedException {
        openService("Soins du visage", first);
        click(view(R.id.service_detail_book_button));
        waitScreen(BookingParamsFragment.class);
        // The basket list is checked after each step, so a missing service fails at the step that
        // lost it.
        assertEquals("[" + first + "]", labels(R.id.booking_params_services_recycler_view).toString());
        add(category, second);
        assertEquals("[" + first + ", " + second + "]", labels(R.id.booking_params_services_recycler_view).toString());
    }

    private List<String> labels(int listId) {
        List<String> labels = new ArrayList<>();
        RecyclerView list = (RecyclerView) view(listId);
        // Only child views the RecyclerView has laid out are read, in display order.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows hold one of three description views: service, category or single-choice;
            // whichever is present gives the label, so one helper serves all three lists.
            for (int id : new int[]{R.id.base_item_description, R.id.category_description, R.id.single_choice_description}) {
                if (row.findViewById(id) != null) labels.add(text(row.findViewById(id)));
            }
        }
        return labels;
    }

    private View row(int listId, String label) {
        RecyclerView list = (RecyclerView) view(listId);
        // Returns the first laid-out row containing a TextView with exactly this label, or null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), label)) return list.getChildAt(i);
        }
        return null;
    }

    private void tapRow(int listId, String label) throws InterruptedException {
        // Lists fill after loading, so the row is awaited before it is looked up again and
        // clicked.
        waitUntil(label, () -> row(listId, label) != null);
        click(row(listId, label));
    }

    private static boolean find(View root, String text) {
        // Depth-first search through the view tree, matching the whole text exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (find(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog must still be showing, so a dialog already dismissed fails here.
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    private static void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // idle() lets the button's handler run before the test goes on.
        idle();
    }

    // ---- week view

    private void week(int buttonId) throws InterruptedException {
        LocalDate before = shownMonday();
        click(view(buttonId));
        // Waits until the Monday changes, so it only suits a button that really moves the week.
        waitUntil("another week", () -> !shownMonday().equals(before) && !activity.isLoading());
    }

    /** The Monday shown, from its day number and the month shown. */
    private LocalDate shownMonday() {
        // The Monday is matched on both day number and month title, since a day number alone
        // repeats across months; weeks 0 to 7 are tried and anything else fails.
        for (int w = 0; w < 8; w++) {
            LocalDate monday = thisMonday.plusWeeks(w);
            if (text(DAYS[0]).equals("" + monday.getDayOfMonth()) && text(R.id.book_date_month).equals(month(monday))) return monday;
        }
        throw new AssertionError("Monday " + text(DAYS[0]));
    }

    private boolean isGrey(int day) {
        // Grey text marks a day that cannot be booked.
        return ((TextView) view(DAYS[day])).getCurrentTextColor() == MyApp.getResourceColor(R.color.gray);
    }

    private int selectedDay() {
        for (int i = 0; i < 7; i++) {
            // The selected day is the one drawn in white; no white day fails the test.
            if (((TextView) view(DAYS[i])).getCurrentTextColor() == MyApp.getResourceColor(R.color.white)) return i;
        }
        throw new AssertionError("no day selected");
    }

    private String discountBadge(int day) {
        int[] groups = {R.id.book_date_discount_group_day1, R.id.book_date_discount_group_day2, R.id.book_date_discount_group_day3,
                R.id.book_date_discount_group_day4, R.id.book_date_discount_group_day5, R.id.book_date_discount_group_day6,
                R.id.book_date_discount_group_day7};
        int[] texts = {R.id.book_date_discount_day1, R.id.book_date_discount_day2, R.id.book_date_discount_day3,
                R.id.book_date_discount_day4, R.id.book_date_discount_day5, R.id.book_date_discount_day6, R.id.book_date_discount_day7};
        // A badge counts only when its group is VISIBLE; hidden or gone gives null.
        return view(groups[day]).getVisibility() == View.VISIBLE ? text(texts[day]) : null;
    }

    private static String month(LocalDate day) {
        String month = day.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.FRENCH));
        // French month names are lower case, so the first letter is raised: "janvier" becomes
        // "Janvier".
        return month.substring(0, 1).toUpperCase() + month.substring(1);
    }

    private static String dayId(LocalDate day) {
        // BASIC_ISO_DATE writes yyyyMMdd with no separators.
        return day.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static List<String> lines(BookingViewResponse booking) {
        List<String> lines = new ArrayList<>();
        // Locale.ROOT fixes the decimal point, so 51.5 prints as "51.50" whatever the default
        // locale.
        for (BookingServiceAvailability line : booking.bookingServicesAvailabilities) lines.add(line.label + " " + String.format(Locale.ROOT, "%.2f", line.price));
        return lines;
    }
}
