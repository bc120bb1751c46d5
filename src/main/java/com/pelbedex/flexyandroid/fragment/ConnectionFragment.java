/*
 * Sign-in screen. It waits for the shared global variables before showing the selected company
 * name. It then validates the email and password fields and posts a login request. On success it
 * ties the customer to the Firebase token, stores the credentials in preferences, reloads the
 * customer info and only then calls goBack. The loading indicator stays on while the first
 * global-variables delivery or the success chain of a login is pending. Taps on the company name,
 * forgotten password and create account open the company picker activity or navigate to another
 * destination.
 */
package com.pelbedex.flexyandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.SelectCompanyActivity;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.AuthenticatedUserToken;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.LoginRequest;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.FirebaseTokenUtil;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class ConnectionFragment extends CustomFragment {

    private static final String LOGTAG = "ConnectionFragment";
    /**
     * Fields marked BindView are filled by ButterKnife.bind in onCreateView and set back to null
     * by the binding's unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.connection_password) MyEditText passwordEditText;
    @BindView(R.id.connection_email) MyEditText emailEditText;
    /**
     * Holds the latest value delivered by the global-variables observer and stays null until the
     * first delivery.
     */
    GlobalVariables globalVariables;
    @BindView(R.id.connection_company_name) TextView selectedCompanyNameTextView;
    MainActivityViewModel mainActivityViewModel;
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.connection_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so each fragment
        // instance gets its own MainActivityViewModel rather than the activity's.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogMe.i(LOGTAG, "On view created");
        // Loading is shown until the observer below runs, and each delivery turns it off again
        // after the company name is refreshed.
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }
    private void refresh(GlobalVariables globalVariables) {
        setSelectedCompanyName(globalVariables, selectedCompanyNameTextView);
    }

    @OnClick(R.id.connection_sign_in)
    public void onSignIn() {
        // Validation runs with error display enabled, and if any check fails the method returns
        // before the loading state changes or any request is made.
        Controls controls = makeControls(true);
        if(!controls.isOk()) return;

        LoginRequest loginRequest = new LoginRequest();
        // The text is read by string concatenation, the same way makeControls reads it, so the
        // value that passed validation is the value that is sent.
        loginRequest.email = emailEditText + "";
        loginRequest.password = passwordEditText + "";

        toggleIsLoading(true);
        // The success path chains the login call, the Firebase token binding, storing the
        // credentials and the customer-info refresh. Loading is switched off only at the end of
        // that chain.
        new ApiResponse<AuthenticatedUserToken>(true).customCall(ApiResponse.getApi().login(loginRequest), new CustomFragmentApiInterface<AuthenticatedUserToken>() {
            @Override
            public void onSuccess(AuthenticatedUserToken t) {
                LogMe.i(LOGTAG, "Login = " + t);
                // Analytics records a successful login with the customer id converted to text.
                logEventsFireBase.logLogin(true, String.valueOf(t.getCustomerId()));
                FirebaseTokenUtil.setCustomerForToken(t.getCustomerId(), unused -> {
                    // Store the credentials, then reload the customer info
                    MyApp.getPrefKit().setCustomerCredentials(
                        new CustomerCredentials(t.getCustomerId(), loginRequest.email, loginRequest.password, t.token, t.companyCode)
                    );
                    // observeOnce handles just one result of the refresh, so goBack runs once per
                    // successful sign-in even if the live data emits again.
                    mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(ConnectionFragment.this, unused1 -> {
                        LogMe.i(LOGTAG, "Customer info is reset !");
                        toggleIsLoading(false);
                        goBack();
                    });
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // A failed login is logged to analytics with no customer id.
                logEventsFireBase.logLogin(false, null);
            }
            @Override
            public String getSpecificErrorMessage(String errorCode) {
                // Every error code maps to the same connection error string, whatever the server
                // returned.
                return MyApp.getResourceString(R.string.api_error_connection);
            }
        });
    }


    @OnClick(R.id.connection_password_forgotten)
    public void onClickGoToPasswordForgotten() {
        navigate(R.id.connectionToRetrievePassword);
    }

    @OnClick(R.id.connection_create_account)
    public void onClickGoToCreateAccount() {
        navigate(R.id.registration);
    }

    @OnClick(R.id.connection_company_name)
    public void onSelectCompany(){
        // Opens the company picker as a separate activity with no extras and without asking for a
        // result.
        Intent intent = new Intent(getContext(), SelectCompanyActivity.class);
        startActivity(intent);
    }

    /**
     * Three checks run in order: email required, password required, then email format. The French
     * labels are the wording used in the user-facing message. When includeErrorMessage is true,
     * showErrorMessage is called after all three checks.
     */
    private Controls makeControls(boolean includeErrorMessage) {
        Controls controls = new Controls();
        controls.controlRequired("un email", emailEditText + "");
        controls.controlRequired("un mot de passe", passwordEditText + "");
        controls.controlEmail(emailEditText + "");
        if(includeErrorMessage) controls.showErrorMessage();
        return controls;
    }
}
