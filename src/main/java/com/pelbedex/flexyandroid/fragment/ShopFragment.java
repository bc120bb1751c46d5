/*
 * Builds a shop screen from the global variables that the view model delivers: promotion, product,
 * cure and loyalty card sections, plus a gift offer block. Each emission stores the variables,
 * clears both search caches and calls refresh. Refresh picks every section's list, sets group
 * visibility from the site flags and list sizes, and installs new adapters. Without a query a
 * section comes from its root category and shows at most two elements; with a query it comes from
 * a cached full list filtered by getSearchResources. Taps on items and section buttons all end in
 * onItemClick, which fills a bundle and navigates.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.ShopBaseItemAdapter;
import com.pelbedex.flexyandroid.adapter.ShopPromoAdapter;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the options menu interface so that onCreateOptionsMenu can hand this fragment to
 * onCreateOptionsMenuDefault.
 */
public class ShopFragment extends CustomFragment implements CustomFragment.OnCreateOptionsInterface {
    private static final String LOGTAG = "ShopFragment";
    @BindView(R.id.shop_offer_image_view)
    ImageView offerImageView;
    @BindView(R.id.shop_promo_recycler_view)
    RecyclerView promoRecyclerView;
    @BindView(R.id.shop_product_recycler_view)
    RecyclerView productRecyclerView;
    @BindView(R.id.shop_cure_recycler_view)
    RecyclerView cureRecyclerView;
    @BindView(R.id.shop_loyalty_card_recycler_view)
    RecyclerView loyaltyCardRecyclerView;

    @BindView(R.id.shop_offer_service_group)
    Group serviceGroup;
    @BindView(R.id.shop_offer_separators_group)
    Group separatorsGroup;
    @BindView(R.id.shop_offer_amount_group)
    Group amountGroup;
    @BindView(R.id.shop_offer_group)
    Group offerGroup;

    @BindView(R.id.shop_product_group)
    Group productGroup;
    @BindView(R.id.shop_product_group_see_next)
    Group productGroupSeeNext;
    @BindView(R.id.shop_cure_group)
    Group cureGroup;
    @BindView(R.id.shop_cure_group_see_next)
    Group cureGroupSeeNext;
    @BindView(R.id.shop_loyalty_card_group_see_next)
    Group loyaltyCardGroupSeeNext;
    @BindView(R.id.shop_loyalty_card_group)
    Group loyaltyCardGroup;
    @BindView(R.id.shop_promo_group_see_next)
    Group promoGroupSeeNext;
    @BindView(R.id.shop_promo_group)
    Group promoGroup;
    @BindView(R.id.shop_text_view_symbol)
    TextView currencySymbolTextView;

    MainActivityViewModel mainActivityViewModel;
    View rootView;
    /**
     * Null until the first emission arrives. Refresh returns early while it is null, and every
     * list builder below dereferences it.
     */
    GlobalVariables globalVariables;
    /**
     * Search text. It is null until updateQuery runs, and TextUtils.isEmpty treats null like an
     * empty string, so no search applies.
     */
    String query;
    /**
     * Cached concatenation of the home lists, used as the promo search source; null means it must
     * be built again.
     */
    List<BaseItem> promoResourcesBeforeSearch;
    /**
     * Per item type cache of the full visible item list, used as the search source. It is filled
     * lazily by getAllResourcesBeforeSearch and emptied when global variables arrive.
     */
    HashMap<Integer, List<Object>> allResourcesBeforeSearch = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is not attached to the container here because the fragment system adds the
        // returned view itself. Binding must follow inflation so that every bound field is found.
        rootView = inflater.inflate(R.layout.shop_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // ViewModelProviders.of(this) scopes the view model to this fragment.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The loading state stays on until the first global variables emission.
        toggleIsLoading(true);

        // Each emission replaces globalVariables and redraws every section with it.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            // The search sources are built again from these global variables.
            allResourcesBeforeSearch.clear();
            // Set to null, not to an empty list, because getPromoResourceBeforeSearch rebuilds
            // only when the field is null.
            promoResourcesBeforeSearch = null;

            refresh();
            toggleIsLoading(false);
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void updateQuery(String query) {
        // A null query is stored as an empty string. Nothing is redrawn here; the new text takes
        // effect on the next refresh.
        this.query = query == null ? "" : query;
    }

    @Override
    public void refresh() {
        // If this is called before the first emission, it exits without touching the views.
        if (globalVariables == null) return;
        List<BaseItem> promoResources = getPromoResources();
        List<BaseItemOrCategory> productResources = getBaseItemResources(GlobalVariables.TYPE_PRODUCT);
        List<BaseItemOrCategory> cureResources = getBaseItemResources(GlobalVariables.TYPE_CURE);
        List<BaseItemOrCategory> loyaltyCardResources = getBaseItemResources(GlobalVariables.TYPE_LOYALTY_CARD);

        // The offer block appears only when there is no query and at least one offer flag is set.
        // For example, with a service gift but no gift item, the offer and service groups show
        // while the amount and separators groups stay gone.
        offerGroup.setVisibility(TextUtils.isEmpty(query) && (globalVariables.websiteInfo.hasServiceGift() || globalVariables.websiteInfo.hasGiftItem()) ? View.VISIBLE : View.GONE);
        serviceGroup.setVisibility(TextUtils.isEmpty(query) && globalVariables.websiteInfo.hasServiceGift() ? View.VISIBLE : View.GONE);
        amountGroup.setVisibility(TextUtils.isEmpty(query) && globalVariables.websiteInfo.hasGiftItem() ? View.VISIBLE : View.GONE);

        // The separators sit between the two offers, so they need both flags.
        separatorsGroup.setVisibility(TextUtils.isEmpty(query) && globalVariables.websiteInfo.hasServiceGift() && globalVariables.websiteInfo.hasGiftItem() ? View.VISIBLE : View.GONE);

        // A section shows only if its site flag is on and its list is not empty, so a search with
        // no match hides the whole section.
        boolean hasPromo = globalVariables.websiteInfo.homeOffer() && !promoResources.isEmpty();
        promoGroup.setVisibility(hasPromo ? View.VISIBLE : View.GONE);
        // The see-next group shows whenever a search is active or there are more than two items,
        // because without a query only two are drawn. For example, three promos and no query show
        // it; two promos and no query hide it.
        promoGroupSeeNext.setVisibility(hasPromo && (!TextUtils.isEmpty(query) || promoResources.size() > 2) ? View.VISIBLE : View.GONE);

        boolean hasProduct = globalVariables.websiteInfo.displayProducts() && !productResources.isEmpty();
        productGroup.setVisibility(hasProduct ? View.VISIBLE : View.GONE);
        productGroupSeeNext.setVisibility(hasProduct && (!TextUtils.isEmpty(query) || productResources.size() > 2) ? View.VISIBLE : View.GONE);

        boolean hasCure = globalVariables.websiteInfo.displayCures() && !cureResources.isEmpty();
        cureGroup.setVisibility(hasCure ? View.VISIBLE : View.GONE);
        cureGroupSeeNext.setVisibility(hasCure && (!TextUtils.isEmpty(query) || cureResources.size() > 2) ? View.VISIBLE : View.GONE);

        boolean hasLoyaltyCard = globalVariables.websiteInfo.displayLoyaltyCards() && !loyaltyCardResources.isEmpty();
        loyaltyCardGroup.setVisibility(hasLoyaltyCard ? View.VISIBLE : View.GONE);
        loyaltyCardGroupSeeNext.setVisibility(hasLoyaltyCard && (!TextUtils.isEmpty(query) || loyaltyCardResources.size() > 2) ? View.VISIBLE : View.GONE);

        // Adapters are rebuilt on every refresh. Promo clicks pass isPromo true and item type 0;
        // the other sections pass false and their own type, which onItemClick puts in the bundle.
        ShopPromoAdapter shopPromoAdapter = new ShopPromoAdapter(this, getFilteredElements(promoResources), globalVariables);
        setAdapter(promoRecyclerView, shopPromoAdapter, (item, action) -> onItemClick(item, action, true, 0));
        ShopBaseItemAdapter productAdapter = new ShopBaseItemAdapter(this, getFilteredElements(productResources), globalVariables);
        setAdapter(productRecyclerView, productAdapter, (category, action) -> onItemClick(category, action, false, GlobalVariables.TYPE_PRODUCT));
        ShopBaseItemAdapter cureAdapter = new ShopBaseItemAdapter(this, getFilteredElements(cureResources), globalVariables);
        setAdapter(cureRecyclerView, cureAdapter, (category, action) -> onItemClick(category, action, false, GlobalVariables.TYPE_CURE));
        ShopBaseItemAdapter loyaltyCardAdapter = new ShopBaseItemAdapter(this, getFilteredElements(loyaltyCardResources), globalVariables);
        setAdapter(loyaltyCardRecyclerView, loyaltyCardAdapter, (category, action) -> onItemClick(category, action, false, GlobalVariables.TYPE_LOYALTY_CARD));

        currencySymbolTextView.setText(globalVariables.currency.getSymbolStr());
        // This also clears the loading state when refresh is called on its own, outside the
        // emission callback.
        toggleIsLoading(false);
    }

    /**
     * With no query each list is cut to its first two elements by Util.getFirstElements; during a
     * search the whole list is returned.
     */
    public <T> List<T> getFilteredElements(List<T> list) {
        return TextUtils.isEmpty(query) ? Util.getFirstElements(list, 2) : list;
    }

    /**
     * With no query the cached list itself is returned. With a query it is passed as a list of
     * objects to getSearchResources, and the result is cast back to base items.
     */
    private List<BaseItem> getPromoResources() {
        List<BaseItem> promoResources = getPromoResourceBeforeSearch();
        if (TextUtils.isEmpty(query)) {
            return promoResources;
        } else {
            return Util.castList(globalVariables.getSearchResources(Util.castList(promoResources), query));
        }
    }

    /**
     * Categories come before items, so a section's first elements are the root's visible
     * subcategories. A missing root category yields an empty list, which hides the section in
     * refresh.
     */
    private List<BaseItemOrCategory> getBaseItemDefaultResources(int itemType) {
        Category category = globalVariables.getRootCategory(itemType);
        if (category == null) return new ArrayList<>();
        List<BaseItemOrCategory> result = new ArrayList<>();
        result.addAll(category.getVisibleCategories());
        result.addAll(category.getVisibles(itemType));
        return result;
    }

    /**
     * Without a query only the root category's contents are used. A search instead runs over the
     * cached full list of visible items for that type.
     */
    private List<BaseItemOrCategory> getBaseItemResources(int itemType) {
        if (TextUtils.isEmpty(query)) {
            return getBaseItemDefaultResources(itemType);
        } else {
            List<Object> itemsBeforeSearch = getAllResourcesBeforeSearch(itemType);
            return Util.castList(globalVariables.getSearchResources(itemsBeforeSearch, query));
        }

    }

    @OnClick(R.id.shop_offer_gift_button)
    public void onClickOfferGiftButton() {
        navigate(R.id.shopToVoucherSelection);
    }

    /**
     * Sends is_gift true to the category tree branch, whereas the gift button navigates to voucher
     * selection with no arguments.
     */
    @OnClick(R.id.shop_offer_service_button)
    public void onClickOfferButton() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_gift", true);
        navigate(R.id.shopToCategoryTreeBranch, bundle);
    }

    /**
     * A null object opens the item list with no current category or item; promos use item type 0.
     */
    @OnClick(R.id.shop_promo_button)
    public void onClickPromoButton() {
        onItemClick(null, null, true, 0);
    }

    @OnClick(R.id.shop_product_button)
    public void onClickProductButton() {
        onItemClick(null, null, false, GlobalVariables.TYPE_PRODUCT);
    }

    @OnClick(R.id.shop_cure_button)
    public void onClickCureButton() {
        onItemClick(null, null, false, GlobalVariables.TYPE_CURE);
    }

    @OnClick(R.id.shop_loyalty_card_button)
    public void onClickLoyaltyCardButton() {
        onItemClick(null, null, false, GlobalVariables.TYPE_LOYALTY_CARD);
    }

    /**
     * Every path puts is_promo and item_type in the bundle. A null object or a Category goes to
     * the item list, with the category added as current_category. A BaseItem goes to the detail
     * screen as current_item. An object of any other type triggers no navigation, though both log
     * lines still run.
     */
    public void onItemClick(BaseItemOrCategory object, String action, boolean isPromo, int itemType) {
        LogMe.i(LOGTAG, "Click on " + object + " ; action = " + action);
        Bundle bundle = new Bundle();
        bundle.putSerializable("is_promo", isPromo);
        bundle.putSerializable("item_type", itemType);
        if (object == null) {
            navigate(R.id.shopToItemList, bundle);
        } else if (object instanceof Category) {
            bundle.putSerializable("current_category", (Category) object);
            navigate(R.id.shopToItemList, bundle);
        } else if (object instanceof BaseItem) {
            bundle.putSerializable("current_item", (BaseItem) object);
            navigate(R.id.shopToBaseItemDetail, bundle);
        }
        LogMe.i(LOGTAG, "Click on " + object);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        onCreateOptionsMenuDefault(menu, inflater, this);
    }

    public List<Object> getAllResourcesBeforeSearch(int itemType) {
        return getAllResourcesBeforeSearch(itemType, false);
    }

    /**
     * A type is loaded from getAllVisibleItemsInAllCategories when it is absent from the map or
     * when refresh is true; otherwise the stored list is returned. For example, two product
     * searches before new global variables arrive load the product list once.
     */
    public List<Object> getAllResourcesBeforeSearch(int itemType, boolean refresh) {
        if (allResourcesBeforeSearch.get(itemType) == null || refresh) {
            allResourcesBeforeSearch.put(itemType, globalVariables.getAllVisibleItemsInAllCategories(itemType));
        }
        return allResourcesBeforeSearch.get(itemType);
    }

    /**
     * Built on the first call after global variables arrive. It concatenates the home lists of
     * products, services and cures, in that order.
     */
    public List<BaseItem> getPromoResourceBeforeSearch() {
        // The check is for null, not for emptiness, so an empty concatenation is also kept and is
        // not rebuilt on each refresh.
        if (promoResourcesBeforeSearch == null) {
            promoResourcesBeforeSearch = new ArrayList<>();
            promoResourcesBeforeSearch.addAll(globalVariables.getOnHome(GlobalVariables.TYPE_PRODUCT));
            promoResourcesBeforeSearch.addAll(globalVariables.getOnHome(GlobalVariables.TYPE_SERVICE));
            promoResourcesBeforeSearch.addAll(globalVariables.getOnHome(GlobalVariables.TYPE_CURE));
        }
        return promoResourcesBeforeSearch;
    }
}
