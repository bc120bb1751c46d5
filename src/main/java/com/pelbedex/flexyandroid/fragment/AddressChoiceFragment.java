/*
 * Collects contact and delivery address details for the sale. It fills a form from the customer in
 * the shared GlobalVariables. On confirm, it validates the form, copies the fields back into that
 * same customer, and hands the customer to the sale calculation before navigating to card payment.
 * Unlike the account screen, it observes the global variables already held instead of asking for a
 * customer refresh first. refresh must have set the customer field before onConfirm can store
 * anything.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class AddressChoiceFragment extends CustomFragment {

    private static final String LOGTAG = AddressChoiceFragment.class.getSimpleName();

    @BindView(R.id.address_choice_last_name) MyEditText lastNameEditText;
    @BindView(R.id.address_choice_first_name) MyEditText firstNameEditText;
    @BindView(R.id.address_choice_email) MyEditText emailEditText;
    @BindView(R.id.address_choice_phone_number) MyEditText phoneNumberEditText;

    @BindView(R.id.address_choice_address1) MyEditText address1EditText;
    @BindView(R.id.address_choice_address2) MyEditText address2EditText;
    @BindView(R.id.address_choice_zipcode) MyEditText zipcodeEditText;
    @BindView(R.id.address_choice_city) MyEditText cityEditText;

    @BindView(R.id.address_choice_button) Button button;

    boolean isLoading;
    View rootView;
    /**
     * The same object as globalVariables.customer at the last refresh, not a copy. onConfirm
     * writes the edited values into it.
     */
    Customer customer;
    MainActivityViewModel mainActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.address_choice_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The loading state stays on until the observer first delivers global variables.
        toggleIsLoading(true);

        // No refreshCustomerInfo call here, so the form shows whatever customer data is already
        // held.
        mainActivityViewModel.getGlobalVariablesLiveData()
                .observeAll(this, globalVariables -> {

            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    @OnClick(R.id.address_choice_button)
    public void onConfirm() {

        // makeControls(true) shows its own error, so failing input leaves the form unchanged and
        // stays on this screen.
        if (!makeControls(true).isOk()) return;

        // These assignments change the shared customer object itself, so anything else holding the
        // same GlobalVariables sees the edited values too. The phone is kept as typed.
        customer.lastName = "" + lastNameEditText;
        customer.firstName = "" + firstNameEditText;
        customer.email = "" + emailEditText;
        customer.phone = "" + phoneNumberEditText;

        customer.address1 = "" + address1EditText;
        customer.address2 = "" + address2EditText;
        customer.postCode = "" + zipcodeEditText;
        customer.city = "" + cityEditText;

        // The one customer object is passed both as the delivery address and as the customer info.
        MyApp.getPrefKit().getSaleCalculation().setAddressToDeliver(customer);
        MyApp.getPrefKit().getSaleCalculation().setCustomerInfo(customer);

        // Navigation happens only after both values have been handed to the sale calculation.
        navigate(R.id.addressChoiceToCardPayment);
    }

    /**
     * Overwrites every field with the customer's stored values each time the observer fires.
     */
    private void refresh(GlobalVariables globalVariables) {

        Customer customer = globalVariables.customer;
        this.customer = customer;
        lastNameEditText.setText(customer.lastName);
        firstNameEditText.setText(this.customer.firstName);
        emailEditText.setText(this.customer.email);
        phoneNumberEditText.setText(this.customer.phone);

        address1EditText.setText(this.customer.address1);
        address2EditText.setText(this.customer.address2);
        zipcodeEditText.setText(this.customer.postCode);
        cityEditText.setText(this.customer.city);
    }

    private Controls makeControls(boolean isShowError) {

        Controls controls = new Controls();
        controls.controlRequired("un nom", "" + lastNameEditText);
        controls.controlRequired("un pr\u00e9nom", "" + firstNameEditText);
        controls.controlRequired("un email", "" + emailEditText);
        controls.controlRequired("un t\u00e9l\u00e9phone", "" + phoneNumberEditText);

        controls.controlRequired("une adresse", "" + address1EditText);
        controls.controlRequired("un code postal", "" + zipcodeEditText);
        controls.controlRequired("une ville", "" + cityEditText);

        controls.controlEmail("" + emailEditText);
        controls.controlPhone("" + phoneNumberEditText);

        // The only caller passes true.
        if (isShowError) controls.showErrorMessage();
        return controls;
    }
}
