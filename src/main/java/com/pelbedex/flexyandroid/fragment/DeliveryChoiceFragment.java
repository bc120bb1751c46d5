/*
 * Lets the user pick between on-site pickup and home delivery before payment. The fragment stays
 * in a loading state until global variables arrive from the view model. refresh then stores them,
 * clears any choice and shows or hides the home option. A click on either option's button or label
 * goes to refreshChoice, which keeps isOnSite, the tick icons, the button text and the shipping
 * label in step. Confirming checks that a choice exists, then navigates to card payment or to
 * address choice.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

/**
 * Fragment pour choisir son mode de livraison
 */
public class DeliveryChoiceFragment extends CustomFragment {
    private static final String LOGTAG = "DeliveryChoiceFragment";
    View rootView;

    MainActivityViewModel mainActivityViewModel;
    private GlobalVariables globalVariables;
    /**
     * Three states: null until the user picks, true for on site, false for home delivery; each
     * refresh sets it back to null.
     */
    Boolean isOnSite;

    @BindView(R.id.delivery_choice_at_home_button) ImageButton atHomeButton;
    @BindView(R.id.delivery_choice_on_site_button) ImageButton onSiteButton;
    @BindView(R.id.delivery_choice_button) Button button;
    @BindView(R.id.delivery_choice_at_home_label) TextView atHomeTextView;
    @BindView(R.id.delivery_choice_at_home_group) Group atHomeGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.delivery_choice_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is obtained
        // here once the views are bound.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The loading indicator stays on until the observer first delivers global variables.
        toggleIsLoading(true);
        // live data
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, (globalVariables) -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    //Click listener on buttons choice
    @OnClick({R.id.delivery_choice_at_home_button, R.id.delivery_choice_at_home_label})
    public void refreshAtHomeButton() {
        refreshChoice(false);
    }

    @OnClick({R.id.delivery_choice_on_site_button, R.id.delivery_choice_on_site_label})
    public void refreshOnSiteButton() {
        refreshChoice(true);
    }

    /**
     * Refresh GlobalVariables data display
     *
     * @param globalVariables globalVariables to load
     */
    private void refresh(GlobalVariables globalVariables) {
        this.globalVariables = globalVariables;
        // Passing null clears any earlier choice, so every update of the global variables leaves
        // neither option ticked.
        refreshChoice(null);
        // product delivery
        atHomeGroup.setVisibility(globalVariables.websiteInfo.hasProductDelivery() ? View.VISIBLE : View.GONE);
    }

    /**
     * Refresh UI when a delivery choice changes its status
     *
     * @param isOnSite is on site choice ?
     */
    public void refreshChoice(Boolean isOnSite) {
        // Clicks that come before the first global variables are ignored and leave isOnSite null;
        // the shipping label below needs those variables to format the price.
        if (globalVariables == null) {
            return;
        }
        this.isOnSite = isOnSite;
        // Example: true ticks on site and shows "Procéder au paiement"; false ticks home and asks
        // for a delivery address; null leaves both circles and shows the payment text.
        onSiteButton.setImageResource(isOnSite != null && isOnSite ? R.drawable.icon_tick : R.drawable.a_circle_border);
        atHomeButton.setImageResource(this.isOnSite == null || this.isOnSite ? R.drawable.a_circle_border : R.drawable.icon_tick);
        button.setText(isOnSite != null && !isOnSite ? "Ajouter une adresse de livraison" : "Procéder au paiement");
        // shipping cost label
        atHomeTextView.setText("Livré chez vous (Frais de port: +" + StringKit.getStrPrice(MyApp.getPrefKit().getSaleCalculation().getProductShippingSimulation(), globalVariables) + ")");
    }

    /**
     * When we click on confirmation btn
     */
    @OnClick(R.id.delivery_choice_button)
    public void onConfirm() {
        // makeControls checks isOnSite != null; the unboxing of isOnSite just below relies on that
        // check passing, since a null would throw.
        if (!makeControls(true).isOk()) {
            return;
        }
        if (isOnSite) {
            // An address given before for home delivery no longer applies.
            MyApp.getPrefKit().getSaleCalculation().setAddressToDeliver(null);
            navigate(R.id.deliveryChoiceToCardPayment);
        } else {
            // Home delivery goes on to pick an address and keeps any address already set in the
            // sale calculation.
            navigate(R.id.deliveryChoiceToAddressChoice);
        }
    }

    /**
     * Le contrôle des champs obligatoire
     *
     * @param showErrorMessage : On affiche le message directement après l'appelle de la fonction?
     * @return les contrôles effectués
     */
    private Controls makeControls(boolean showErrorMessage) {
        // A new Controls object is built on each call, so results never carry over between
        // confirmations.
        Controls controls = new Controls();
        controls.controlTrue("Vous devez définir un mode de livraison", isOnSite != null);
        if (showErrorMessage) {
            controls.showErrorMessage();
        }
        // return controls
        return controls;
    }
}
