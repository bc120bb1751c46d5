/*
 * Shows the details of one catalog item (service, product, loyalty card or cure) and lets the user
 * book it or put it in the basket. onViewCreated reads the item from the fragment arguments and
 * then observes the shared global variables; each emission stores them, resolves the sale object
 * for non-service items and refreshes every view. The book button runs three eligibility checks in
 * a fixed order before it acts. Services are buffered in the sale calculation and lead to booking
 * parameters, while other items are added to it as payable objects. The offer button passes the
 * item on to voucher selection.
 */
package com.pelbedex.flexyandroid.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.CureServiceListAdapter;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.Cure;
import com.pelbedex.flexyandroid.model.LoyaltyCard;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.model.SaleItem;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.ConstsFake;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;

public class BaseItemDetailFragment extends CustomFragment {
    private static final String LOGTAG = "BaseItemDetailFragment";

    MainActivityViewModel mainActivityViewModel;
    /**
     * Null until the view model's first emission; refresh returns early while it is null, and the
     * check methods read websiteInfo from it.
     */
    GlobalVariables globalVariables;
    boolean isLoading;

    /**
     * Read from the "current_item" argument in setExtraVariables; the offer button passes it on
     * under the same key.
     */
    BaseItem currentItem;
    Category currentCategory;
    /**
     * Set only for non-service items, in the observer; it stays null for a Service, whose booking
     * path never reads it.
     */
    SaleItem saleCurrentItem;

    View rootView;

    @BindView(R.id.service_detail_label) TextView labelTextView;
    @BindView(R.id.service_detail_service_duration) TextView serviceDurationTextView;
    @BindView(R.id.service_detail_final_price) TextView finalPriceTextView;
    @BindView(R.id.service_detail_original_price) TextView originalPriceTextView;
    @BindView(R.id.service_detail_discount) TextView discountTextView;
    @BindView(R.id.service_detail_image_view) ImageView imageView;
    @BindView(R.id.service_detail_description) WebView descriptionWebView;
    @BindView(R.id.base_item_cure_list_recycler_view) RecyclerView cureRecyclerView;

    @BindView(R.id.service_detail_offer_button) Button offerButton;
    @BindView(R.id.service_detail_book_button) Button bookButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.base_item_detail_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // ViewModelProviders.of(this) scopes the view model to this fragment rather than to its
        // activity.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setExtraVariables();

        // In debug builds, a missing argument falls back to a fixed sample service, so the screen
        // can be opened on its own.
        if (MyApp.isDebug() && currentItem == null) {
            currentItem = ConstsFake.SERVICE_1;
        }

        LogMe.dDebug(LOGTAG, "Service id = " + currentItem.id);

        // The loading state stays on until the first global variables arrive in the observer
        // below.
        toggleIsLoading(true);

        mainActivityViewModel.getGlobalVariablesLiveData()
            .observeAll(this, globalVariables -> {
                LogMe.i(LOGTAG, "Global variables is set !");
                this.globalVariables = globalVariables;

                // Services are booked rather than sold, so only other item types are resolved to
                // the payable object that the book button adds to the basket.
                if (!(currentItem instanceof Service))
                    saleCurrentItem = globalVariables.getPayableObject(currentItem);

                refresh(this.globalVariables);

                toggleIsLoading(false);
            });
    }

    @Override
    public void setShowFragment(boolean showFragment) {
        super.setShowFragment(showFragment);

        LogMe.i(LOGTAG, "Visible to user : " + showFragment);
        // Refreshes each time the fragment becomes visible, using the last received globals;
        // before the first emission refresh just logs and returns.
        if (showFragment) refresh(this.globalVariables);
    }

    @OnClick(R.id.service_detail_book_button)
    public void onClickBookButton() {
        // The && short-circuits, so the checks run loyalty card, then product, then service, and
        // the first failing one shows the only message; each check passes item types it does not
        // concern, e.g. a Product passes the loyalty card check and the else branch of
        // checkOkService.
        if (checkOkLoyaltyCard() && checkOkProduct() && checkOkService()) {
            if (currentItem instanceof Service) {
                MyApp.getPrefKit().getSaleCalculation().addBufferedService((Service) currentItem);
                navigate(R.id.baseItemDetailToBookingParams);
            } else {
                // The saleCurrentItem resolved in the observer is added, logged as an add-to-cart
                // event, and the basket tab is selected.
                MyApp.getPrefKit().getSaleCalculation().addPayableObject(saleCurrentItem);
                logEventsFireBase.logAddToCart(saleCurrentItem);
                selectTabBasket(false);
            }
        }
    }

    @OnClick(R.id.service_detail_offer_button)
    public void onClickOfferButton() {
        Bundle bundle = new Bundle();
        // Uses the same "current_item" key that setExtraVariables reads.
        bundle.putSerializable("current_item", currentItem);
        navigate(R.id.baseItemDetailToVoucherSelection, bundle);
    }

    private void refresh(GlobalVariables globalVariables) {
        if (globalVariables == null) {
            LogMe.i(LOGTAG, "Global variables is null");
            return;
        }

        LogMe.i(LOGTAG, "Current item = " + currentItem);

        // The gift offer is shown only for services, and only when the site offers service gifts.
        offerButton.setVisibility(currentItem instanceof Service && globalVariables.websiteInfo.hasServiceGift() ? View.VISIBLE : View.GONE);

        // Products and loyalty cards relabel the book button to an add-to-basket label; other
        // types keep the text from the layout.
        if (currentItem instanceof Product || currentItem instanceof LoyaltyCard)
            bookButton.setText("Ajouter au panier");

        labelTextView.setText(currentItem.label);
        serviceDurationTextView.setText(currentItem.getStrDetail(globalVariables));

        finalPriceTextView.setText(currentItem.getStrFinalPrice(globalVariables));

        ImageKit.showImage(globalVariables.getImageUrl(currentItem), this, imageView, 0);
        // This local shadows the bound field, and the anonymous WebViewClient below captures this
        // local.
        WebView descriptionWebView = rootView.findViewById(R.id.service_detail_description);

        // The original price and the discount appear only for items with an internet price; OR-ing
        // STRIKE_THRU_TEXT_FLAG onto the existing paint flags strikes out the old price and keeps
        // the other flags.
        originalPriceTextView.setVisibility(currentItem.hasInternetPrice ? View.VISIBLE : View.GONE);
        discountTextView.setVisibility(currentItem.hasInternetPrice ? View.VISIBLE : View.GONE);
        if (currentItem.hasInternetPrice) {
            originalPriceTextView.setText(currentItem.getStrOriginalPrice(globalVariables));
            originalPriceTextView.setPaintFlags(originalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountTextView.setText(currentItem.getStrDiscount());
        }

        // Only a cure lists its component services, through an adapter built on
        // cure.cureToServices.
        if (currentItem instanceof Cure) {
            Cure cure = (Cure) currentItem;
            CureServiceListAdapter cureServiceListAdapter = new CureServiceListAdapter(this, cure.cureToServices, globalVariables);
            setAdapter(cureRecyclerView, cureServiceListAdapter);
        }

        // The description is the parent category's text followed by the item's text, with null
        // treated as empty; with both empty, e.g. "" and null, nothing is loaded into the WebView.
        String parentCategoryDescription = globalVariables.findParentCategory(currentItem).description;
        if (parentCategoryDescription == null) parentCategoryDescription = "";

        if (!TextUtils.isEmpty(parentCategoryDescription) || !TextUtils.isEmpty(currentItem.description)) {
            // Zero body margin and padding let the HTML line up with the surrounding native views.
            String descriptionHtml = "<body style=\"margin: 0; padding: 0\">" +
                    parentCategoryDescription +
                    (currentItem.description == null ? "" : currentItem.description) +
                    "</body>";
            descriptionWebView.loadData(descriptionHtml, "text/html; charset=utf-8", "UTF-8");
            descriptionWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The background is made transparent once the page has loaded, so the
                    // description blends into the layout.
                    descriptionWebView.setBackgroundColor(Color.TRANSPARENT);
                }
            });
        }
    }

    /**
     * Leaves currentItem unchanged when the fragment has no arguments.
     */
    public void setExtraVariables() {
        Bundle args = getArguments();
        if (args != null)
            currentItem = (BaseItem) args.getSerializable("current_item");
    }

    /**
     * A service passes only if the site allows online booking and the service is bookable on the
     * website, and a cure only if it is buyable there; every other type passes. On failure an
     * alert is shown whose action calls the site's phone number with spaces removed.
     */
    private boolean checkOkService() {
        boolean isOkService;
        if (currentItem instanceof Service) {
            Service service = (Service) currentItem;
            isOkService = (globalVariables.websiteInfo.onlineBooking() &&
                    service.isBookableOnWebSite);
        } else if (currentItem instanceof Cure) {
            isOkService = ((Cure) currentItem).isBuyableOnWebSite;
        } else {
            isOkService = true;
        }

        if (!isOkService) {
            Util.getAlertDialog(getContext(), R.string.popup_service_internet_not_available,
                    () -> Util.phone(getContext(), globalVariables.site.getPhoneNumberWithoutSpace())).show();
        }
        return isOkService;
    }

    private boolean checkOkProduct() {
        if (currentItem instanceof Product) {
            Product product = (Product) currentItem;

            // Online product payment must be enabled and the product buyable on the website; the
            // stock check runs only after that, and each failure shows its own toast.
            if (!globalVariables.websiteInfo.hasProductPayment() || !product.isBuyableOnWebSite) {
                MyApp.toastOnUiThread("Ce produit peut être uniquement acheté sur place");
                return false;
            }
            if (!product.hasStock()) {
                MyApp.toastOnUiThread("Ce produit est en cours d'approvisionnement, vous ne pouvez pas en commander pour le moment. Réessayez plus tard");
                return false;
            }
        }
        return true;
    }

    /**
     * A loyalty card passes only if it can be bought online, the user has no active card, and the
     * basket holds no card; other item types pass at once.
     */
    private boolean checkOkLoyaltyCard() {
        if (!(currentItem instanceof LoyaltyCard)) return true;

        /**
         * Vérifie si paiement en ligne disponible pour cartes fidélités
         * + si la carte de fidélité est buyable on web
         */
        if (!globalVariables.websiteInfo.hasLoyaltyCardPayment() ||
                !((LoyaltyCard) currentItem).isBuyableOnWebSite) {
            MyApp.toastOnUiThread("Cette carte peut être uniquement activée sur place.");
            return false;
        }

        if (globalVariables.activeLoyaltyCard != null) {
            MyApp.toastOnUiThread("Vous avez déjà une carte de fidélité active (" +
                    globalVariables.activeLoyaltyCard.label + "). Vous ne pouvez en avoir qu'une seule active à la fois");
            return false;
        }

        // A card already in the basket triggers a replace dialog whose confirm action swaps the
        // cards and opens the basket itself; the method still returns false, so onClickBookButton
        // does not add the card a second time.
        if (MyApp.getPrefKit().getSaleCalculation().getLoyaltyCard() != null) {
            SaleLoyaltyCard saleLoyaltyCard = MyApp.getPrefKit().getSaleCalculation().getLoyaltyCard();
            Util.getAlertDialog(getContext(), R.string.popup_loyalty_card_replace, () -> {
                MyApp.getPrefKit().getSaleCalculation().removePayableObject(saleLoyaltyCard);
                MyApp.getPrefKit().getSaleCalculation().addPayableObject(saleCurrentItem);
                selectTabBasket(false);
            }).show();
            return false;
        }

        return true;
    }
}
