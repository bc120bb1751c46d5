/*
 * Collects a comment and an amount for a voucher sent by delivery, then adds the resulting
 * GiftItem to the basket. As on the creation screen, an optional Service in the "current_item"
 * argument turns a free-amount voucher into a service voucher with a fixed, read-only price. A
 * TextWatcher attached in code keeps the price label current but does nothing until global
 * variables arrive from the view model. refresh then stores them and rewrites the field so the
 * watcher formats it. The button validates the price, builds the item, records it in the stored
 * sale calculation and switches to the basket tab.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

public class VoucherDeliveryFragment extends CustomFragment {


    private static final String LOGTAG = VoucherDeliveryFragment.class.getSimpleName();



    /**
     * The bound fields are package-private for the binding class, which binds views only and
     * attaches no price watcher.
     */
    @BindView(R.id.voucher_delivery_comment)
    EditText commentEditText;
    @BindView(R.id.voucher_delivery_price)
    EditText priceEditText;
    @BindView(R.id.voucher_delivery_date_text_view)
    TextView dateTextView;
    @BindView(R.id.voucher_delivery_price_text_view)
    TextView priceTextView;
    @BindView(R.id.voucher_delivery_button)
    Button button;
    @BindView(R.id.voucher_delivery_text_view_3)
    TextView amountTextView;
    MainActivityViewModel mainActivityViewModel;
    View rootView;
    Service currentServiceFromExtras;
    /**
     * Null until the observer's first callback; the watcher checks it before formatting.
     */
    private GlobalVariables globalVariables;


    public VoucherDeliveryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.voucher_delivery_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // Scoped to this fragment, as on the creation screen.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read first so refresh knows whether this is a service voucher.
        setExtraVariables();
        toggleIsLoading(true);
        // Attaches the price watcher in code and sets the default of 50. That default passes
        // through while globalVariables is still null, so the label stays empty until refresh.
        addOnTextChanged();

        // Each callback refreshes with the delivered globals and then hides the loading state.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
            toggleIsLoading(false);
        });

    }


    public void setExtraVariables() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentServiceFromExtras = (Service) bundle.getSerializable("current_item");
        }
        LogMe.dDebug(LOGTAG, "Arguments = "+bundle + "; CurrentService = "+ currentServiceFromExtras);
    }

    /**
     * The setText below fills the price label, through the watcher: the service's price, or for a
     * free amount the amount already in the field.
     */
    private void refresh(GlobalVariables globalVariables) {
        this.globalVariables = globalVariables;
        java.util.Date todayValidationDate= StringKit.getValidationDate();
        String dateUx=StringKit.convertToDateUx(todayValidationDate);
        dateTextView.setText(dateUx);
        amountTextView.setText("Valeur du chèque " + " (" + globalVariables.currency.symbol + ")");
        // Service
        if (currentServiceFromExtras != null) {
            String str=  StringKit.getStrPrice(currentServiceFromExtras.getFinalPrice(),"");
            // Fires the watcher, which now has the globals and formats the service price into the
            // label.
            priceEditText.setText(str);
            priceEditText.setEnabled(false);
        } else {
            priceEditText.setText(priceEditText.getText().toString());
        }
    }

    @OnClick(R.id.voucher_delivery_button)
    public void onGoToBasket() {
        // As on the creation screen, true shows validation messages, and a failure stops here.
        Controls controls = makeControls(true);
        if (!controls.isOk()) {
            return;
        }

        GiftItem giftItem;
        if (currentServiceFromExtras == null) {
            // Parsed again from the field's text; a service voucher takes its price from the
            // service instead.
            float price = StringKit.parseFloat(priceEditText.getText().toString());
            giftItem = GiftItem.createGiftItemAmountDelivery(price, commentEditText.getText().toString());
        } else {
            giftItem = GiftItem.createGiftItemServiceDelivery(currentServiceFromExtras, commentEditText.getText().toString());
        }
        // The item goes into the sale calculation held by the preferences kit, before the event is
        // logged and the basket tab is selected.
        MyApp.getPrefKit().getSaleCalculation().addPayableObject(giftItem);

        // Log Firebase
        logEventsFireBase.logAddToCart(giftItem);

        selectTabBasket(true);

    }

    private void addOnTextChanged() {
        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Returns early until refresh has stored the globals that the currency formatting
                // needs.
                if (globalVariables == null) {
                    LogMe.e(LOGTAG, "VoucherDeliveryFragment@onTextChanged: Global variables is null!!");
                    return;
                }
                // Reads the field's own text; the s parameter carries the same content.
                String priceSequence = priceEditText.getText().toString();
                // For example, an empty field fails isAmount and clears the label, while "50" is
                // parsed and formatted with the currency settings.
                if (!new Controls().isAmount(priceSequence)) {
                    priceTextView.setText("");
                } else {
                    float price = StringKit.parseFloat(priceSequence);
                    priceTextView.setText(StringKit.getStrPrice(price,globalVariables));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the listener is attached so that the watcher receives it.
        priceEditText.setText("50");
    }


    // == Controls
    private Controls makeControls(boolean showMessage) {
        // Only a free-amount voucher is checked; a service's price is fixed and gets no checks
        // here.
        Controls controls = new Controls();

        if(currentServiceFromExtras==null){
            // Cas d'un chèque cadeau à montant libre
            controls.controlRequired("un montant à offrir", priceEditText.getText().toString());
            controls.controlAmount(priceEditText.getText().toString());
        }

        if (showMessage) {
            controls.showErrorMessage();
        }
        return controls;
    }
}
