/*
 * Exercises the Profil tab of MainActivity end to end: login and its checks, registration and its
 * ordered field rules, password recovery, account editing, cancelling future bookings, booking a
 * session of a bought cure, the hub's overview, history and reviews, signing out and the privacy
 * links. Tests drive the UI through helpers that search the shown view tree by id and wait for
 * loads with waitUntil. They confirm results both on screen and by reading the customer back over
 * HTTP with the token saved at login. Tests that need a customer begin with startLoggedIn, which
 * leaves the activity on the hub.
 */
package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbedex.flexyandroid.service.MyFirebaseMessagingService;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Profil tab, driven from MainActivity against the stand-in server's test
 * accounts: Claire Martin (7001: two future bookings, one paid; a past one; products and a gift
 * voucher bought; a cure; an unpublished review) and Hugo Bernard (7002: a points loyalty card).
 * The screen is tall, so the lists lay out all their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ProfileTabTest extends AppTestBase {

    /**
     * Both accounts share PASSWORD. logIn always sends it, so a test chooses the account by email
     * alone.
     */
    static final String CLAIRE = "customer17@shop.example";
    static final String HUGO = "pts2.value@test.com";
    static final String PASSWORD = "YOUR_PASSWORD_1";

    /**
     * Set by start(). Every view helper searches this activity's window.
     */
    MainActivity activity;

    @Override
    protected String dataFile() {
        return "stubs/server/data-single.json";
    }

    // ------------------------------------------------------------------ helpers

    void start() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        loadedGlobalVariables();
    }

    void selectTab(int id, int position) {
        TabLayout tabs = activity.findViewById(id);
        // Clicks the tab's own view, so the tab's selection runs as on a user tap.
        click(tabs.getTabAt(position).view);
    }

    /** The shown views of this id, in layout order. */
    List<View> all(int id) {
        List<View> found = new ArrayList<>();
        // Starting at the decor view covers the whole activity window, including the fragment
        // shown in whichever tab is open.
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // A hidden view hides its children too, so returning here skips the whole subtree. Views
        // on screens that exist but are not shown never match.
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            // The search is depth-first with children in index order, which yields list rows in
            // the order they are laid out. A RecyclerView has children only for laid-out rows,
            // which is why the class uses a tall screen.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    View view(int id) throws Exception {
        // The wait is named by the id's resource entry name for the failure message. The first
        // matching view in layout order is returned.
        waitUntil(activity.getResources().getResourceEntryName(id), () -> !all(id).isEmpty());
        return all(id).get(0);
    }

    /** The texts of the shown views of this id, with plain spaces. */
    List<String> texts(int id) throws Exception {
        view(id);
        List<String> texts = new ArrayList<>();
        // French number and currency formats put no-break or narrow no-break spaces before units
        // such as €. Turning them into plain spaces lets asserts use text like "0,00 €".
        for (View v : all(id)) texts.add(text(v).replaceAll("[\\u00a0\\u202f]", " "));
        return texts;
    }

    /** Taps the list row whose view of this id shows this text. */
    void tapRow(int id, String text) throws Exception {
        waitUntil("a row " + text, () -> all(id).stream().anyMatch(v -> text(v).equals(text)));
        // The text view sits inside the row. Climbing parents until the parent is the RecyclerView
        // yields the row itself, so the click lands on the whole row.
        View row = all(id).stream().filter(v -> text(v).equals(text)).findFirst().get();
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
    }

    void fill(int id, String value) throws Exception {
        type((EditText) view(id), value);
    }

    /**
     * setChecked changes the box directly, without a click on the view.
     */
    void check(int id, boolean checked) throws Exception {
        ((CheckBox) view(id)).setChecked(checked);
    }

    void tap(int id) throws Exception {
        click(view(id));
    }

    /** Taps the button and waits for this toast. */
    void tapAndExpect(int id, String toast) throws Exception {
        tap(id);
        // Only the latest toast counts. The wait ends once the newest toast has this text, so a
        // same-text toast left from an earlier step would also pass.
        waitUntil("toast " + toast, () -> toast.equals(lastToast()));
    }

    /**
     * Fills the connection form and taps sign in without waiting. Callers wait for whatever screen
     * they expect next.
     */
    void logIn(String email) throws Exception {
        fill(R.id.connection_email, email);
        fill(R.id.connection_password, PASSWORD);
        tap(R.id.connection_sign_in);
    }

    /** Starts the app and logs in from the Profil tab, which then shows the hub. */
    void startLoggedIn(String email, String name) throws Exception {
        start();
        selectTab(R.id.main_tab_layout, 4);
        logIn(email);
        // Checking the name as well as the view stops the wait from ending on a hub that does not
        // yet show this customer.
        waitUntil("the hub of " + name, () -> !all(R.id.profile_hub_name).isEmpty() && text(all(R.id.profile_hub_name).get(0)).equals(name));
    }

    /** Whether the customer's sales are loaded; screens that refresh them build their lists again then. */
    boolean salesRefreshed() {
        // getIsRefreshing is true while the global variables reload. Waiting on this keeps list
        // asserts from running on rows that are about to be rebuilt.
        return !MyApp.getApiRepository().getGlobalVariables().getValue().getIsRefreshing();
    }

    AlertDialog dialog(String message) throws Exception {
        // The message is matched because getLatestAlertDialog can still return an older dialog
        // from an earlier step.
        waitUntil("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void yes(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() lets the button's handler, and the work it posts, run before the test goes on.
        idle();
    }

    Intent nextStarted() {
        // Each call consumes the next recorded started-activity intent, so consecutive calls
        // return consecutive intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A customer's call to the stand-in server with the token stored at login. */
    JsonObject serverGet(String path) throws Exception {
        // The stored token is sent as the Authorization header as it stands. getInputStream throws
        // on an error status, and the body must parse as a JSON object.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        connection.setRequestProperty("Authorization", MyApp.getPrefKit().getCustomerCredentials().token);
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    String s(int resId) {
        return MyApp.getResourceString(resId);
    }

    boolean isAt(int destinationId) {
        // Boxing the id and calling equals keeps the result false, not failing, when the current
        // destination id is null.
        return Integer.valueOf(destinationId).equals(activity.getCurrentDestinationId());
    }

    // ------------------------------------------------------------------ login

    @Test
    public void logInFromProfilTab() throws Exception {
        start();
        // A push token delivered before login lets the last assert check that logging in linked it
        // to the account.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-1");
        selectTab(R.id.main_tab_layout, 4);
        // Checks run in a fixed order: email present, password present, email format, and only
        // then the server, which rejects the wrong password.
        tapAndExpect(R.id.connection_sign_in, "Veuillez renseigner un email");
        fill(R.id.connection_email, "claire");
        tapAndExpect(R.id.connection_sign_in, "Veuillez renseigner un mot de passe");
        fill(R.id.connection_password, "wrong");
        tapAndExpect(R.id.connection_sign_in, "Veuillez renseigner un email valide");
        fill(R.id.connection_email, CLAIRE);
        tapAndExpect(R.id.connection_sign_in, s(R.string.api_error_connection));
        // A refused login stores no credentials.
        assertFalse(MyApp.getPrefKit().isAuthenticated());

        fill(R.id.connection_password, PASSWORD);
        tap(R.id.connection_sign_in);
        waitUntil("the hub", () -> isAt(R.id.profileHub) && !all(R.id.profile_hub_name).isEmpty());
        waitUntil("the name", () -> text(all(R.id.profile_hub_name).get(0)).equals("Claire Martin"));
        assertEquals(CLAIRE, MyApp.getPrefKit().getCustomerCredentials().email);
        assertEquals(PASSWORD, MyApp.getPrefKit().getCustomerCredentials().password);
        // The token received before login now maps to the account that logged in.
        assertEquals(Long.valueOf(7001), server.getCustomerIdForToken("push-token-1"));
    }

    @Test
    public void logInFromBasket() throws Exception {
        start();
        // Tab 1 is the shop. Booking a product leads to the basket's confirmation, whose one
        // button opens the login form for a guest.
        selectTab(R.id.main_tab_layout, 1);
        tapRow(R.id.promo_description, "Crème hydratante 50 ml");
        tap(R.id.service_detail_book_button);
        waitUntil("the basket", () -> isAt(R.id.finalConfirmation) && !all(R.id.final_confirmation_one_button).isEmpty());
        tap(R.id.final_confirmation_one_button);
        logIn(CLAIRE);
        waitUntil("back to the basket", () -> isAt(R.id.finalConfirmation) && !all(R.id.final_confirmation_one_button).isEmpty());
        // Position 2 is the basket tab, so after login the user is back where they started rather
        // than on the hub.
        assertEquals(2, activity.getCurrentPosition());
        assertTrue(MyApp.getPrefKit().isAuthenticated());
    }

    // ------------------------------------------------------------------ registration

    void openRegistration() throws Exception {
        start();
        selectTab(R.id.main_tab_layout, 4);
        tap(R.id.connection_create_account);
        // Waits for the register button so callers start from a shown form.
        view(R.id.registration_button);
    }

    @Test
    public void registerWithItsRules() throws Exception {
        openRegistration();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-new");
        // Each step fills one field, given as entry name and value, then expects the toast of the
        // next rule that fails. Last name, first name, email and phone are checked for presence
        // before the email and phone formats, and the password after those. abcde1 fails for lack
        // of a capital, while Abcde1 has six characters, a capital and a digit.
        String[][] steps = {
                {"", "Veuillez renseigner un nom"},
                {"registration_last_name:Dupont", "Veuillez renseigner un prénom"},
                {"registration_first_name:Jeanne", "Veuillez renseigner un email"},
                {"registration_email:jeanne", "Veuillez renseigner un téléphone"},
                {"registration_phone_number:06-12", "Veuillez renseigner un email valide"},
                {"registration_email:jeanne@shop.example", "Le téléphone ne doit être composé de chiffres avec optionnellement un + au début"},
                {"registration_phone_number:+33 6 11 22 33 44", "Veuillez renseigner un mot de passe"},
                {"registration_password:abcde1", "Le mot de passe doit disposer d'au moins 5 caractères dont au moins 1 majuscule et 1 chiffre"},
                {"registration_password:Abcde1", "Veuillez répéter le mot de passe de manière identique"},
                {"registration_repeat_password:Abcde1", "Veuiller acceper les conditions générales"},
        };
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                String[] field = step[0].split(":", 2);
                // getIdentifier turns the entry name into the view id at run time, which lets the
                // table name fields as text.
                fill(activity.getResources().getIdentifier(field[0], "id", activity.getPackageName()), field[1]);
            }
            tapAndExpect(R.id.registration_button, step[1]);
        }
        // The SMS and email boxes set the opt-ins read back below. The notification box is left
        // unticked, so isNotificationCampaignAllowed comes back false.
        check(R.id.registration_checkbox_general_conditions, true);
        check(R.id.registration_checkbox_sms, true);
        check(R.id.registration_checkbox_email, true);
        tap(R.id.registration_button);

        waitUntil("the hub", () -> isAt(R.id.profileHub) && !all(R.id.profile_hub_name).isEmpty()
                && text(all(R.id.profile_hub_name).get(0)).equals("Jeanne Dupont"));
        assertEquals("jeanne@shop.example", MyApp.getPrefKit().getCustomerCredentials().email);
        // The id stored at registration is the one the new push token is now linked to.
        assertEquals(MyApp.getPrefKit().getCustomerCredentials().id, server.getCustomerIdForToken("push-token-new"));
        JsonObject optInOut = serverGet("customers/me").getAsJsonObject("optInOut");
        assertTrue(optInOut.get("isSmsCampaignAllowed").getAsBoolean());
        assertFalse(optInOut.get("isNotificationCampaignAllowed").getAsBoolean());
        assertTrue(optInOut.get("isEmailCampaignAllowed").getAsBoolean());
    }

    @Test
    public void emailAlreadyUsed() throws Exception {
        openRegistration();
        fill(R.id.registration_last_name, "Martin");
        fill(R.id.registration_first_name, "Claire");
        fill(R.id.registration_email, CLAIRE);
        fill(R.id.registration_phone_number, "0612345678");
        fill(R.id.registration_password, "Abcde1");
        fill(R.id.registration_repeat_password, "Abcde1");
        check(R.id.registration_checkbox_general_conditions, true);
        // Every field passes the local rules, so this message comes from the server refusing an
        // email that is already used.
        tapAndExpect(R.id.registration_button, s(R.string.api_error_registration_duplicated_account));
        assertFalse(MyApp.getPrefKit().isAuthenticated());
    }

    // ------------------------------------------------------------------ forgotten password

    @Test
    public void forgottenPassword() throws Exception {
        start();
        selectTab(R.id.main_tab_layout, 4);
        tap(R.id.connection_password_forgotten);
        // An address with nothing after the @ fails the local check before any request.
        fill(R.id.retrieve_password_email, "claire@");
        tapAndExpect(R.id.retrieve_password_button, "Veuillez renseigner un email valide");
        fill(R.id.retrieve_password_email, "nobody@shop.example");
        tapAndExpect(R.id.retrieve_password_button, "Aucun compte n'est associé à cet email.");
        fill(R.id.retrieve_password_email, CLAIRE);
        tapAndExpect(R.id.retrieve_password_button, s(R.string.retrieve_password_done));
        // After success the screen stays on the recovery form.
        assertTrue(isAt(R.id.retrievePassword));
    }

    // ------------------------------------------------------------------ account

    @Test
    public void editAccount() throws Exception {
        startLoggedIn(CLAIRE, "Claire Martin");
        // The form is filled from the values held, then again once its refresh of the customer ends
        waitUntil("the hub's sales", this::salesRefreshed);
        tap(R.id.profile_hub_go_to_account);
        AtomicBoolean refreshed = new AtomicBoolean();
        // The observer's flag, together with the name check, keeps the wait going until the global
        // variables have delivered a value to an observer added after the form opened.
        MyApp.getApiRepository().getGlobalVariables().observeOnce(activity, globalVariables -> refreshed.set(true));
        waitUntil("the form, refreshed", () -> refreshed.get() && !all(R.id.account_last_name).isEmpty() && text(all(R.id.account_last_name).get(0)).equals("Martin"));
        assertEquals("31/05/1984", text(view(R.id.account_birthday_date)));
        assertEquals("75011", text(view(R.id.account_zipcode)));

        fill(R.id.account_phone_number, "06 12 ab");
        tapAndExpect(R.id.account_button, "Le téléphone ne doit être composé de chiffres avec optionnellement un + au début");

        fill(R.id.account_last_name, "Martin-Roux");
        fill(R.id.account_first_name, "Clara");
        fill(R.id.account_email, "clara@shop.example");
        fill(R.id.account_phone_number, "07 11 22 33 44");
        tap(R.id.account_birthday_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1984, picker.getDatePicker().getYear());
        // DatePicker months are zero-based, so month 2 is March, shown as 15/03/1990.
        picker.updateDate(1990, 2, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15/03/1990", text(view(R.id.account_birthday_date)));
        fill(R.id.account_address_1, "8 rue Oberkampf");
        fill(R.id.account_address_2, "Bâtiment B");
        fill(R.id.account_zipcode, "75011");
        fill(R.id.account_city, "Paris");
        check(R.id.account_checkbox_sms, false);
        check(R.id.account_checkbox_notification, true);
        // Saving the account requires the general conditions to be ticked again.
        tapAndExpect(R.id.account_button, "Veuiller acceper les conditions générales");
        check(R.id.account_checkbox_general_conditions, true);
        tap(R.id.account_button);

        waitUntil("back on the hub", () -> isAt(R.id.profileHub) && !all(R.id.profile_hub_name).isEmpty()
                && text(all(R.id.profile_hub_name).get(0)).equals("Clara Martin-Roux"));
        JsonObject customer = serverGet("customers/me");
        assertEquals("clara@shop.example", customer.get("email").getAsString());
        // The phone, typed with spaces, comes back from the server with the spaces removed.
        assertEquals("0711223344", customer.get("phone").getAsString());
        assertEquals("Bâtiment B", customer.get("address2").getAsString());
        assertFalse(customer.getAsJsonObject("optInOut").get("isSmsCampaignAllowed").getAsBoolean());
        assertTrue(customer.getAsJsonObject("optInOut").get("isNotificationCampaignAllowed").getAsBoolean());

        // Reopening the form shows the saved values, checkbox states included.
        tap(R.id.profile_hub_go_to_account);
        waitUntil("the form again", () -> !all(R.id.account_first_name).isEmpty() && text(all(R.id.account_first_name).get(0)).equals("Clara"));
        assertEquals("15/03/1990", text(view(R.id.account_birthday_date)));
        assertEquals("8 rue Oberkampf", text(view(R.id.account_address_1)));
        assertFalse(((CheckBox) view(R.id.account_checkbox_sms)).isChecked());
        assertTrue(((CheckBox) view(R.id.account_checkbox_notification)).isChecked());
    }

    // ------------------------------------------------------------------ future bookings

    @Test
    public void futureBookingsCancelOrCall() throws Exception {
        startLoggedIn(CLAIRE, "Claire Martin");
        tap(R.id.profile_hub_main_modify_appointment_container);
        // Both rows must exist and the sales refresh must have ended. The screen rebuilds its list
        // when it does, which would leave older row views stale.
        waitUntil("two bookings, with the sales", () -> all(R.id.modify_future_booking_service_paid).size() == 2 && salesRefreshed());
        assertEquals(List.of("non payé", "payé"), texts(R.id.modify_future_booking_service_paid));
        assertEquals(List.of("10h00", "15h00"), texts(R.id.modify_future_booking_service_period));
        List<View> cancelButtons = all(R.id.modify_future_booking_cancel_button);
        assertEquals(2, cancelButtons.size());

        // The second booking is the paid one. Its dialog offers a call, and accepting it opens the
        // dialer on the shop's number instead of cancelling.
        click(cancelButtons.get(1));
        yes(dialog(s(R.string.popup_cancel_future_booking_not_available)));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0184601234", dial.getDataString());

        // The first, unpaid booking can be cancelled. Confirming the warning returns to the hub
        // with one booking left, both on screen and in the server's list.
        click(cancelButtons.get(0));
        yes(dialog(s(R.string.popup_modify_future_booking_warning)));
        waitUntil("the hub with one booking left", () -> isAt(R.id.profileHub) && all(R.id.future_booking_description).size() == 1);
        assertEquals(List.of("Massage relaxant"), texts(R.id.future_booking_description));
        JsonArray left = serverGet("customers/me/bookings").getAsJsonArray("futureBookings");
        assertEquals(1, left.size());
        assertEquals(94002, left.get(0).getAsJsonObject().get("id").getAsLong());
    }

    // ------------------------------------------------------------------ cure sessions

    @Test
    public void bookASessionOfABoughtCure() throws Exception {
        startLoggedIn(CLAIRE, "Claire Martin");
        // The bought cure starts with 3 sessions left, and its action button starts booking one of
        // them.
        assertEquals(List.of("Quantité restante : 3"), texts(R.id.cure_service_book_quantity));
        assertEquals(List.of("Soin éclat du visage"), texts(R.id.cure_service_book_description));
        tap(R.id.cure_service_book_action_button);
        waitUntil("the booking params", () -> isAt(R.id.bookingParams));
        tap(R.id.booking_params_go_to_book_date_button);
        waitUntil("the slots", () -> !all(R.id.book_date_time).isEmpty());
        // Taps the row of the first shown time slot, whatever time it shows.
        tapRow(R.id.book_date_time, text(view(R.id.book_date_time)));
        waitUntil("the basket", () -> activity.getCurrentPosition() == 2 && !all(R.id.final_confirmation_price).isEmpty());
        assertTrue(texts(R.id.base_item_description).contains("Soin éclat du visage"));
        // The session costs 0,00 € in the basket because it draws on the bought cure.
        assertEquals(List.of("0,00 €"), texts(R.id.final_confirmation_price));

        // Confirmed on site, then the Profil tab again: its overview shows the new booking
        tap(R.id.final_confirmation_one_button);
        // The same button takes a new label for the next step, so the wait matches that text
        // rather than the view's presence.
        waitUntil("the validation step", () -> all(R.id.final_confirmation_one_button).stream().anyMatch(v -> text(v).equals("Valider la réservation")));
        tap(R.id.final_confirmation_one_button);
        waitUntil("the outcome", () -> !all(R.id.payment_confirmation_button).isEmpty());
        selectTab(R.id.main_tab_layout, 4);
        // Three future bookings and 2 sessions left show that the overview took in the booking
        // just made.
        waitUntil("the overview refreshed", () -> all(R.id.future_booking_description).size() == 3
                && all(R.id.cure_service_book_quantity).stream().anyMatch(v -> text(v).equals("Quantité restante : 2")));
    }

    // ------------------------------------------------------------------ overview

    @Test
    public void profileOverview() throws Exception {
        startLoggedIn(CLAIRE, "Claire Martin");
        waitUntil("the bookings", () -> all(R.id.future_booking_description).size() == 2);
        assertEquals(List.of("Soin éclat du visage", "Massage relaxant"), texts(R.id.future_booking_description));
        // Only the time at the end is checked.
        assertTrue(texts(R.id.future_booking_date).get(0).endsWith(" à 10h00"));
        assertEquals(List.of("1h", "1h"), texts(R.id.future_booking_service_duration));
        assertEquals(List.of("Chèque Cadeau"), texts(R.id.gift_item_label));
        assertEquals(List.of("50,00 €"), texts(R.id.gift_item_price));
        assertEquals(List.of("Quantité restante : 3"), texts(R.id.cure_service_book_quantity));
        // This account has no loyalty card, so its group is not shown.
        assertTrue(all(R.id.profile_hub_main_loyalty_card_group).isEmpty());

        // Signing out returns to the connection form, so logIn can run straight away for the
        // second account.
        tap(R.id.profile_hub_sign_out);
        logIn(HUGO);
        waitUntil("the loyalty card", () -> !all(R.id.loyalty_card_value).isEmpty());
        // The card shows points against the target plus the extra points. A full card puts the bar
        // at 100.
        assertEquals("100 / 100 et 20pts extras", text(view(R.id.loyalty_card_value)));
        assertEquals(100, ((ProgressBar) view(R.id.loyalty_card_progress_bar)).getProgress());
        assertFalse(text(view(R.id.loyalty_card_date)).isEmpty());
        // The second account has no future bookings: no cancel buttons, and the title for no
        // services is shown.
        assertTrue(all(R.id.modify_future_booking_cancel_button).isEmpty());
        assertFalse(all(R.id.profile_hub_main_service_title_none).isEmpty());
    }

    // ------------------------------------------------------------------ history

    @Test
    public void history() throws Exception {
        startLoggedIn(CLAIRE, "Claire Martin");
        // Position 2 of the hub's own tab layout is the history.
        selectTab(R.id.profile_hub_tab_layout, 2);
        waitUntil("the history", () -> !all(R.id.title_row_description).isEmpty());
        // Rows come grouped under these section titles, in this order. The first three rows are
        // checked in layout order, and shipping costs never appear as a row.
        assertEquals(List.of("Prestations", "Produits", "Chèques cadeaux"), texts(R.id.title_row_description));
        List<String> rows = texts(R.id.history_row_description);
        assertEquals(List.of("Nettoyage de peau", "Crème hydratante 50 ml", "Huile de massage 100 ml"), rows.subList(0, 3));
        assertEquals(4, rows.size());
        assertFalse(rows.contains("Frais de port"));
    }

    // ------------------------------------------------------------------ sign out

    @Test
    public void signOut() throws Exception {
        startLoggedIn(CLAIRE, "Claire Martin");
        tap(R.id.profile_hub_sign_out);
        waitUntil("the connection screen", () -> isAt(R.id.connection) && !all(R.id.connection_email).isEmpty());
        assertFalse(MyApp.getPrefKit().isAuthenticated());
        // The Profil tab is left holding the connection screen, not the hub.
        assertTrue(activity.isProfileHubConnectionFragment());
    }

    // ------------------------------------------------------------------ privacy page

    @Test
    public void privacyPage() throws Exception {
        openRegistration();
        // Both registration links and the account link open the same page served at this path.
        String url = "http://127.0.0.1:" + server.port() + "/pages/rgpd";
        tap(R.id.registration_description_rgpd);
        // nextStarted consumes each intent, so the second check sees only the intent from the
        // second tap.
        assertEquals(url, nextStarted().getDataString());
        tap(R.id.registration_general_conditions_text_view);
        assertEquals(url, nextStarted().getDataString());

        // Back leaves registration for the connection form, where logIn can then run.
        activity.onBackPressed();
        idle();
        logIn(CLAIRE);
        tap(R.id.profile_hub_go_to_account);
        view(R.id.account_first_name);
        tap(R.id.account_description_rgpd);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    // ------------------------------------------------------------------ own reviews

    @Test
    public void ownReviews() throws Exception {
        startLoggedIn(CLAIRE, "Claire Martin");
        selectTab(R.id.profile_hub_tab_layout, 1);
        // The single review is listed with its status of not yet published.
        assertEquals(List.of("Bien mais un peu d'attente"), texts(R.id.post_row_title));
        assertEquals(List.of("Validation en cours"), texts(R.id.post_row_no_publish));
    }
}
