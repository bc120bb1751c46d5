/*
 * Lets the user set a gift voucher's title, message and amount, then sends it on to the email
 * choice screen. An optional Service in the "current_item" argument decides the mode. With none,
 * the voucher has a free amount: the user picks an image from a horizontal list and types a price.
 * With one, the price is fixed to the service's and the service's image is shown instead. Screen
 * setup waits for global variables from the view model, and price-label updates return early until
 * the observer delivers them. The button validates the fields, builds a GiftItem and navigates
 * with it under "current_item".
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.GiftImageAdapter;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.ImageInterface;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.List;

public class VoucherCreationFragment extends CustomFragment {

    /**
     * Tag passed to every LogMe call in this class.
     */
    private static final String LOGTAG = VoucherCreationFragment.class.getSimpleName();
    /**
     * The ButterKnife-bound fields are package-private so the binding class in this package can
     * assign and clear them.
     */
    @BindView(R.id.voucher_creation_horizontal_grid_view)
    RecyclerView myHorizontalGridView;
    @BindView(R.id.voucher_creation_image_view)
    ImageView myImageView;
    @BindView(R.id.voucher_creation_image_view_service)
    ImageView myServiceImageView;
    @BindView(R.id.voucher_creation_edit_text_1)
    MyEditText titleEditText;
    @BindView(R.id.voucher_creation_edit_text_2)
    MyEditText messageEditText;
    @BindView(R.id.voucher_creation_edit_text_3)
    MyEditText priceEditText;
    @BindView(R.id.voucher_creation_price)
    TextView priceTextView;
    @BindView(R.id.voucher_creation_date)
    TextView dateTextView;
    @BindView(R.id.voucher_creation_content)
    NestedScrollView scrollView;
    @BindView(R.id.voucher_creation_button)
    Button button;
    @BindView(R.id.voucher_creation_text_view_2)
    TextView amountTextView;

    /**
     * Set in onCreateView; its global-variables live data drives refresh.
     */
    MainActivityViewModel mainActivityViewModel;

    /**
     * Null for a free-amount voucher and set from the "current_item" argument for a service
     * voucher; most branches below switch on it.
     */
    Service currentServiceFromExtras;
    /**
     * Set only by refreshActiveGiftImage, so it stays null until an image is picked or the first
     * list item is preselected.
     */
    ImageInterface currentImage;
    /**
     * Null until the first observer callback; updatePriceTextView checks it before formatting.
     */
    GlobalVariables globalVariables;
    View rootView;

    public VoucherCreationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.voucher_creation_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // ViewModelProviders.of(this) scopes the view model to this fragment, not to the activity.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are read first because refresh depends on currentServiceFromExtras.
        setExtraVariables();
        toggleIsLoading(true);
        priceTextView.setText("");
        // This default fires onPriceEditChange through the binding's watcher; globalVariables is
        // still null on first display, so the label stays empty until refresh calls
        // updatePriceTextView.
        priceEditText.setText("50");
        // Loading stays visible until global variables arrive; each callback reruns refresh with
        // the value it is given and then hides the loading state.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    private void refresh(GlobalVariables globalVariables) {
        this.globalVariables = globalVariables;

        // True only for a service voucher whose preview URL is empty; for example, no service
        // gives false, so the main image view is shown.
        boolean displayNoImageService = currentServiceFromExtras != null && TextUtils.isEmpty(currentServiceFromExtras.getImageUrlPreview(globalVariables));

        // The two image views are mutually exclusive: exactly one of them is VISIBLE.
        myServiceImageView.setVisibility(displayNoImageService ? View.VISIBLE : View.GONE);
        myImageView.setVisibility(!displayNoImageService ? View.VISIBLE : View.GONE);

        java.util.Date todayValidationDate = StringKit.getValidationDate();
        String dateUx = StringKit.convertToDateUx(todayValidationDate);
        dateTextView.setText(dateUx);
        // Formats the price that was set before the globals arrived, now that the currency
        // settings are known.
        updatePriceTextView();
        amountTextView.setText("Valeur du chèque " + " (" + globalVariables.currency.symbol + ")");

        if (currentServiceFromExtras == null) {
            // Cas d'un chèque cadeau par montant
            // On montre les images
            List<ImageInterface> imageList = globalVariables.filterImages(globalVariables.getImageIds());
            GiftImageAdapter adapter = new GiftImageAdapter(this, imageList, globalVariables);
            // A span count of 1 with horizontal orientation lays the images out as a single
            // scrolling row.
            myHorizontalGridView.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
            myHorizontalGridView.setAdapter(adapter);
            // Set on item click listener
            adapter.setItemClickListener((image, action) -> {
                onItemClick(globalVariables, image, action);
            });

            // Preselects the first image so currentImage is set without a click; an empty list
            // leaves it unchanged.
            if (imageList.size() > 0) {
                refreshActiveGiftImage(globalVariables, imageList.get(0));
            }
        } else {
            // Cas d'un chèque service
            //  On cache la liste horizontale
            myHorizontalGridView.setVisibility(View.GONE);

            // Pas d'image pour le service
            if (displayNoImageService) {
                // A placeholder drawable stands in for the missing service image.
                ImageKit.showImage(MyApp.getResourceDrawable(R.drawable.a_button_unselected), getActivity(), myServiceImageView, 80, true);
            } else {
                // On montre l'image du service
                ImageKit.showImage(currentServiceFromExtras.getImageUrlPreview(globalVariables), getActivity(), myImageView, 80, true);
            }

            // The service fixes the price, so the field is made read-only.
            priceEditText.setEnabled(false);
            String str = StringKit.getStrPrice(currentServiceFromExtras.getFinalPrice(), "");
            // This setText fires onPriceEditChange, which writes a formatted price into
            // priceTextView; the label on the next line must come after it, or the watcher would
            // overwrite the service's label.
            priceEditText.setText(str);
            priceTextView.setText(currentServiceFromExtras.getLabel());
            // setTextSize(float) takes scaled pixels, so the service label is shown at 16sp.
            priceTextView.setTextSize(16);
        }
    }

    public void setExtraVariables() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "current_item" argument must be a Service or absent; a missing bundle or key
            // leaves the field null.
            currentServiceFromExtras = (Service) bundle.getSerializable("current_item");
        }
        LogMe.dDebug(LOGTAG, "Arguments = " + bundle + "; CurrentService = " + currentServiceFromExtras);
    }

    private void onItemClick(GlobalVariables globalVariables, ImageInterface image, String action) {
        LogMe.i(LOGTAG, "Click on image " + image);
        refreshActiveGiftImage(globalVariables, image);
    }

    /**
     * Formats the price field's string form with the current currency settings. Text that is not
     * an amount, empty included, clears the label. Nothing happens until global variables arrive.
     */
    private void updatePriceTextView() {
        if (globalVariables == null) {
            LogMe.e(LOGTAG, "VoucherCreationFragment@onPriceEditChange: Global variables is null!!");
            return;
        }
        // Concatenating with "" uses the field's toString() as the string to check and parse.
        String priceSequence = priceEditText + "";
        // For example, a string that isAmount rejects, such as an empty one, clears the label
        // instead of leaving a stale price.
        if (!new Controls().isAmount(priceSequence)) {
            priceTextView.setText("");
        } else {
            float price = StringKit.parseFloat(priceSequence);
            priceTextView.setText(StringKit.getStrPrice(price, globalVariables));
        }
    }

    /**
     * TEXT_CHANGED ties this method to the watcher's onTextChanged, so it runs on every edit,
     * including the setText calls made in code.
     */
    @OnTextChanged(value = R.id.voucher_creation_edit_text_3, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPriceEditChange(Editable s) {
        updatePriceTextView();
    }

    /**
     * Records the chosen image for onGoToEmailChoice and loads its URL into the main image view.
     */
    private void refreshActiveGiftImage(GlobalVariables globalVariables, ImageInterface currentModel) {
        currentImage = currentModel;
        ImageKit.showImage(currentImage.getUrl(), getActivity(), myImageView, 80, true);
        LogMe.i(LOGTAG, "Url =" + currentImage.getUrl());
    }

    @OnClick(R.id.voucher_creation_button)
    public void onGoToEmailChoice() {
        // Passing true shows the collected error messages, so a failed check both tells the user
        // and stops here.
        Controls controls = makeControls(true);
        if (!controls.isOk()) {
            return;
        }
        GiftItem giftItem;
        if (currentServiceFromExtras == null) {
            // The price is parsed again from the field, not taken from the label; the URL comes
            // from currentImage, the last image picked or preselected.
            giftItem = GiftItem.createGiftItemAmountEmail(StringKit.parseFloat(priceEditText + ""), titleEditText + "", messageEditText + "", currentImage.getUrl());
            // Only the free-amount path calls this on the new item.
            giftItem.fixImageUrlForPayment();
            LogMe.d(LOGTAG, "Url = " + currentImage.getUrl());
        } else {
            // A service voucher takes its price from the service, so only the title and message
            // come from the fields.
            giftItem = GiftItem.createGiftItemServiceEmail(currentServiceFromExtras, titleEditText + "", messageEditText + "");
        }

        Bundle bundle = new Bundle();
        // This is the key this fragment reads its own argument from, but here it carries a
        // GiftItem instead of a Service.
        bundle.putSerializable("current_item", giftItem);
        navigate(R.id.voucherCreationToEmailChoice, bundle);
    }

    // == Controls
    private Controls makeControls(boolean showMessage) {
        // For a service voucher no check is added, because its price comes from the service.
        Controls controls = new Controls();

        // Only a free-amount voucher has a typed price to validate: the required check first, then
        // the amount format.
        if (currentServiceFromExtras == null) {
            // Cas d'un chèque cadeau à montant libre
            controls.controlRequired("un montant à offrir", priceEditText + "");
            controls.controlAmount(priceEditText + "");
        }

        if (showMessage) {
            // Messages are shown only on request; the caller reads isOk either way.
            controls.showErrorMessage();
        }
        return controls;
    }
}
