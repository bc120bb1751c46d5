/*
 * Shows the sign-up form, checks what the user entered and registers a customer through the API.
 * onCreateView inflates the layout, binds the views and gets the view model. onViewCreated keeps
 * the screen in its loading state until the view model delivers the global variables, which it
 * stores for the RGPD link. A tap on the register button first runs makeControls. If that passes,
 * the register call runs. On success, the Firebase token is linked to the new customer, the
 * credentials are saved, the opt-in choices are posted, the customer info is refreshed and the
 * fragment calls goBack(2).
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.AuthenticatedUserToken;
import com.pelbedex.flexyandroid.model.Base;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.OptInOut;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.ConstsFake;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.FirebaseTokenUtil;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class RegistrationFragment extends CustomFragment {
    static final String LOGTAG = RegistrationFragment.class.getSimpleName();

    @BindView(R.id.registration_description_rgpd)
    TextView descriptionRgpdTextView;

    @BindView(R.id.registration_last_name)
    MyEditText lastNameEditText;

    @BindView(R.id.registration_first_name)
    MyEditText firstNameEditText;

    @BindView(R.id.registration_email)
    MyEditText emailEditText;

    @BindView(R.id.registration_phone_number)
    MyEditText phoneNumberEditText;

    @BindView(R.id.registration_password)
    MyEditText passwordEditText;

    @BindView(R.id.registration_repeat_password)
    MyEditText repeatPasswordEditText;

    @BindView(R.id.registration_checkbox_sms)
    CheckBox smsCheckbox;

    @BindView(R.id.registration_checkbox_notification)
    CheckBox notificationCheckbox;

    @BindView(R.id.registration_checkbox_email)
    CheckBox emailCheckbox;

    @BindView(R.id.registration_checkbox_general_conditions)
    CheckBox generalConditionsCheckbox;


    /**
     * Kept so onCreateView can return the same inflated layout that ButterKnife bound the fields
     * to.
     */
    View rootView;
    MainActivityViewModel mainActivityViewModel;
    /**
     * Stays null until the observer in onViewCreated first runs, so a click on the RGPD views
     * before then passes null to openRgpd.
     */
    GlobalVariables globalVariables;
    boolean isLoading;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.registration_fragment, container, false);

        ButterKnife.bind(this, rootView);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is a separate
        // instance from one obtained through the activity.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loading is switched on before observing, so the form reads as busy until the first
        // global variables arrive and the observer switches it off.
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");

            this.globalVariables = globalVariables;
            refresh(globalVariables);

            toggleIsLoading(false);
        });
    }


    private void refresh(GlobalVariables globalVariables) {

    }

    @OnClick(R.id.registration_button)
    public void registerUser() {
        // Passing true makes makeControls display its messages, so an early return leaves the user
        // looking at the validation errors.
        Controls controls = makeControls(true);
        if (!controls.isOk()) {
            return;
        }

        RegisterCustomer myRegisterCustomer = new RegisterCustomer();
        // Each value comes from string concatenation, which calls the MyEditText's toString; a
        // null field would yield the text "null".
        myRegisterCustomer.lastName = lastNameEditText + "";
        myRegisterCustomer.firstName = firstNameEditText + "";
        myRegisterCustomer.phone = phoneNumberEditText + "";
        myRegisterCustomer.email = emailEditText + "";
        myRegisterCustomer.password = passwordEditText + "";
        myRegisterCustomer.isCGVAccepted = generalConditionsCheckbox.isChecked();

        // In override mode the whole object is replaced, including isCGVAccepted, and makeControls
        // has skipped every check.
        if(MyApp.shouldOverrideForm())
            myRegisterCustomer = ConstsFake.getNewCustomer();

        LogMe.i(LOGTAG, "Register customer = " + myRegisterCustomer.email);

        toggleIsLoading(true);
        // A final copy is needed because myRegisterCustomer is reassigned above and so cannot be
        // captured by the anonymous class and lambda below.
        final RegisterCustomer finalMyRegisterCustomer = myRegisterCustomer;
        new ApiResponse<AuthenticatedUserToken>(true).customCall(ApiResponse.getApi().register(myRegisterCustomer),
                new CustomFragment.CustomFragmentApiInterface<AuthenticatedUserToken>() {
            @Override
            public void onSuccess(AuthenticatedUserToken result) {

                // Registration counts as a login too, tagged with the new customer id from the
                // response.
                logEventsFireBase.logRegistration(true);
                logEventsFireBase.logLogin(true, String.valueOf(result.getCustomerId()));

                // Everything after this runs only once the token has been tied to the customer id,
                // so the credentials are never saved before that link succeeds.
                FirebaseTokenUtil.setCustomerForToken(result.getCustomerId(), firebaseToken -> {

                    // The email and password come from the submitted object, which is the
                    // ConstsFake customer in override mode. The token and company code come from
                    // the register response.
                    MyApp.getPrefKit().setCustomerCredentials(new CustomerCredentials(result.getCustomerId(), finalMyRegisterCustomer.email,
                            finalMyRegisterCustomer.password, result.token, result.companyCode));

                    // The checkbox states are read here, after the network replies, so a change
                    // made while waiting is what gets posted.
                    OptInOut optInOut = new OptInOut(result.getCustomerId(), smsCheckbox.isChecked(), notificationCheckbox.isChecked(),
                            emailCheckbox.isChecked());

                    new ApiResponse<Base>(false).customCall(ApiResponse.getApi().postOptinOut(optInOut),
                            new CustomFragment.CustomFragmentApiInterface<Base>() {
                        @Override
                        public void onSuccess(Base result) {
                            LogMe.i(LOGTAG, "optinout : " + result);

                            // Loading ends and navigation happens only after the refreshed
                            // customer info is observed once with this fragment as lifecycle
                            // owner.
                            mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(RegistrationFragment.this, globalVariables ->{

                                LogMe.i(LOGTAG, "Customer info is reset !");
                                toggleIsLoading(false);
                                goBack(2);
                            });
                        }

                        @Override
                        public void onFailure(String errorCode, @Nullable String errorMessage) {
                            super.onFailure(errorCode, errorMessage);
                            // A failure to post the opt-in choices is logged as a failed login,
                            // even though registration itself succeeded.
                            logEventsFireBase.logLogin(false, null);
                        }
                    });

                });
            }

            @Override
            public void onFailure(String errorCode, @Nullable String errorMessage) {
                super.onFailure(errorCode, errorMessage);

                // Any register failure, including the duplicate-account case, is logged as a
                // failed registration after the base handling.
                logEventsFireBase.logRegistration(false);
            }

            @Override
            public String getSpecificErrorMessage(String errorCode) {
                // Only the error code "40901" gets a dedicated duplicate-account message;
                // returning null for every other code leaves no specific message. errorCode must
                // not be null here, or equals throws.
                return errorCode.equals("40901") ? MyApp.getResourceString(R.string.api_error_registration_duplicated_account) : null;
            }
        });
    }


    @OnClick({R.id.registration_general_conditions_text_view, R.id.registration_description_rgpd})
    public void onGeneralConditionsClick() {
        openRgpd(globalVariables);
    }

    private Controls makeControls(boolean showErrorsMessages) {
        Controls controls = new Controls();
        // Override mode returns a Controls with no checks recorded and shows no messages.
        if (MyApp.shouldOverrideForm()) return controls;

        controls.controlRequired("un nom", lastNameEditText + "");
        controls.controlRequired("un prénom", firstNameEditText + "");
        controls.controlRequired("un email", emailEditText + "");
        controls.controlRequired("un téléphone", phoneNumberEditText + "");
        // The format checks run after the required checks, so an empty email is both reported
        // missing and tested for its format.
        controls.controlEmail("" + emailEditText);
        controls.controlPhone("" + phoneNumberEditText);
        controls.controlRequired("un mot de passe", passwordEditText + "");
        controls.controlPassword(passwordEditText + "");
        // Compares the password with the repeated entry and names the field as "le mot de passe"
        // in the message.
        controls.controlIdentical("le mot de passe", passwordEditText + "", repeatPasswordEditText + "");
        controls.controlTrue("Veuiller acceper les conditions générales", generalConditionsCheckbox.isChecked());

        // Both checks and messages are gathered first, then shown together only when the caller
        // asks; registerUser always passes true.
        if (showErrorsMessages) controls.showErrorMessage();
        return controls;
    }
}
