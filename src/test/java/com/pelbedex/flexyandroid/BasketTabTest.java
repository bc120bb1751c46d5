/*
 * Drives MainActivity under Robolectric through the basket tab, at position 2. Tests fill the live
 * SaleCalculation directly, as the booking and shop screens would, then open the tab and tap its
 * views. After each tap they run the main looper until the expected screen or server answer shows.
 * start() must run first: it sets activity and gv, which add, book and logIn read. Server calls
 * made by the tests themselves go through call(). Payments succeed only after
 * StubServer.setPayInPaid(true), and the base class switches that back off after each test.
 */
package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelbedex.flexyandroid.api.ApiInterface;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.fragment.*;
import com.pelbedex.flexyandroid.model.*;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.HistoryBookingVariables;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import stubs.server.StubServer;

/**
 * The Panier tab: the basket, booking on site, card payment, delivery and the
 * outcome screen. The basket is filled as the booking and shop screens fill it, from the server's
 * data; payments end unpaid unless a test switches the server's pay-in to paid.
 */
public class BasketTabTest extends AppTestBase {

    /**
     * Email of the customer account that most payment tests log in with.
     */
    private static final String CLAIRE = "customer17@shop.example";
    private MainActivity activity;
    /**
     * The server's global variables, assigned inside start()'s wait condition and used to look up
     * items, services and the signed-in customer.
     */
    private GlobalVariables gv;

    @Override
    protected String dataFile() {
        // Points the base class's server at this test's own data file instead of data.json.
        return "stubs/server/data-single.json";
    }

    @Test
    public void basketShowsBookingArticlesTotalAndAsksLoginThenComesBack() throws Exception {
        start();
        BookingViewResponse view = book(1001, 14);
        add(103, 2001);
        add(104, 3001);
        basket().addPayableObject(GiftItem.createGiftItemAmountDelivery(50f, "Joyeux anniversaire"));
        add(105, 4002);
        openBasket();
        assertEquals(view.getStrDate(), t(R.id.final_confirmation_service_date));
        // The period may show an h between hours and minutes; turning it into a colon compares
        // either form with 14:00.
        assertEquals("14:00", t(R.id.final_confirmation_service_period).replace('h', ':'));
        assertEquals("[Soin éclat du visage 58,00 €]", rows(R.id.final_confirmation_recycler_view_service).toString());
        assertEquals("[Crème hydratante 50 ml 29,90 €, Cure éclat 5 séances 270,00 €, "
                + "Chèque cadeau envoyé chez vous 50,00 €, Carte Points 5,00 €]", rows(R.id.final_confirmation_recycler_view_articles).toString());
        // 58,00 + 29,90 + 270,00 + 50,00 + 5,00 = 412,90.
        assertEquals("Montant total 412,90 €", t(R.id.final_confirmation_label_price) + " " + t(R.id.final_confirmation_price));
        assertFalse(v(R.id.final_confirmation_discount).isShown());
        // The cream alone leads to "Choisir un mode de livraison" in deliveryModeOnSiteOrHome.
        // Here the posted voucher is also in the basket, and the single action asks for an address
        // instead.
        assertEquals("Ajouter une adresse de livraison", t(R.id.final_confirmation_one_button));

        // Logged out: the action opens the connection screen; after login the basket comes back
        // with the customer's loyalty card (120 points of 100: 10 € off).
        tap(R.id.final_confirmation_one_button);
        assertTrue(screen() instanceof ConnectionFragment);
        logIn("pts2.value@test.com");
        assertEquals("Remise fidélité -10,00 €", t(R.id.final_confirmation_label_discount) + " " + t(R.id.final_confirmation_discount));
        // 412,90 − 10,00 of loyalty discount = 402,90.
        assertEquals("402,90 €", t(R.id.final_confirmation_price));
    }

    @Test
    public void removeArticles() throws Exception {
        start();
        add(103, 2001);
        add(103, 2001);
        add(104, 3001);
        openBasket();
        // Two creams make one line at their full price, with no discount
        assertEquals("Crème hydratante 50 ml 59,80 €", rows(R.id.final_confirmation_recycler_view_articles).get(0));
        assertFalse(((RecyclerView) v(R.id.final_confirmation_recycler_view_articles)).getChildAt(0).findViewById(R.id.base_item_discount).isShown());
        // The row's delete view drops the whole cream line, both units, leaving only the cure.
        tapRowAction(R.id.final_confirmation_recycler_view_articles, 0);
        assertEquals("[Cure éclat 5 séances 270,00 €]", rows(R.id.final_confirmation_recycler_view_articles).toString());
        assertEquals("270,00 €", t(R.id.final_confirmation_price));
        // The cure left in the basket does not count as a product.
        assertFalse(basket().hasProducts());
        tapRowAction(R.id.final_confirmation_recycler_view_articles, 0);
        assertTrue(basket().isEmpty());
        assertTrue(v(R.id.final_confirmation_articles_none).isShown());
        // With nothing left, neither the single action nor the pair of actions is shown.
        assertFalse(v(R.id.final_confirmation_one_button).isShown() || v(R.id.final_confirmation_button1).isShown());
    }

    @Test
    public void cancelPendingBookingAfterConfirmation() throws Exception {
        start();
        book(1001, 14);
        add(103, 2001);
        openBasket();
        tap(R.id.final_confirmation_service_delete_button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(MyApp.getResourceString(R.string.popup_delete_confirmation), shadowOf(dialog).getMessage().toString());
        // Only the dialog's positive button removes the booking; the helper then idles so the
        // basket redraws.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(basket().hasServices());
        assertTrue(v(R.id.final_confirmation_service_none).isShown());
        // Only the cream's 29,90 is left in the total.
        assertEquals("29,90 €", t(R.id.final_confirmation_price));
    }

    @Test
    public void changeBookingGoesBackToBookingParamsAndNewSlotReplacesOld() throws Exception {
        start();
        BookingViewResponse old = book(1001, 14);
        openBasket();
        tap(R.id.final_confirmation_service_update_button);
        // Changing the booking switches to the Réserver tab, at position 0, on its booking
        // parameters screen.
        waitUntil("booking params on Réserver", () -> activity.getCurrentPosition() == 0 && screen() instanceof BookingParamsFragment);
        tap(R.id.booking_params_go_to_book_date_button);
        waitUntil("slots", () -> screen() instanceof BookDateFragment && rowCount(R.id.book_date_recycler_view) > 0 && !activity.isLoading());
        String slot = t(((RecyclerView) v(R.id.book_date_recycler_view)).getChildAt(0).findViewById(R.id.book_date_time));
        ((RecyclerView) v(R.id.book_date_recycler_view)).getChildAt(0).performClick();
        waitUntil("the basket", () -> activity.getCurrentPosition() == 2 && screen() instanceof FinalConfirmationFragment);
        // The basket redraws after switching back, so the test waits until the service row is laid
        // out again.
        waitUntil("the basket refreshed", () -> rowCount(R.id.final_confirmation_recycler_view_service) == 1);
        // Date and start time joined must differ from the old booking's, proving the new slot
        // replaced it rather than being added.
        assertNotEquals(old.getStrDate() + old.period.start, basket().getBookingViewResponse().getStrDate() + basket().getBookingViewResponse().period.start);
        assertEquals(slot, t(R.id.final_confirmation_service_period));
        assertEquals(basket().getBookingViewResponse().getStrDate(), t(R.id.final_confirmation_service_date));
    }

    @Test
    public void appointmentCommentIsKept() throws Exception {
        start();
        book(1001, 14);
        openBasket();
        // The comment field stays hidden until its button is tapped.
        assertFalse(v(R.id.final_confirmation_comment).isShown());
        tap(R.id.final_confirmation_comment_button);
        type((EditText) v(R.id.final_confirmation_comment), "Allergie aux fruits à coque");
        // Typing goes straight into the basket's service comment.
        assertEquals("Allergie aux fruits à coque", basket().getServiceComment());
        selectTab(3);
        // Leaving the tab and coming back rebuilds the screen; the comment is shown again from the
        // basket, and its button stays hidden.
        selectTab(2);
        assertEquals("Allergie aux fruits à coque", t(R.id.final_confirmation_comment));
        assertFalse(v(R.id.final_confirmation_comment_button).isShown());
    }

    @Test
    public void bookAndPayOnSiteSavesBookingWithCommentThenRefusesTheTakenSlot() throws Exception {
        start();
        BookingViewResponse view = book(1001, 14);
        openBasket();
        tap(R.id.final_confirmation_comment_button);
        type((EditText) v(R.id.final_confirmation_comment), "Première visite");
        assertEquals("En ligne / Sur place", t(R.id.final_confirmation_button1) + " / " + t(R.id.final_confirmation_button2));
        // Tapping "Sur place" while logged out opens the connection screen; after login the basket
        // comes back, and the button is tapped again.
        logInFromBasket(R.id.final_confirmation_button2);
        tap(R.id.final_confirmation_button2);
        waitUntil("the validation step", () -> v(R.id.final_confirmation_one_button).isShown());
        assertEquals("Valider la réservation", t(R.id.final_confirmation_one_button));
        tap(R.id.final_confirmation_one_button);
        assertOutcome(true);
        // false makes the history call with the signed-in customer's credentials rather than the
        // public key.
        HistoryBookingVariables history = call(false, ApiResponse.getApi().getHistoryBookings());
        // dayId is widened to Long to match the type the history stores it as.
        assertTrue(history.futureBookings.stream().anyMatch(b -> b.dayId.equals(Long.valueOf(view.dayId)) && "Première visite".equals(b.comment)));

        // The outcome's button opens the Profil tab; the same slot booked again is refused.
        tap(R.id.payment_confirmation_button);
        assertEquals(4, activity.getCurrentPosition());
        // Puts the same slot, already booked above, back into the basket.
        putBooking(view);
        selectTab(2);
        tap(R.id.final_confirmation_button2);
        waitUntil("the validation step", () -> v(R.id.final_confirmation_one_button).isShown());
        tap(R.id.final_confirmation_one_button);
        // The server refuses the taken slot; the app shows the refusal toast and stays on the
        // basket.
        waitUntil("the refusal", () -> MyApp.getResourceString(R.string.api_error_final_confirmation_booking_refused).equals(lastToast()));
        assertTrue(screen() instanceof FinalConfirmationFragment);
    }

    @Test
    public void cardPaymentUnpaidShowsFailureAndKeepsBasket() throws Exception {
        start();
        book(1001, 14);
        openBasket();
        logInFromBasket(R.id.final_confirmation_button1);
        tap(R.id.final_confirmation_button1);
        waitUntil("the card form", () -> screen() instanceof CardPaymentFragment && !activity.isLoading());
        // Paying in full charges the service's whole 58,00.
        assertEquals("Montant à payer: 58,00 €", t(R.id.card_payment_title));
        assertEquals("Claire Martin", t(R.id.card_payment_name));
        tap(R.id.card_payment_button);
        assertEquals("Veuillez renseigner le numéro de carte", lastToast());
        enterCard("4970101122334456", "123");
        // The number typed one key at a time is shown in groups of four.
        assertEquals("4970 1011 2233 4456", t(R.id.card_payment_card_number_edit_text));
        assertTrue(t(R.id.card_payment_expiration_date).matches("\\d\\d/" + (Calendar.getInstance().get(Calendar.YEAR) + 2)));
        // Right after the CVV is typed, the card shows its back side, fully opaque, and hides its
        // front.
        assertEquals(1f, v(R.id.card_payment_back).getAlpha(), 0f);
        assertEquals(0f, v(R.id.card_payment_front).getAlpha(), 0f);
        tap(R.id.card_payment_button);
        // The app refuses the first number before any server call and says why in a toast.
        assertEquals("La carte de crédit n'est pas valide", lastToast());
        enterCard("4970101122334455", "123");
        tap(R.id.card_payment_button);
        // The payment ends unpaid, since pay-in is not switched to paid. The booking stays in the
        // basket, and no future booking exists for its day.
        assertOutcome(false);
        assertEquals(1, basket().getNbItems());
        assertTrue(call(false, ApiResponse.getApi().getHistoryBookings()).futureBookings.stream().noneMatch(b -> b.dayId.equals(Long.valueOf(basket().getBookingViewResponse().dayId))));
    }

    @Test
    public void cardPaymentPaidThrough3DSecure() throws Exception {
        start();
        add(104, 3001);
        openBasket();
        logInFromBasket(R.id.final_confirmation_one_button);
        // Sales are counted first, so the test can check that exactly one is added.
        int sales = call(false, ApiResponse.getApi().getSales()).sales.size();
        StubServer.setPayInPaid(true);
        // Secure mode makes the server's pay-in go through a 3-D Secure page before it completes.
        server.setPayInSecureMode(true);
        tap(R.id.final_confirmation_one_button);
        waitUntil("the card form", () -> screen() instanceof CardPaymentFragment && !activity.isLoading());
        assertEquals("Montant à payer: 270,00 €", t(R.id.card_payment_title));
        enterCard("4970101122334455", "123");
        tap(R.id.card_payment_button);
        waitUntil("the 3-D Secure page", () -> screen() instanceof SecurePaymentFragment);

        // The WebView loads nothing here: the test loads its pages and calls its client as the
        // WebView would.
        WebView webView = (WebView) v(R.id.secure_payment_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String page = shadowOf(webView).getLastLoadedUrl();
        // The greedy leading .* makes the regex keep the last href of the page's HTML.
        String link = get(page).replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        client.onPageFinished(webView, page);
        // Back is refused during 3-D Secure: a toast explains it and the page stays.
        activity.onBackPressed();
        idle();
        assertEquals(MyApp.getResourceString(R.string.toast_3dsecure_back), lastToast());
        assertTrue(screen() instanceof SecurePaymentFragment);
        // The client loads each page itself, so the WebView must not load it again.
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        // The second URL is the Location the link redirects to; handling it ends the payment with
        // a paid outcome.
        assertTrue(client.shouldOverrideUrlLoading(webView, get(link)));
        assertOutcome(true);
        assertTrue(basket().isEmpty());
        // The paid payment created exactly one more sale, and the basket was emptied.
        assertEquals(sales + 1, call(false, ApiResponse.getApi().getSales()).sales.size());
    }

    @Test
    public void depositPaysThirtyPercentByCard() throws Exception {
        start();
        // This service offers a deposit instead of online or on-site payment.
        book(1003, 14);
        openBasket();
        assertEquals("Acompte / Totalité", t(R.id.final_confirmation_button1) + " / " + t(R.id.final_confirmation_button2));
        logInFromBasket(R.id.final_confirmation_button1);
        tap(R.id.final_confirmation_button1);
        waitUntil("the deposit step", () -> v(R.id.final_confirmation_one_button).isShown());
        // A 30 % deposit of 36,00 € means the service costs 120,00 €.
        assertEquals("Acompte 30 % 36,00 €", t(R.id.final_confirmation_label_price) + " " + t(R.id.final_confirmation_price));
        assertEquals("Procéder au paiement", t(R.id.final_confirmation_one_button));
        tap(R.id.final_confirmation_one_button);
        waitUntil("the card form", () -> screen() instanceof CardPaymentFragment && !activity.isLoading());
        assertEquals("Montant à payer: 36,00 €", t(R.id.card_payment_title));
        Sale sale = payPaid();
        assertEquals("advance", sale.status);
        assertEquals(36f, sale.payments.get(0).amount, 0.001f);
        // A deposit sale has status advance and one card payment of 36, with a card registration
        // recorded.
        assertNotNull(sale.payments.get(0).cardRegistrationId);
    }

    @Test
    public void deliveryModeOnSiteOrHome() throws Exception {
        start();
        add(103, 2001);
        openBasket();
        assertEquals("Choisir un mode de livraison", t(R.id.final_confirmation_one_button));
        logInFromBasket(R.id.final_confirmation_one_button);
        tap(R.id.final_confirmation_one_button);
        waitUntil("the delivery choice", () -> screen() instanceof DeliveryChoiceFragment && !activity.isLoading());
        assertEquals("Livré chez vous (Frais de port: +6,90 €)", t(R.id.delivery_choice_at_home_label));
        tap(R.id.delivery_choice_button);
        // Going on without a mode is refused with a toast.
        assertEquals("Vous devez définir un mode de livraison", lastToast());
        tap(R.id.delivery_choice_on_site_label);
        assertEquals("Procéder au paiement", t(R.id.delivery_choice_button));
        tap(R.id.delivery_choice_button);
        waitUntil("the card form", () -> screen() instanceof CardPaymentFragment && !activity.isLoading());
        // On site adds no shipping, so the amount is the cream's 29,90.
        assertEquals("Montant à payer: 29,90 €", t(R.id.card_payment_title));
        // Back from the card form returns to the delivery choice.
        activity.onBackPressed();
        idle();
        waitUntil("the delivery choice", () -> screen() instanceof DeliveryChoiceFragment && !activity.isLoading());
        tap(R.id.delivery_choice_at_home_button);
        assertEquals("Ajouter une adresse de livraison", t(R.id.delivery_choice_button));
        tap(R.id.delivery_choice_button);
        waitUntil("the address", () -> screen() instanceof AddressChoiceFragment && !activity.isLoading());
        tap(R.id.address_choice_button);
        waitUntil("the card form", () -> screen() instanceof CardPaymentFragment && !activity.isLoading());
        // 29,90 + 6,90 of shipping = 36,80.
        assertEquals("Montant à payer: 36,80 €", t(R.id.card_payment_title));

        // On site after all: the address and its shipping are dropped
        activity.onBackPressed();
        // Two backs, from the card form to the address and then to the delivery choice.
        activity.onBackPressed();
        idle();
        waitUntil("the delivery choice", () -> screen() instanceof DeliveryChoiceFragment && !activity.isLoading());
        tap(R.id.delivery_choice_on_site_label);
        tap(R.id.delivery_choice_button);
        waitUntil("the card form", () -> screen() instanceof CardPaymentFragment && !activity.isLoading());
        assertEquals("Montant à payer: 29,90 €", t(R.id.card_payment_title));
        // The amount falls back to 29,90, and the basket's delivery is on site again.
        assertEquals(Sale.SALE_DELIVERY_SITE, basket().getDelivery());
    }

    @Test
    public void deliveryAddressPrefilledCheckedThenPaidWithShipping() throws Exception {
        start();
        add(103, 2001);
        basket().addPayableObject(GiftItem.createGiftItemAmountDelivery(30f, ""));
        openBasket();
        logInFromBasket(R.id.final_confirmation_one_button);
        // With a posted voucher the action opens the address form directly, skipping the delivery
        // choice.
        tap(R.id.final_confirmation_one_button);
        waitUntil("the address", () -> screen() instanceof AddressChoiceFragment && !activity.isLoading());
        // Name and address come prefilled from the signed-in customer.
        assertEquals("Martin Claire 5 avenue Parmentier 75011 Paris", t(R.id.address_choice_last_name) + " " + t(R.id.address_choice_first_name)
                + " " + t(R.id.address_choice_address1) + " " + t(R.id.address_choice_zipcode) + " " + t(R.id.address_choice_city));
        type((EditText) v(R.id.address_choice_phone_number), "06-12-34");
        tap(R.id.address_choice_button);
        // Dashes in the phone number are refused with a toast; only digits, with an optional
        // leading +, pass.
        assertEquals("Le téléphone ne doit être composé de chiffres avec optionnellement un + au début", lastToast());
        type((EditText) v(R.id.address_choice_phone_number), "+33612345678");
        type((EditText) v(R.id.address_choice_address1), "8 rue Oberkampf");
        tap(R.id.address_choice_button);
        waitUntil("the card form", () -> screen() instanceof CardPaymentFragment && !activity.isLoading());
        // 29,90 + 30 + shipping of the product (6,90) and of the posted voucher (4,50)
        assertEquals("Montant à payer: 71,30 €", t(R.id.card_payment_title));
        Sale sale = payPaid();
        assertEquals("address", sale.delivery);
        // The sale keeps the address as edited, not as prefilled.
        assertEquals("8 rue Oberkampf", sale.customer.address1);
    }

    ////////////////////////////// Helpers //////////////////////////////

    private void start() throws Exception {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assigning gv inside the condition leaves it holding the loaded global variables once
        // they are not null.
        waitUntil("the server's data", () -> (gv = MyApp.getApiRepository().getGlobalVariables().getValue()) != null && !activity.isLoading());
    }

    private static SaleCalculation basket() {
        // The same live basket the app's screens read, so changes made here show on them.
        return MyApp.getPrefKit().getSaleCalculation();
    }

    /** As the shop's item screen does. */
    private void add(int type, long id) {
        // Looks the item up by id and type code in gv and adds the payable object gv builds for
        // it.
        basket().addPayableObject(gv.getPayableObject((BaseItem) gv.findItemOrCategory(id, type)));
    }

    /** As the booking date screen does: the server's booking view of a slot two weeks on, on a Wednesday. */
    private BookingViewResponse book(long serviceId, int hour) throws Exception {
        BookingAvailabilityChoiceResponse choice = new BookingAvailabilityChoiceResponse();
        choice.serviceId = Collections.singletonList(serviceId);
        // Two weeks on, then with(WEDNESDAY) moves inside that Monday-based week. From a Friday,
        // for example, this gives the Wednesday two days earlier, 12 days ahead. The result is
        // formatted as yyyyMMdd.
        choice.dayId = LocalDate.now(ZoneId.of("Europe/Paris")).plusWeeks(2).with(DayOfWeek.WEDNESDAY).format(DateTimeFormatter.BASIC_ISO_DATE);
        choice.startTime = new MyTime(hour, 0);
        // true makes the booking-view call with the company's public key; no login is needed.
        BookingViewResponse view = call(true, ApiResponse.getApi().getBookingView(choice));
        view.fixHasBookingPaymentMandatoryAndCure(gv);
        // The service is buffered first, because putBooking saves the buffer before replacing the
        // basket's services with the view.
        basket().recreateBufferedServices(new ArrayList<>(Collections.singletonList((Service) gv.findItemOrCategory(serviceId, 101))));
        putBooking(view);
        return view;
    }

    private static void putBooking(BookingViewResponse view) {
        basket().saveBufferedServices();
        basket().replaceServices(view);
    }

    @SuppressWarnings("unchecked")
    private <T> T call(boolean publicKey, Call<T> call) throws Exception {
        // A one-element array lets the anonymous callback hand its result out.
        Object[] result = {null};
        new ApiResponse<T>(publicKey).customCall(call, new ApiInterface<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
            }
        });
        // Only onSuccess is handled, so a failed or null answer makes waitUntil time out after 30
        // s.
        waitUntil("the server's answer", () -> result[0] != null);
        return (T) result[0];
    }

    private void selectTab(int position) throws Exception {
        ((TabLayout) activity.findViewById(R.id.main_tab_layout)).getTabAt(position).select();
        // The wait ends once the tab is current, its screen has a view and loading is over.
        waitUntil("tab " + position, () -> activity.getCurrentPosition() == position && screen() != null && screen().getView() != null && !activity.isLoading());
    }

    private void openBasket() throws Exception {
        selectTab(2);
        assertTrue(screen() instanceof FinalConfirmationFragment);
    }

    /** Taps a basket action while logged out, logs in as Claire on the connection screen it opens. */
    private void logInFromBasket(int button) throws Exception {
        tap(button);
        logIn(CLAIRE);
    }

    private void logIn(String email) throws Exception {
        waitUntil("the connection screen", () -> screen() instanceof ConnectionFragment && !activity.isLoading());
        type((EditText) v(R.id.connection_email), email);
        type((EditText) v(R.id.connection_password), "YOUR_PASSWORD_1");
        tap(R.id.connection_sign_in);
        // Login ends back on the basket, with gv's customer set.
        waitUntil("the basket again", () -> screen() instanceof FinalConfirmationFragment && gv.customer != null && !activity.isLoading());
    }

    /** Types the number key by key, picks an expiry two years on in MonthYearPicker, types the CVV. */
    private void enterCard(String number, String cvv) throws Exception {
        EditText numberField = (EditText) v(R.id.card_payment_card_number_edit_text);
        numberField.setText("");
        for (char c : number.toCharArray()) {
            // Characters are appended one at a time, as keys would be, so the field formats the
            // number as it grows.
            numberField.append(String.valueOf(c));
        }
        tap(R.id.card_payment_expiration_date_edit_text);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Collects the dialog's NumberPickers depth-first; the second one holds the year.
        findPickers(picker.getWindow().getDecorView(), pickers);
        pickers.get(1).setValue(Calendar.getInstance().get(Calendar.YEAR) + 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type((EditText) v(R.id.card_payment_cvv_edit_text), cvv);
        // Advances the main looper's clock by one second so delayed work on the card form runs
        // before the test goes on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Pays by card with the server's pay-in switched to paid; the sale it made. */
    private Sale payPaid() throws Exception {
        // The switch stays on for the rest of the test; the base class resets it afterwards.
        StubServer.setPayInPaid(true);
        enterCard("4970101122334455", "123");
        tap(R.id.card_payment_button);
        assertOutcome(true);
        List<Sale> sales = call(false, ApiResponse.getApi().getSales()).sales;
        // The newest sale is last in the list, so it is the one just paid.
        return sales.get(sales.size() - 1);
    }

    private static void findPickers(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) pickers.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findPickers(((ViewGroup) view).getChildAt(i), pickers);
    }

    private void assertOutcome(boolean success) throws Exception {
        waitUntil("the outcome", () -> screen() instanceof PaymentConfirmationFragment && !activity.isLoading());
        assertEquals(MyApp.getResourceString(success ? R.string.payment_confirmation_payment_title_ok : R.string.payment_confirmation_payment_title_ko),
                t(R.id.payment_confirmation_text_view_1));
        assertEquals(MyApp.getResourceString(success ? R.string.payment_confirmation_payment_ok : R.string.payment_confirmation_payment_ko),
                t(R.id.payment_confirmation_text_view_2));
        assertEquals(success, v(R.id.payment_confirmation_image_view_2).isShown());
    }

    /** The current screen of the current tab. */
    private CustomFragment screen() {
        // Each tab's fragment is a NavigableFragment holding its own screen stack.
        return ((NavigableFragment) activity.getCurrentFragment()).getCurrentCustomFragment();
    }

    private View v(int id) {
        return screen().getView().findViewById(id);
    }

    /** The text shown, with the no-break spaces of prices as spaces. */
    private String t(int id) {
        return t(v(id));
    }

    private static String t(View view) {
        // Price formatting may use either a no-break space or a narrow no-break space, so both
        // become plain spaces.
        return text(view).replace('\u00a0', ' ').replace('\u202f', ' ');
    }

    /** A user only taps once the screen has stopped loading. */
    private void tap(int id) throws Exception {
        waitUntil("the screen loaded", () -> !activity.isLoading());
        click(v(id));
    }

    private int rowCount(int recyclerId) {
        // Counts only the rows laid out as child views.
        return ((RecyclerView) v(recyclerId)).getChildCount();
    }

    /** Each row as "label price". */
    private List<String> rows(int recyclerId) {
        RecyclerView recycler = (RecyclerView) v(recyclerId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.add(t(row.findViewById(R.id.base_item_description)) + " " + t(row.findViewById(R.id.base_item_final_price)));
        }
        return rows;
    }

    private void tapRowAction(int recyclerId, int row) {
        // Clicks the delete view of that row.
        click(((RecyclerView) v(recyclerId)).getChildAt(row).findViewById(R.id.base_item_service_delete));
    }

    /** A page as the WebView loads it: its HTML, or where it redirects. */
    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 302 returns its Location as the next URL, as a WebView
        // client would see it.
        connection.setInstanceFollowRedirects(false);
        if (connection.getResponseCode() == 302) return connection.getHeaderField("Location");
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole response one token, read in a single next().
            return scanner.useDelimiter("\\A").next();
        }
    }
}
