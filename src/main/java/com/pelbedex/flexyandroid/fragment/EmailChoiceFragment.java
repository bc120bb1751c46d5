/*
 * Lets the user choose who receives a gift card taken from the fragment arguments: the customer's
 * own email or another person's name and email. Arguments are read first, then the loading state
 * lasts until the observed global variables are stored and refresh resets the choice. Each option
 * click goes through refreshChoice, which updates the ticks and shows either the customer email or
 * the other-person form. Confirming validates the choice and fields, writes the recipient into the
 * gift item, adds it to the sale calculation, logs the add-to-cart event and switches to the
 * basket tab.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

/**
 * Fragment pour choisir l'email sur lequel envoyé la carte cadeau
 */
public class EmailChoiceFragment extends CustomFragment {
    private static final String LOGTAG = "EmailChoiceFragment";
    View rootView;

    MainActivityViewModel mainActivityViewModel;

    /**
     * Null until the user picks; true for the customer's own email, false for another person.
     */
    Boolean isChoiceYourself;
    GlobalVariables globalVariables;
    /**
     * Read from the "current_item" argument; stays null when the fragment has no arguments.
     */
    GiftItem giftItemFromExtras;

    @BindView(R.id.email_choice_animation_view) LottieAnimationView myAnimationView;
    @BindView(R.id.email_choice_yourself_button) ImageButton yourselfButton;
    @BindView(R.id.email_choice_other_person_button) ImageButton otherPersonButton;
    @BindView(R.id.email_choice_other_person_container) View otherPersonContainerView;
    @BindView(R.id.email_choice_email_yourself) TextView yourselfEmailTextView;
    @BindView(R.id.email_choice_other_person_last_name) EditText otherPersonLastNameEditText;
    @BindView(R.id.email_choice_other_person_first_name) EditText otherPersonFirstNameEditText;
    @BindView(R.id.email_choice_other_person_email) EditText otherPersonEmailEditText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.email_choice_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The gift item is read from the arguments before the observer is registered.
        setExtraVariables();
        toggleIsLoading(true);
        // live data
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, (globalVariables) -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            // Stored before refresh because refreshChoice and makeControls read the customer from
            // this field.
            this.globalVariables = globalVariables;
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    private void refresh(GlobalVariables globalVariables) {
        // Plays the animation at half its normal speed.
        myAnimationView.setSpeed(0.5f);
        // Every update of the global variables clears the choice and hides both the customer email
        // and the other-person form.
        refreshChoice(null);


        LogMe.i(LOGTAG,"Customer = "+globalVariables.customer);
        // With no customer the text is empty; refreshChoice also keeps the line hidden in that
        // case.
        yourselfEmailTextView.setText(globalVariables.customer == null ? "" : globalVariables.customer.email);
    }

    public void setExtraVariables() {
        if (getArguments() != null) {
            giftItemFromExtras = (GiftItem) getArguments().getSerializable("current_item");
        }
        LogMe.dDebug(LOGTAG, "Arguments = " + getArguments() + "; CurrentGiftItem = " + giftItemFromExtras);
    }

    @OnClick(R.id.email_choice_yourself_button)
    public void onClickChoiceYourself(){
        refreshChoice(true);
    }

    @OnClick(R.id.email_choice_other_person_button)
    public void onClickChoiceOtherPerson(){
        refreshChoice(false);
    }

    @OnClick(R.id.email_choice_button)
    public void onClickAddToBasket(){
        if (!makeControls(true).isOk()) {
            return;
        }
        // This unboxing is reached only after makeControls has checked that a choice was made.
        if (isChoiceYourself) {
            // Own email: the customer object itself is handed to the gift item.
            giftItemFromExtras.setSendToMyEmail(globalVariables.customer);
        } else {
            // Another person: the raw text of the three fields, each checked as required by
            // makeControls.
            giftItemFromExtras.setSendToOtherEmail(otherPersonLastNameEditText.getText().toString(),
                    otherPersonFirstNameEditText.getText().toString(),otherPersonEmailEditText.getText().toString());
        }
        LogMe.i(LOGTAG,"is choice yourself: "+isChoiceYourself);
        LogMe.i(LOGTAG,"giftFromExtras = "+giftItemFromExtras);
        // The completed gift item joins the payable objects of the stored sale calculation, then
        // the add-to-cart event is logged.
        MyApp.getPrefKit().getSaleCalculation().addPayableObject(giftItemFromExtras);
        logEventsFireBase.logAddToCart(giftItemFromExtras);
        // go to the basket tab
        selectTabBasket(true);
    }

    public void refreshChoice(Boolean isChoiceYourself) {
        this.isChoiceYourself = isChoiceYourself;
        yourselfButton.setImageResource(isChoiceYourself != null && isChoiceYourself ? R.drawable.icon_tick : R.drawable.a_circle_border);
        otherPersonButton.setImageResource(isChoiceYourself == null || isChoiceYourself ? R.drawable.a_circle_border : R.drawable.icon_tick);
        // Example: with the choice true and no customer the email line stays GONE; with null or
        // false the && chain stops before reading globalVariables.
        yourselfEmailTextView.setVisibility(isChoiceYourself != null && isChoiceYourself && globalVariables.customer != null ? View.VISIBLE : View.GONE);
        // The other-person form is visible only when the choice is false.
        otherPersonContainerView.setVisibility(isChoiceYourself == null || isChoiceYourself ? View.GONE : View.VISIBLE);
    }

    /**
     * Le contrôle des champs obligatoire
     *
     * @param showErrorMessage : On affiche le message directement après l'appelle de la fonction?
     * @return les contrôles effectués
     */
    private Controls makeControls(boolean showErrorMessage) {
        Controls controls = new Controls();
        // Fails while neither option has been picked.
        controls.controlTrue("Vous devez choisir un destinataire", isChoiceYourself != null);
        // Sending to yourself needs a customer, whose email receives the voucher.
        controls.controlTrue("Vous devez être connecté pour recevoir le chèque cadeau", isChoiceYourself == null || !isChoiceYourself || globalVariables.customer != null);
       // The three fields are required only for another person; getText() + "" turns each Editable
       // into a String.
       if(isChoiceYourself != null && ! isChoiceYourself){
           controls.controlRequired(" le nom du destinataire", otherPersonLastNameEditText.getText() + "");
           controls.controlRequired(" le prénom du destinataire", otherPersonFirstNameEditText.getText() + "");
           controls.controlRequired(" l'email du destinataire", otherPersonEmailEditText.getText() + "");
       }
        if (showErrorMessage) {
            controls.showErrorMessage();
        }
        // return controls
        return controls;
    }
}
