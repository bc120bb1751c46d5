/*
 * Shows a secure payment page in a WebView, taking its URL from the fragment arguments once the
 * view model delivers global variables. While pages load, the loader is on with all user
 * interaction forbidden. Every redirect is intercepted. A URL with the success or failure marker
 * triggers a customer info refresh and then navigation to payment confirmation with is_success.
 * Any other URL is loaded by hand.
 */
package com.pelbedex.flexyandroid.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class SecurePaymentFragment extends CustomFragment {

    private static final String LOGTAG = "SecurePaymentFragment";
    /**
     * Passed with every toggleIsLoading call in this class, whether the loader is being turned on
     * or off.
     */
    private final static MainActivity.UserInteraction SECURE_PAYMENT_CHANGE_USER_INTERACTION = MainActivity.UserInteraction.FORBID_ALL;

    /*<String>*/
    String secureUrlFromExtras;
    /*</String>*/

    /*<View>*/
    @BindView(R.id.secure_payment_webview) WebView webView;
    View rootView;
    /*</View>*/

    /*<MVVM>*/
    MainActivityViewModel mainActivityViewModel;
    /*</MVVM>*/

    /*<Lifecycle>*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.secure_payment_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    /**
     * The loader is turned on before the observer is registered, and refresh runs each time global
     * variables are delivered.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /*<Is loading>*/
        toggleIsLoading(true, SECURE_PAYMENT_CHANGE_USER_INTERACTION);
        /*</Is loading>*/

        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, this::refresh);
    }
    /*</Lifecycle>*/

    /*<Logic>*/
    private void refresh(GlobalVariables globalVariables) {
        LogMe.i(LOGTAG, "Global variables is set !");
        // setExtraVariables must run first because it fills secureUrlFromExtras; without
        // arguments, the field keeps its earlier value.
        setExtraVariables();
        loadUrl(secureUrlFromExtras);
    }

    private void loadUrl(String secureUrl) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled on the WebView's settings before any page is requested.
        webSettings.setJavaScriptEnabled(true);

        // Turning the loader on here covers the gap before onPageStarted fires for the first page.
        toggleIsLoading(true, SECURE_PAYMENT_CHANGE_USER_INTERACTION);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MyApp.toastOnUiThread(description);
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request,
                                        WebResourceError error) {
                // The newer error callback forwards to the older one, so both report the
                // description as a toast.
                onReceivedError(view,
                        error.getErrorCode(),
                        error.getDescription().toString(),
                        request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                toggleIsLoading(true, SECURE_PAYMENT_CHANGE_USER_INTERACTION);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogMe.i(LOGTAG, "On page finished: " + url);
                super.onPageFinished(view, url);
                // The loader goes off only here, after a page finishes; the other callbacks in
                // this client only turn it on.
                toggleIsLoading(false, SECURE_PAYMENT_CHANGE_USER_INTERACTION);
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogMe.d(LOGTAG, "Redirect to " + url);
                // Success is tested first, so a redirect ending in /3dSecureSuccess?ref=1 goes to
                // confirmation with true, and a URL containing both markers also counts as
                // success.
                if (url.contains("/3dSecureSuccess"))
                    goToConfirmPayment(true);
                else if (url.contains("/3dSecureFailure"))
                    goToConfirmPayment(false);
                else {
                    toggleIsLoading(true, SECURE_PAYMENT_CHANGE_USER_INTERACTION);
                    webView.loadUrl(url);
                }
                // Returning true keeps the WebView from loading the URL itself, so each page is
                // requested once and the loader stays on through the success and failure pages.
                return true;
            }
        });
        webView.loadUrl(secureUrl);
    }

    private void goToConfirmPayment(boolean isSuccess) {
        LogMe.i(LOGTAG, isSuccess ? "SUCCESS" : "FAILURE");
        // Navigation waits for the refreshed customer info, which is delivered once, and the
        // loader turns off only after navigate has been called.
        mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(this, globalVariables1 -> {
            LogMe.i(LOGTAG, "Customer info is reset !");
            Bundle args = new Bundle();
            args.putBoolean("is_success", isSuccess);
            navigate(R.id.securePaymentToPaymentConfirmation, args);
            toggleIsLoading(false, SECURE_PAYMENT_CHANGE_USER_INTERACTION);
        });
    }
    /*</Logic>*/

    /*<Other Logic>*/
    /**
     * Reads the secure payment URL from the fragment arguments.
     */
    public void setExtraVariables() {
        Bundle args = getArguments();
        if (args == null)
            return;
        // The value is fetched with getSerializable and cast, so a non-String value under
        // secure_url throws ClassCastException.
        secureUrlFromExtras = (String) args.getSerializable("secure_url");
    }
    /*</Other Logic>*/
}
