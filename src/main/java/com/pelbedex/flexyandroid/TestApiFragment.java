/*
 * Debug screen for the server API. The refresh button reloads the global variables through the
 * view model's LiveData and reports whether that reload failed. The test button treats the typed
 * text as the name of a parameterless ApiService method and calls it by reflection to get a Call.
 * It runs that Call through ApiResponse.customCall, shows the answer as formatted JSON or the
 * error, then appends the call status.
 */
package com.pelbedex.flexyandroid;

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

import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.api.ApiService;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;

import retrofit2.Call;

/**
 * Debug screen: calls the ApiService method named in the input (one without parameters, e.g.
 * getSite or getCustomerPosts, with the customer's token) and shows the answer as JSON, or reloads
 * the global variables.
 */
public class TestApiFragment extends CustomFragment {
    private static final String LOGTAG = TestApiFragment.class.getSimpleName();

    @BindView(R.id.test_api_result) TextView resultTextView;
    @BindView(R.id.test_api_input) MyEditText inputTextView;
    @BindView(R.id.test_api_info) TextView infoTextView;

    View rootView;
    MainActivityViewModel mainActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.test_api_fragment, container, false);
        // Must run before anything touches the bound views, and it also attaches the two @OnClick
        // handlers below, so onViewCreated and both buttons depend on it.
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        infoTextView.setText("Serveur : " + MyApp.getServerUrl());
    }

    @OnClick(R.id.test_api_refresh_button)
    public void testRefresh() {
        toggleIsLoading(true);
        infoTextView.setText("Rechargement des variables globales...");
        // observeOnce is registered after refreshAll has taken its refresh id, so it skips the
        // value already held and fires once, with this reload's result.
        mainActivityViewModel.getGlobalVariablesLiveData().refreshAll().observeOnce(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables are reloaded, has failed = " + globalVariables.hasFailed);
            toggleIsLoading(false);
            infoTextView.setText(globalVariables.hasFailed ? "Échec du rechargement des variables globales" : "Variables globales rechargées");
        });
    }

    @SuppressWarnings("unchecked")
    @OnClick(R.id.test_api_button)
    public void testApiButton() {
        // String concatenation takes the field's toString(), which is used here as the method
        // name, e.g. "getSite".
        String methodName = inputTextView + "";
        Call<Object> call;
        try {
            // getMethod with no parameter types only matches public methods without arguments, so
            // a name like getRootCategory, which takes a type, is not found; the result is cast to
            // Call without checking its element type.
            call = (Call<Object>) ApiService.class.getMethod(methodName).invoke(ApiResponse.getApi());
        } catch (Exception e) {
            LogMe.e(LOGTAG, "No call " + methodName, e);
            infoTextView.setText("Appel inconnu : " + methodName);
            return;
        }

        toggleIsLoading(true);
        infoTextView.setText(methodName + " sur " + MyApp.getServerUrl());
        resultTextView.setText("");
        new ApiResponse<Object>(false).customCall(call, new CustomFragmentApiInterface<Object>() {
            @Override
            public void onSuccess(Object data) {
                toggleIsLoading(false);
                resultTextView.setText(Util.getPrettyJson(data));
            }

            @Override
            public void onFailure(String errorCode, @Nullable String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // With errorCode "40901" and no message this shows "Erreur 40901".
                resultTextView.setText("Erreur " + errorCode + (errorMessage == null ? "" : " : " + errorMessage));
            }

            @Override
            public void onComplete(String callStatus) {
                super.onComplete(callStatus);
                // onComplete runs after onSuccess or onFailure, so the status lands at the end of
                // the "method sur server" line set above.
                infoTextView.append(" => " + callStatus);
            }
        });
    }
}
