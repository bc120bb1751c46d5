/*
 * Exercises the shop tab end to end through MainActivity: listing sections, searching, drilling
 * into item lists and details, and putting products, cures, loyalty cards and gift vouchers into
 * the basket. The data file is patched before the app loads it. Helpers reach the current screen
 * through the tab's NavigableFragment, read what is shown by walking the view tree, and tap labels
 * by climbing to the nearest clickable ancestor. Steps run idle() or poll with waitUntil because
 * navigation and loading finish asynchronously, and the basket is read back from the pref kit's
 * SaleCalculation.
 */
package com.pelbedex.flexyandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbedex.flexyandroid.fragment.*;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.SaleItem;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Boutique tab, driven from MainActivity against the stand-in server. Its data
 * is data.json with the cure "Cure détente" not sold online, and Spa Zen's gift pictures missing.
 */
public class ShopTabTest extends AppTestBase {

    MainActivity activity;

    /**
     * Reads the bundled data file, changes two values and returns the path of a temporary copy,
     * leaving the bundled file as it was. Checked exceptions are wrapped in RuntimeException, so
     * the override declares none.
     */
    @Override
    protected String dataFile() {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray establishments = data.getAsJsonArray("establishments");
            // The path is fixed by position: the first establishment, category key "104", and its
            // second cure. If the file's order changes, a different item is patched or the lookup
            // throws.
            establishments.get(0).getAsJsonObject().getAsJsonObject("categories").getAsJsonObject("104")
                    .getAsJsonArray("cures").get(1).getAsJsonObject().addProperty("isBuyableOnWebSite", false);
            // Only the first attribute of the second establishment's "gift" app info gets new
            // text; other app infos stay as read.
            for (JsonElement appInfo : establishments.get(1).getAsJsonObject().getAsJsonArray("appInfos"))
                if (appInfo.getAsJsonObject().get("code").getAsString().equals("gift"))
                    appInfo.getAsJsonObject().getAsJsonArray("appAttributes").get(0).getAsJsonObject().addProperty("text", "99");
            // deleteOnExit removes the copy when the JVM ends, not after each test.
            File file = File.createTempFile("shop-data", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            return file.getPath();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    ////////////////////////////// Helpers //////////////////////////////

    CustomFragment screen() {
        // Throws ClassCastException if the current tab's fragment is not a NavigableFragment;
        // otherwise returns the screen on top of that tab's own stack.
        return ((NavigableFragment) activity.getCurrentFragment()).getCurrentCustomFragment();
    }

    View view(int id) {
        return screen().getView().findViewById(id);
    }

    /** Waits for a screen of this class with its data shown. */
    void on(Class<? extends CustomFragment> screenClass) throws Exception {
        // All three conditions are needed: the class can match before its view exists, and a
        // created view can still be waiting for data while the activity reports loading.
        waitUntil(screenClass.getSimpleName(), () -> screenClass.isInstance(screen()) && screen().getView() != null && !activity.isLoading());
    }

    void openShop() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the tab layout
        // exists before tab 1 is selected.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(1);
        on(ShopFragment.class);
    }

    void selectTab(int position) {
        activity.tabLayout.getTabAt(position).select();
        // idle() runs the work posted by the tab change, so the next read sees the new screen.
        idle();
    }

    void back() {
        activity.onBackPressed();
        idle();
    }

    /** The text of a view, its no-break spaces as plain ones and trimmed. */
    static String shown(View v) {
        // Amounts such as "29,90 €" use a no-break or narrow no-break space; turning both into
        // plain spaces lets expectations be written with ordinary ones.
        return text(v).replaceAll("[\u00a0\u202f]", " ").trim();
    }

    String shown(int id) {
        return shown(view(id));
    }

    /** The shown texts under a view, in order. */
    static List<String> texts(View v) {
        // Walks the tree depth first in child order. A TextView counts only when isShown, so text
        // under a hidden parent is skipped even though the walk still descends into it. Buttons
        // are TextViews, which is why labels like "Voir plus" appear in the lists.
        List<String> list = new ArrayList<>();
        if (v.isShown() && v instanceof TextView) list.add(shown(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) list.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return list;
    }

    List<String> texts(int id) {
        return texts(view(id));
    }

    /** The number of rows of a list. */
    int count(int id) {
        // Counts the adapter's rows, including rows not laid out; texts() sees only the children
        // actually bound.
        return ((RecyclerView) view(id)).getAdapter().getItemCount();
    }

    List<String> screenTexts() {
        return texts(screen().getView());
    }

    static View find(View v, String label) {
        // Returns the first match in the same order texts() walks, or null if none. With repeated
        // labels such as several "Voir plus", the earliest section wins.
        if (v.isShown() && v instanceof TextView && shown(v).equals(label)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the shown text: a button, or the list row holding it. */
    void tap(String label) {
        View v = find(screen().getView(), label);
        assertNotNull("not shown: " + label + " in " + screenTexts(), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    void tapAndOn(String label, Class<? extends CustomFragment> screenClass) throws Exception {
        tap(label);
        on(screenClass);
    }

    void search(String query) {
        // The search view is the action view of the toolbar's first menu item; passing false sets
        // the query text without submitting it.
        SearchView searchView = (SearchView) activity.toolbar.getMenu().getItem(0).getActionView();
        searchView.setQuery(query, false);
        idle();
    }

    void login(String email) throws Exception {
        // Tab 4 hosts the sign-in screen. The wait needs both stored authentication and the screen
        // leaving ConnectionFragment. Tab 1 is then reselected, so callers continue in the shop on
        // the screen they left.
        selectTab(4);
        on(ConnectionFragment.class);
        type((EditText) view(R.id.connection_email), email);
        type((EditText) view(R.id.connection_password), "YOUR_PASSWORD_1");
        click(view(R.id.connection_sign_in));
        waitUntil("signed in", () -> MyApp.getPrefKit().isAuthenticated() && !(screen() instanceof ConnectionFragment) && !activity.isLoading());
        selectTab(1);
    }

    void onBasket() throws Exception {
        // Adding to the basket switches to tab 2 and its FinalConfirmationFragment; tests wait
        // here before reading the basket.
        waitUntil("the basket", () -> activity.getCurrentPosition() == 2 && screen() instanceof FinalConfirmationFragment && !activity.isLoading());
    }

    static SaleCalculation basket() {
        return MyApp.getPrefKit().getSaleCalculation();
    }

    static List<String> labels(int type) {
        List<String> list = new ArrayList<>();
        // Labels of the basket's items of the given type, in basket order; each entry is cast to
        // SaleItem to read its label.
        for (Object line : basket().getList(type)) list.add(((SaleItem) line).getLabel());
        return list;
    }

    static AlertDialog dialog() {
        // Requires the latest dialog to be still showing, so a dialog dismissed in an earlier step
        // cannot satisfy the check.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    void typeIn(int id, String text) {
        type((EditText) view(id), text);
    }

    /** Types key by key as the keyboard does, through the field's key filter. */
    void keyIn(int id, String text) {
        EditText field = (EditText) view(id);
        // Starts from an empty field and appends one character at a time, so each key reaches the
        // field's filters and listeners as a separate edit.
        field.setText("");
        for (char key : text.toCharArray()) {
            field.append(String.valueOf(key));
        }
        idle();
    }

    /** Stray decimal marks leave the amount's preview empty, as an empty field does. */
    void strayMarksShowNoPrice(int amountId, int previewId) {
        // Each stray string is also the assertion message, so a failure names the input that still
        // produced a price.
        for (String stray : new String[] {",", "12,5,", "12.5.3"}) {
            keyIn(amountId, stray);
            assertEquals(stray, "", shown(previewId));
        }
    }

    /** Taps the button and checks the toast it shows. */
    void expectToast(int buttonId, String message) {
        click(view(buttonId));
        assertEquals(message, lastToast());
    }

    ////////////////////////////// Tests //////////////////////////////

    /** Two of each section with "Voir plus" when more exist, the gift block, prices in €. */
    @Test
    public void shopShowsTwoOfEachSectionAndTheGiftBlock() throws Exception {
        // Home sections show at most two rows, and a section's button shows only when it has more.
        // Three promotions therefore show the button, while exactly two sub-categories or two
        // cures do not.
        openShop();
        // Three items on home: two shown and "Voir plus".
        assertEquals("[Crème hydratante 50 ml, En stock, 29,90 €, Sérum éclat 30 ml, En stock, 39,90 €, 45,00 €, -11 %]",
                texts(R.id.shop_promo_recycler_view).toString());
        assertTrue(view(R.id.shop_promo_button).isShown());
        // Exactly two sub-categories: no "Voir plus".
        assertEquals("[Soins visage, Corps et maison]", texts(R.id.shop_product_recycler_view).toString());
        assertFalse(view(R.id.shop_product_button).isShown());
        // The cure's drop from 290,00 to 270,00 is 20/290, about 6.9 %, shown as -7 %, so the
        // percentage is rounded rather than truncated. The serum's drop from 45,00 to 39,90 is
        // 11.3 %, shown as -11 %.
        assertEquals("[Cure éclat 5 séances, 5 séances, 270,00 €, 290,00 €, -7 %, Cure détente, 5 séances, 250,00 €]",
                texts(R.id.shop_cure_recycler_view).toString());
        assertFalse(view(R.id.shop_cure_button).isShown());
        // Six cards: two shown.
        assertEquals("[Abonnement Privilège, 10 % de remise sur tous vos achats, 49,00 €, Carte Points, 10 € offerts tous les 100 points, 5,00 €]",
                texts(R.id.shop_loyalty_card_recycler_view).toString());
        assertTrue(view(R.id.shop_loyalty_card_button).isShown());
        assertTrue(screenTexts().containsAll(List.of("Offrir une prestation", "Offrir un montant")));
        assertEquals("€", shown(R.id.shop_text_view_symbol));
        // The detail screen repeats the row's name, stock and price block, then adds the basket
        // button.
        tapAndOn("Sérum éclat 30 ml", BaseItemDetailFragment.class);
        assertEquals("[Sérum éclat 30 ml, En stock, 39,90 €, 45,00 €, -11 %, Ajouter au panier]", screenTexts().toString());
    }

    /** The same for an establishment without promotions, cures or service gifts, in Swiss francs. */
    @Test
    public void otherEstablishmentShowsItsOwnSectionsAndCurrency() throws Exception {
        // The establishment is chosen in SelectCompanyActivity before MainActivity is built, so
        // openShop then shows the other establishment's data.
        SelectCompanyActivity select = Robolectric.buildActivity(SelectCompanyActivity.class).setup().get();
        // The establishment list fills asynchronously; the row is looked up by its label once it
        // is shown.
        waitUntil("the establishments", () -> find(select.findViewById(android.R.id.content), "Spa Zen") != null);
        View row = find(select.findViewById(android.R.id.content), "Spa Zen");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        click(row);
        click(select.findViewById(R.id.select_company_validate_institut));
        // Robolectric records the next activity without launching it; peeking only confirms that
        // validation went through.
        waitUntil("the main screen", () -> shadowOf(select).peekNextStartedActivity() != null);
        openShop();
        // Sections with no content are hidden entirely, and card prices use this establishment's
        // currency.
        assertFalse(view(R.id.shop_promo_recycler_view).isShown());
        assertFalse(view(R.id.shop_cure_recycler_view).isShown());
        assertEquals("[Huiles]", texts(R.id.shop_product_recycler_view).toString());
        assertTrue(texts(R.id.shop_loyalty_card_recycler_view).contains("0,00 CHF"));
        assertFalse(view(R.id.shop_offer_service_button).isShown());
        assertEquals("CHF", shown(R.id.shop_text_view_symbol));
        // The amount voucher shows the currency; its gift pictures are missing.
        tapAndOn("Offrir un montant", VoucherSelectionFragment.class);
        assertEquals("CHF", shown(R.id.voucher_selection_text_view));
        assertFalse(view(R.id.voucher_selection_shipping_button).isShown());
        // The patched gift settings make e-mail sending unavailable: a dialog shows and the screen
        // stays on the voucher choice.
        tap("Envoyer par e-mail");
        assertEquals(MyApp.getResourceString(R.string.gift_unavailable_message), dialogMessage());
        assertTrue(screen() instanceof VoucherSelectionFragment);
    }

    /** A search shows every match in each section and hides the gift block. */
    @Test
    public void searchShowsEveryMatch() throws Exception {
        openShop();
        // During a search each section shows a header, all its matches and "Voir plus", and the
        // gift block is gone. The discounted cure appears under both promotions and cures.
        search("éclat");
        assertEquals("[Promotions, Sérum éclat 30 ml, En stock, 39,90 €, 45,00 €, -11 %, Cure éclat 5 séances, 5 séances, 270,00 €, 290,00 €, -7 %, Voir plus, "
                + "Produits, Sérum éclat 30 ml, En stock, 39,90 €, 45,00 €, -11 %, Voir plus, "
                + "Cures, Cure éclat 5 séances, 5 séances, 270,00 €, 290,00 €, -7 %, Voir plus]", screenTexts().toString());
        search("carte");
        // Five cards match "carte"; the count comes from the adapter, not from the visible rows.
        assertEquals(5, count(R.id.shop_loyalty_card_recycler_view));
        assertTrue(view(R.id.shop_loyalty_card_button).isShown());
        assertFalse(view(R.id.shop_product_recycler_view).isShown());
        // Clearing the query restores home mode: the gift block returns and the card adapter drops
        // back to two rows. At home the adapter holds only the rows shown.
        search("");
        assertTrue(view(R.id.shop_offer_service_button).isShown());
        assertEquals(2, count(R.id.shop_loyalty_card_recycler_view));
    }

    /** Whole sections and sub-categories in ItemListFragment, one inside another. */
    @Test
    public void itemListsShowSectionsAndNestedCategories() throws Exception {
        openShop();
        // The products button is hidden at home, so the first "Voir plus" in tree order is the
        // promotions one, titled "Offres du moment".
        tapAndOn("Voir plus", ItemListFragment.class);
        assertEquals("Offres du moment", shown(R.id.item_list_title));
        assertEquals(3, count(R.id.item_list_recycler_view));
        // Back pops the item list off the shop tab's stack; on() waits until the shop is shown
        // again before the next button is read.
        back();
        on(ShopFragment.class);
        click(view(R.id.shop_loyalty_card_button));
        on(ItemListFragment.class);
        assertEquals(6, count(R.id.item_list_recycler_view));
        back();
        on(ShopFragment.class);
        // During a search every section has "Voir plus"; the products one opens the whole tree.
        search("o");
        click(view(R.id.shop_product_button));
        on(ItemListFragment.class);
        assertEquals("[Boutique, Soins visage, Corps et maison]", screenTexts().toString());
        tapAndOn("Corps et maison", ItemListFragment.class);
        assertEquals("Corps et maison", shown(R.id.item_list_title));
        tapAndOn("Huile de massage 100 ml", BaseItemDetailFragment.class);
        assertEquals("Huile de massage 100 ml", shown(R.id.service_detail_label));
    }

    /** Two products into the basket; one not sold online and one out of stock refused. */
    @Test
    public void buyTwoProducts() throws Exception {
        openShop();
        tapAndOn("Soins visage", ItemListFragment.class);
        tapAndOn("Sérum éclat 30 ml", BaseItemDetailFragment.class);
        // Adding moves to the basket tab. Reselecting tab 1 returns to the detail screen, and back
        // pops it to the list.
        tap("Ajouter au panier");
        onBasket();
        selectTab(1);
        back();
        on(ItemListFragment.class);
        tapAndOn("Crème hydratante 50 ml", BaseItemDetailFragment.class);
        tap("Ajouter au panier");
        onBasket();
        assertTrue(screenTexts().containsAll(List.of("Sérum éclat 30 ml", "Crème hydratante 50 ml")));
        assertEquals("[Sérum éclat 30 ml, Crème hydratante 50 ml]", labels(GlobalVariables.TYPE_PRODUCT).toString());
        assertEquals(2, basket().getNbItems());

        selectTab(1);
        back();
        on(ItemListFragment.class);
        tapAndOn("Masque purifiant", BaseItemDetailFragment.class);
        // An out-of-stock product is refused with a toast on the same button that adds the others.
        expectToast(R.id.service_detail_book_button, "Ce produit est en cours d'approvisionnement, vous ne pouvez pas en commander pour le moment. Réessayez plus tard");
        // Two backs are needed: the first pops the detail to the list, the second the list to the
        // shop.
        back();
        back();
        on(ShopFragment.class);
        tapAndOn("Corps et maison", ItemListFragment.class);
        tapAndOn("Bougie parfumée", BaseItemDetailFragment.class);
        expectToast(R.id.service_detail_book_button, "Ce produit peut être uniquement acheté sur place");
        // Neither refused product changed the basket, which still holds two items.
        assertEquals(2, basket().getNbItems());
    }

    /** A cure with its services into the basket; one not sold online shows its dialog. */
    @Test
    public void buyCure() throws Exception {
        openShop();
        tapAndOn("Cure détente", BaseItemDetailFragment.class);
        // This is the cure patched as not buyable online. Its button opens a dialog instead of
        // adding it, and the positive button starts an intent with a tel: URI.
        click(view(R.id.service_detail_book_button));
        assertEquals(MyApp.getResourceString(R.string.popup_service_internet_not_available), dialogMessage());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("tel:0184601234", shadowOf(activity).getNextStartedActivity().getDataString());
        back();
        on(ShopFragment.class);
        tapAndOn("Cure éclat 5 séances", BaseItemDetailFragment.class);
        // The cure's service list shows each service with its session count.
        assertEquals("[Soin éclat du visage, 5]", texts(R.id.base_item_cure_list_recycler_view).toString());
        tap("Réserver");
        onBasket();
        assertEquals("[Cure éclat 5 séances]", labels(GlobalVariables.TYPE_CURE).toString());
        // The basket's computed cure price is the discounted 270, not the 290 before discount.
        assertEquals(270f, basket().computeFinalPrice(GlobalVariables.TYPE_CURE), 0.001);
    }

    /** A loyalty card, then another replacing it; with an active card, the toast. */
    @Test
    public void buyLoyaltyCard() throws Exception {
        openShop();
        tapAndOn("Carte Points", BaseItemDetailFragment.class);
        tap("Ajouter au panier");
        onBasket();
        selectTab(1);
        back();
        on(ShopFragment.class);
        tapAndOn("Abonnement Privilège", BaseItemDetailFragment.class);
        tap("Ajouter au panier");
        // A second loyalty card asks before replacing the first; accepting leaves only the new
        // card in the basket.
        assertEquals(MyApp.getResourceString(R.string.popup_loyalty_card_replace), dialogMessage());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        onBasket();
        assertEquals("[Abonnement Privilège]", labels(GlobalVariables.TYPE_LOYALTY_CARD).toString());

        // This customer's "Carte Points" is active.
        login("pts2.value@test.com");
        // After login the shop tab still shows the detail screen it was left on, and the toast
        // names the customer's active card.
        on(BaseItemDetailFragment.class);
        expectToast(R.id.service_detail_book_button, "Vous avez déjà une carte de fidélité active (Carte Points). Vous ne pouvez en avoir qu'une seule active à la fois");
    }

    /** Opens the voucher choice for a service, through the shop's gift block. */
    void offerService(String category, String service) throws Exception {
        // Waits at each level: two category-tree screens, then the voucher choice.
        tapAndOn("Offrir une prestation", CategoryTreeBranchFragment.class);
        tapAndOn(category, CategoryTreeBranchFragment.class);
        tapAndOn(service, VoucherSelectionFragment.class);
    }

    /** A service to offer, from the gift block in gift mode and from a service's "Offrir". */
    @Test
    public void chooseServiceToOffer() throws Exception {
        openShop();
        tapAndOn("Offrir une prestation", CategoryTreeBranchFragment.class);
        // In gift mode the action bar title stays "Offrir" at each level of the tree.
        assertEquals("Offrir", activity.getSupportActionBar().getTitle());
        tapAndOn("Massages", CategoryTreeBranchFragment.class);
        assertEquals("Offrir", activity.getSupportActionBar().getTitle());
        tapAndOn("Massage relaxant", VoucherSelectionFragment.class);
        assertTrue(view(R.id.voucher_selection_image_view).isShown());
        assertTrue(screenTexts().containsAll(List.of("Envoyer par e-mail", "Envoyer par courrier")));

        // Tab 0 shows the category tree outside gift mode; a service detail there has its own
        // "Offrir" button, which leads to the same voucher flow.
        selectTab(0);
        on(CategoryTreeBranchFragment.class);
        tapAndOn("Soins du visage", CategoryTreeBranchFragment.class);
        tapAndOn("Soin éclat du visage", BaseItemDetailFragment.class);
        tapAndOn("Offrir", VoucherSelectionFragment.class);
        tapAndOn("Envoyer par e-mail", VoucherCreationFragment.class);
        // For a service voucher the amount field holds the service price, and the price line shows
        // the service label instead of an amount.
        assertEquals("58,00", shown(R.id.voucher_creation_edit_text_3));
        assertEquals("Soin éclat du visage", shown(R.id.voucher_creation_price));
    }

    /** An amount voucher to someone else with its checks, then a service voucher to myself. */
    @Test
    public void emailVouchers() throws Exception {
        openShop();
        tapAndOn("Offrir un montant", VoucherSelectionFragment.class);
        tapAndOn("Envoyer par e-mail", VoucherCreationFragment.class);
        RecyclerView pictures = (RecyclerView) view(R.id.voucher_creation_horizontal_grid_view);
        // Three pictures are offered. The one at index 1 is picked, and the stored gift's image
        // URL is checked against it later.
        assertEquals(3, pictures.getAdapter().getItemCount());
        click(pictures.getChildAt(1));
        String validUntil = shown(R.id.voucher_creation_date);
        // The shown validity date is the formatted validation date; it is kept to compare with the
        // stored gift's date.
        assertEquals(StringKit.convertToDateUx(StringKit.getValidationDate()), validUntil);
        assertEquals("50,00 €", shown(R.id.voucher_creation_price));
        int amount = R.id.voucher_creation_edit_text_3, next = R.id.voucher_creation_button;
        // Each input is checked when next is tapped, in this order: empty, not valid, not
        // positive, too high. Each refusal keeps the form open.
        typeIn(amount, "");
        expectToast(next, "Veuillez renseigner un montant à offrir");
        typeIn(amount, "0,12345");
        expectToast(next, "Le montant n'est pas valide");
        typeIn(amount, "-5");
        expectToast(next, "Le montant doit être positif");
        typeIn(amount, "5000,01");
        expectToast(next, "Le montant est trop élevé");
        strayMarksShowNoPrice(amount, R.id.voucher_creation_price);
        on(VoucherCreationFragment.class);
        // Typed key by key, "75,5" previews as "75,50 €" and is stored as 75.5.
        keyIn(amount, "75,5");
        assertEquals("75,50 €", shown(R.id.voucher_creation_price));
        typeIn(R.id.voucher_creation_edit_text_1, "Joyeux anniversaire");
        typeIn(R.id.voucher_creation_edit_text_2, "Profite bien !");
        click(view(next));
        on(EmailChoiceFragment.class);
        // Recipient checks come in order: none chosen, "yourself" while signed out, then the other
        // person's last name and e-mail. The double space in two messages is part of the expected
        // text.
        expectToast(R.id.email_choice_button, "Vous devez choisir un destinataire");
        click(view(R.id.email_choice_yourself_button));
        expectToast(R.id.email_choice_button, "Vous devez être connecté pour recevoir le chèque cadeau");
        click(view(R.id.email_choice_other_person_button));
        expectToast(R.id.email_choice_button, "Veuillez renseigner  le nom du destinataire");
        typeIn(R.id.email_choice_other_person_last_name, "Durand");
        typeIn(R.id.email_choice_other_person_first_name, "Léa");
        expectToast(R.id.email_choice_button, "Veuillez renseigner  l'email du destinataire");
        typeIn(R.id.email_choice_other_person_email, "lea@mail.example");
        click(view(R.id.email_choice_button));
        onBasket();
        // The first gift added sits at index 0 of the list read with type 106. It keeps the
        // delivery mode, amount, both messages, the recipient and the picture URL, and an amount
        // voucher has no service id.
        GiftItem gift = (GiftItem) basket().getList(106).get(0);
        assertEquals(GiftItem.GIFT_ITEM_DELIVERY_EMAIL, gift.editionType);
        assertEquals(75.5f, gift.price, 0.001);
        assertEquals("Joyeux anniversaire|Profite bien !|Durand|Léa|lea@mail.example",
                String.join("|", gift.messageTitle, gift.message, gift.customer.lastName, gift.customer.firstName, gift.customer.email));
        assertTrue(gift.imageUrl, gift.imageUrl.endsWith("/images/12"));
        // Both dates go through the same formatter as the screen, so only the shown day has to
        // match.
        assertEquals(validUntil, StringKit.convertToDateUx(new Date(gift.validityDate)));
        assertNull(gift.serviceId);

        // Signing in lets "yourself" pass. The second voucher is for a service, so its amount
        // field is disabled.
        login("customer17@shop.example");
        on(ShopFragment.class);
        offerService("Massages", "Massage relaxant");
        tapAndOn("Envoyer par e-mail", VoucherCreationFragment.class);
        assertFalse(view(R.id.voucher_creation_edit_text_3).isEnabled());
        click(view(next));
        on(EmailChoiceFragment.class);
        click(view(R.id.email_choice_yourself_button));
        assertEquals("customer17@shop.example", shown(R.id.email_choice_email_yourself));
        click(view(R.id.email_choice_button));
        onBasket();
        // The service voucher is appended at index 1, priced at the service's 63 and addressed to
        // the signed-in customer.
        gift = (GiftItem) basket().getList(106).get(1);
        assertEquals(Long.valueOf(1004), gift.serviceId);
        assertEquals(63f, gift.price, 0.001);
        assertEquals("Martin Claire customer17@shop.example", gift.customer.lastName + " " + gift.customer.firstName + " " + gift.customer.email);
    }

    /** An amount and a service voucher by post; the basket then asks for an address. */
    @Test
    public void postVouchers() throws Exception {
        openShop();
        tapAndOn("Offrir un montant", VoucherSelectionFragment.class);
        tapAndOn("Envoyer par courrier", VoucherDeliveryFragment.class);
        // The post form shows the default amount as "50", where the e-mail form shows "50,00 €";
        // the date is the same validation date.
        assertEquals("50", shown(R.id.voucher_delivery_price));
        assertEquals(StringKit.convertToDateUx(StringKit.getValidationDate()), shown(R.id.voucher_delivery_date_text_view));
        keyIn(R.id.voucher_delivery_price, "0,12345");
        expectToast(R.id.voucher_delivery_button, "Le montant n'est pas valide");
        strayMarksShowNoPrice(R.id.voucher_delivery_price, R.id.voucher_delivery_price_text_view);
        on(VoucherDeliveryFragment.class);
        // "25,5" previews as "25,50 €" in a separate text view below the field.
        keyIn(R.id.voucher_delivery_price, "25,5");
        assertEquals("25,50 €", shown(R.id.voucher_delivery_price_text_view));
        typeIn(R.id.voucher_delivery_comment, "Pour Noël");
        click(view(R.id.voucher_delivery_button));
        onBasket();

        selectTab(1);
        on(ShopFragment.class);
        offerService("Soins du visage", "Nettoyage de peau");
        tapAndOn("Envoyer par courrier", VoucherDeliveryFragment.class);
        // A service voucher by post fixes the amount to the service price, shown as "49,00", and
        // disables the field.
        assertEquals("49,00", shown(R.id.voucher_delivery_price));
        assertFalse(view(R.id.voucher_delivery_price).isEnabled());
        typeIn(R.id.voucher_delivery_comment, "Merci");
        click(view(R.id.voucher_delivery_button));
        onBasket();
        List<GiftItem> gifts = basket().getList(106);
        assertEquals(2, gifts.size());
        // Floats print as 25.5 and 49.0. The amount voucher has a null service id, and the service
        // voucher has 1002.
        assertEquals("delivery 25.5 Pour Noël null|delivery 49.0 Merci 1002",
                gifts.get(0).editionType + " " + gifts.get(0).price + " " + gifts.get(0).comment + " " + gifts.get(0).serviceId + "|"
                        + gifts.get(1).editionType + " " + gifts.get(1).price + " " + gifts.get(1).comment + " " + gifts.get(1).serviceId);
        // With gifts sent by post in it, the basket asks for a delivery address.
        assertTrue(screenTexts().contains("Ajouter une adresse de livraison"));
    }
}
