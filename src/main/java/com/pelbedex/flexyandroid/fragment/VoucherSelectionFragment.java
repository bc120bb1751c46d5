/*
 * Shows the screen where the user picks how to send a gift voucher, by email or by shipping, and
 * moves on to the matching destination. onViewCreated first reads an optional Service from the
 * arguments, then waits for the view model's global variables. Each delivery is stored in a field,
 * passed to refresh, and clears the loading state. refresh shows or hides each option group from
 * the site flags and picks the header: an animated euro, a currency symbol, or a price-tag icon
 * when a service was passed. The email click handler reads globalVariables, which is assigned only
 * inside that observer.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GifDrawableImageViewTarget;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;

public class VoucherSelectionFragment extends CustomFragment {
    private static final String LOGTAG = VoucherSelectionFragment.class.getSimpleName();

    View rootView;
    GlobalVariables globalVariables;
    /**
     * Set from the "current_item" argument. It stays null when there are no arguments or no such
     * key, and that null selects the generic-voucher path in both refresh and the email click.
     */
    Service currentServiceFromExtras;

    MainActivityViewModel mainActivityViewModel;

    @BindView(R.id.voucher_selection_image_view)
    ImageView myImageView;

    @BindView(R.id.voucher_selection_animation_view)
    LottieAnimationView myAnimationView;

    @BindView(R.id.voucher_selection_shipping_group)
    Group shippingGroup;

    @BindView(R.id.voucher_selection_email_group)
    Group emailGroup;

    @BindView(R.id.voucher_selection_text_view)
    TextView currencyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.voucher_selection_fragment, container, false);

        ButterKnife.bind(this, rootView);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is a separate
        // instance from any view model the host activity holds.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are read before the observer is registered because refresh branches on
        // currentServiceFromExtras.
        setExtraVariables();
        // Loading stays on until the first global variables arrive in the callback below.
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariablesResponse -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            globalVariables = globalVariablesResponse;
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    private void refresh(GlobalVariables globalVariables) {
        // Each option group is visible only when its website flag is true; otherwise it is GONE
        // and takes no layout space.
        shippingGroup.setVisibility(globalVariables.websiteInfo.hasGiftItemDelivery() ? View.VISIBLE : View.GONE);
        emailGroup.setVisibility(globalVariables.websiteInfo.hasGiftItemMail() ? View.VISIBLE : View.GONE);

        // Without a service the header shows the currency; with a service it shows a price-tag
        // icon.
        if (currentServiceFromExtras == null) {
            if (globalVariables.currency.isEuro()) {
                myImageView.setVisibility(View.VISIBLE);
                currencyTextView.setVisibility(View.GONE);
                // The euro is an image loaded through Glide into a custom target, while the text
                // view is hidden.
                Glide
                        .with(this)
                        .load(R.drawable.euro)
                        .into(new GifDrawableImageViewTarget(myImageView, 1));
            } else {
                // Any other currency is shown as its symbol text, and the image view is hidden.
                currencyTextView.setText(globalVariables.currency.getSymbolStr());
                myImageView.setVisibility(View.GONE);
                currencyTextView.setVisibility(View.VISIBLE);
            }
        } else {
            myImageView.setVisibility(View.VISIBLE);
            currencyTextView.setVisibility(View.GONE);
            myImageView.setImageResource(R.drawable.icon_price_tag);
        }
    }

    public void setExtraVariables() {
        // getArguments() returns null when the fragment was created without a bundle, so the
        // service stays null.
        Bundle extras = getArguments();
        if (extras != null) {
            currentServiceFromExtras = (Service) extras.getSerializable("current_item");
        }
        LogMe.dDebug(LOGTAG, "Arguments = " + extras + "; CurrentService = " + currentServiceFromExtras);
    }

    @OnClick(R.id.voucher_selection_email_button)
    public void onClickGoToVoucherCreation() {
        Bundle args = new Bundle();
        // The service is forwarded even when null, so the next screen sees the same missing
        // service.
        args.putSerializable("current_item", currentServiceFromExtras);

        // A generic voucher, with no service, needs at least one gift image left after filtering.
        // If that list is empty, an OK dialog is shown instead of navigating.
        if (currentServiceFromExtras == null && globalVariables.filterImages(globalVariables.getImageIds()).isEmpty()) {
            Util.getOkDialog(getContext(), R.string.gift_unavailable_message).show();
        } else {
            navigate(R.id.voucherSelectionToVoucherCreation, args);
        }
    }

    @OnClick(R.id.voucher_selection_shipping_button)
    public void onClickGoToVoucherDelivery() {
        Bundle args = new Bundle();
        args.putSerializable("current_item", currentServiceFromExtras);
        // Shipping has no image check and always navigates with the same argument.
        navigate(R.id.voucherSelectionToVoucherDelivery, args);
    }
}
