/*
 * Shows and edits the account data of the customer held in GlobalVariables. When the view is
 * created, it asks the view model to refresh customer info, fills the form from the
 * GlobalVariables that arrive, and keeps that object for the click handlers. Saving first
 * validates the form and sends a RegisterCustomer built from the fields. Only when that succeeds
 * does it post the three opt-in checkboxes, and only when that succeeds does it reload customer
 * info and go back. The birthday is written and read as dd/MM/yyyy, both in the picker and on
 * save.
 */
package com.pelbedex.flexyandroid.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Base;
import com.pelbedex.flexyandroid.model.BaseResponseOnAction;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.model.OptInOut;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.ViewKit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AccountFragment extends CustomFragment {

    private static final String LOGTAG = AccountFragment.class.getSimpleName();

    @BindView(R.id.account_description_rgpd) TextView accountDescription2TextView;
    @BindView(R.id.account_last_name) MyEditText lastNameEditText;
    @BindView(R.id.account_first_name) MyEditText firstNameEditText;
    @BindView(R.id.account_email) MyEditText emailEditText;
    @BindView(R.id.account_phone_number) MyEditText phoneNumberEditText;

    @BindView(R.id.account_birthday_date) MyEditText birthdayEditText;
    @BindView(R.id.account_address_1) MyEditText address1EditText;
    @BindView(R.id.account_address_2) MyEditText address2EditText;
    @BindView(R.id.account_zipcode) MyEditText zipcodeEditText;
    @BindView(R.id.account_city) MyEditText cityEditText;

    @BindView(R.id.account_checkbox_sms) CheckBox smsCheckbox;
    @BindView(R.id.account_checkbox_notification) CheckBox notificationCheckbox;
    @BindView(R.id.account_checkbox_email) CheckBox emailCheckbox;
    @BindView(R.id.account_checkbox_general_conditions) CheckBox generalConditionsCheckbox;

    View rootView;
    /**
     * Null until the first refresh. Both click handlers return early while it is null, so taps
     * made before customer data arrives do nothing.
     */
    GlobalVariables globalVariables;
    /**
     * Obtained with ViewModelProviders.of(this), so the instance is scoped to this fragment rather
     * than to its activity.
     */
    MainActivityViewModel mainActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.account_fragment, container, false);
        // Binding right after inflation sets every @BindView field before onViewCreated runs.
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The loading state stays on until the observer below first delivers customer data.
        toggleIsLoading(true);

        // Whenever this observer fires, refresh overwrites the form with the stored customer data,
        // so anything typed since is replaced.
        mainActivityViewModel.getGlobalVariablesLiveData()
                .refreshCustomerInfo()
                .observeAll(this, globalVariables -> {

            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
            toggleIsLoading(false);
        });

        // The mode is set on the activity's window, so it stays in effect after this fragment is
        // gone unless other code changes it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Fills the form from globalVariables.customer, which must be set on the value passed in, and
     * stores globalVariables for the click handlers.
     */
    private void refresh(GlobalVariables globalVariables) {
        accountDescription2TextView.setText(ViewKit.fromHtml(getResources().getString(R.string.account_description_2)));
        generalConditionsCheckbox.setText(ViewKit.fromHtml(getResources().getString(R.string.general_conditions_checkbox)));
        this.globalVariables = globalVariables;
        Customer customer = globalVariables.customer;
        lastNameEditText.setText(customer.lastName);
        firstNameEditText.setText(customer.firstName);
        emailEditText.setText(customer.email);
        // A null birth date leaves the field empty; otherwise the stored value is converted by
        // StringKit before display.
        birthdayEditText.setText(customer.birthDate == null ? "" : StringKit.convertToDateUx(StringKit.convertToDate(customer.birthDate)));
        phoneNumberEditText.setText(customer.phone);
        address1EditText.setText(customer.address1);
        address2EditText.setText(customer.address2);
        zipcodeEditText.setText(customer.postCode);
        cityEditText.setText(customer.city);

        // Without opt-in data, the three checkboxes keep whatever state they already had.
        if (customer.optInOut != null) {
            smsCheckbox.setChecked(customer.optInOut.isSmsCampaignAllowed);
            notificationCheckbox.setChecked(customer.optInOut.isNotificationCampaignAllowed);
            emailCheckbox.setChecked(customer.optInOut.isEmailCampaignAllowed);
        }

        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
        // DatePickerDialog months run 0 to 11 and Joda months 1 to 12, hence month + 1. Picking 5
        // March 1990 delivers month 2, builds DateTime(1990, 3, 5, 12, 0) and prints 05/03/1990.
        DatePickerDialog.OnDateSetListener dateListener = (datePicker, year, month, day) ->
                birthdayEditText.setText(formatter.print(new DateTime(year, month + 1, day, 12, 0)));

        // Each refresh installs a new listener that replaces the previous one, so one opener is
        // active at a time.
        birthdayEditText.setOnClickListener(v -> {
            DateTime dateTime;
            // The field is read through its toString() value. When that value is empty, the picker
            // opens 18 years before today.
            if (TextUtils.isEmpty("" + birthdayEditText)) dateTime = new DateTime().plusYears(-18);
            else {
                // Otherwise the picker starts on the field's date. Text that does not match
                // dd/MM/yyyy makes parseDateTime throw an IllegalArgumentException.
                dateTime = formatter.parseDateTime("" + birthdayEditText);
            }
            DatePickerDialog dialog = new DatePickerDialog(
                    getActivity(),
                    AlertDialog.THEME_HOLO_DARK,
                    dateListener,
                    dateTime.getYear(),
                    dateTime.getMonthOfYear() - 1,
                    dateTime.getDayOfMonth());
            dialog.show();
        });
    }

    @OnClick(R.id.account_description_rgpd)
    public void onClickRgpd() {

        // Nothing opens before customer data has loaded.
        if (globalVariables == null) return;
        openRgpd(globalVariables);
    }

    @OnClick(R.id.account_button)
    public void onClick() {

        // makeControls(true) shows its own error message, so a failed check simply returns here.
        if (globalVariables == null || !makeControls(true).isOk()) return;
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
        Long birthDate = null;
        if (!TextUtils.isEmpty("" + birthdayEditText)) {
            // The date is parsed at midnight in the default time zone and moved to noon. For
            // example, 05/03/1990 is sent as the millis of 1990-03-05T12:00 local time, so a zone
            // shift of under 12 hours keeps the same calendar day. An empty field sends a null
            // birth date.
            birthDate = formatter.parseDateTime("" + birthdayEditText).plusHours(12).getMillis();
        }

        RegisterCustomer registerCustomer = new RegisterCustomer();
        // The id comes from the customer stored at refresh, which ties the update to that record.
        registerCustomer.id = globalVariables.customer.id;
        registerCustomer.lastName = "" + lastNameEditText;
        registerCustomer.firstName = "" + firstNameEditText;
        registerCustomer.email = "" + emailEditText;
        // Spaces are stripped from the phone, so "06 12 34 56 78" is sent as "0612345678".
        registerCustomer.phone = ("" + phoneNumberEditText).replace(" ", "");
        registerCustomer.birthDate = birthDate;

        registerCustomer.address1 = "" + address1EditText;
        registerCustomer.address2 = "" + address2EditText;
        registerCustomer.postCode = "" + zipcodeEditText;
        registerCustomer.city = "" + cityEditText;
        registerCustomer.isCGVAccepted = generalConditionsCheckbox.isChecked();


        // Loading stays on through both calls and the reload. Only the innermost callback turns it
        // off.
        toggleIsLoading(true);

        // Inside the anonymous callbacks below, this refers to the callback object, so the
        // fragment is captured here to pass to observeOnce.
        AccountFragment that = this;

        new ApiResponse<BaseResponseOnAction>(false)
                .customCall(ApiResponse.getApi().saveAccount(registerCustomer),
                        new CustomFragmentApiInterface<BaseResponseOnAction>() {
                            @Override
                            public void onSuccess(BaseResponseOnAction data) {

                                LogMe.i(LOGTAG, "saveAccount : " + data);
                                // Opt-in choices are read from the checkboxes when the save
                                // succeeds, not when the button was pressed.
                                OptInOut optInOut = new OptInOut(globalVariables.customer.id,
                                        smsCheckbox.isChecked(),
                                        notificationCheckbox.isChecked(),
                                        emailCheckbox.isChecked());

                                // This call starts only inside the save's success callback, so the
                                // two requests run one after the other and opt-ins are not sent
                                // for a save that did not succeed.
                                new ApiResponse<Base>(false)
                                        .customCall(ApiResponse.getApi().postOptinOut(optInOut),
                                                new CustomFragmentApiInterface<Base>() {
                                                    @Override
                                                    public void onSuccess(Base optInOutResponse) {

                                                        LogMe.i(LOGTAG, "optinout : " + optInOutResponse);
                                                        // The reload lets later screens read the saved
                                                        // values. goBack runs inside its callback, so it
                                                        // happens after fresh data has been delivered.
                                                        mainActivityViewModel.getGlobalVariablesLiveData()
                                                                .refreshCustomerInfo()
                                                                .observeOnce(that, globalVariables -> {

                                                            LogMe.i(LOGTAG, "Customer info refreshed !");
                                                            toggleIsLoading(false);
                                                            goBack();
                                                        });
                                                    }
                                                });
                            }
                        });
    }

    // Controls
    private Controls makeControls(boolean isShowError) {

        // Last name, first name, email and phone are required, and email and phone are also
        // format-checked. The general conditions must be accepted, as at registration. Birthday
        // and address are optional on this screen. With isShowError
        // false, the result is returned without showing a message.
        Controls controls = new Controls();
        controls.controlRequired("un nom", "" + lastNameEditText);
        controls.controlRequired("un pr\u00e9nom", "" + firstNameEditText);
        controls.controlRequired("un email", "" + emailEditText);
        controls.controlRequired("un t\u00e9l\u00e9phone", "" + phoneNumberEditText);
        controls.controlEmail("" + emailEditText);
        controls.controlPhone("" + phoneNumberEditText);
        controls.controlTrue("Veuiller acceper les conditions générales", generalConditionsCheckbox.isChecked());
        // The only caller passes true, so errors are displayed when saving.
        if (isShowError) controls.showErrorMessage();
        return controls;
    }
}
