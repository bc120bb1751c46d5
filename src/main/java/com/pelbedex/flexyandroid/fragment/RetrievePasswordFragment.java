/*
 * Shows a single email field and asks the API to send a forgotten password. onCreateView inflates
 * and binds the layout and gets the view model. onViewCreated holds the loading state until the
 * global variables arrive, without storing them. On the button click, the email is checked, sent
 * as a RegisterCustomer with only its email set, and a toast confirms success.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.BaseEntity;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class RetrievePasswordFragment extends CustomFragment {
    private static final String LOGTAG = RetrievePasswordFragment.class.getSimpleName();

    @BindView(R.id.retrieve_password_email)
    MyEditText emailEditText;

    View rootView;
    MainActivityViewModel mainActivityViewModel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.retrieve_password_fragment, container, false);

        ButterKnife.bind(this, rootView);
        // ViewModelProviders.of(this) scopes this view model to this fragment.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toggleIsLoading(true);
        // The observed value is only used to end the loading state; it is not kept.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");

            toggleIsLoading(false);
        });
    }

    private void refresh(GlobalVariables globalVariables) {

    }

    @OnClick(R.id.retrieve_password_button)
    public void onClick() {
        // Only the email format is checked; errors are shown and nothing is sent if it fails.
        if (!makeControls(true).isOk()) return;

        // The forgot-password request reuses RegisterCustomer, filling just the email field.
        RegisterCustomer forgotPassword = new RegisterCustomer();
        // The email text is taken through string concatenation, which uses MyEditText's toString.
        forgotPassword.email = emailEditText + "";

        toggleIsLoading(true);
        new ApiResponse<BaseEntity>(true).customCall(ApiResponse.getApi().forgotPassword(forgotPassword),
                new CustomFragment.CustomFragmentApiInterface<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result) {
                // Loading is switched off only in onSuccess here.
                RetrievePasswordFragment.this.toggleIsLoading(false);

                LogMe.i(LOGTAG, "Forgot password ok : " + result);
                // The toast goes through toastOnUiThread, since this callback's thread is not
                // fixed by the code shown.
                MyApp.toastOnUiThread(R.string.retrieve_password_done);
            }
        });
    }

    private Controls makeControls(boolean showErrorsMessages) {
        Controls controls = new Controls();

        controls.controlEmail(emailEditText + "");

        if (showErrorsMessages) controls.showErrorMessage();
        return controls;
    }
}
