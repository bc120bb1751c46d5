/*
 * Shows a launch image while the global variables load through the view model, then opens either
 * company selection or MainActivity. Every delivery from observeAll goes through the same steps:
 * store the variables, stop loading, update the error and retry views, and go on only if the load
 * did not fail. refresh() and isVersionOk() decide which views show, and goNext() picks the next
 * screen or sets the update message. After a failed load the retry button reloads the data; when
 * the version is too old, it opens the Play Store instead.
 */
package com.pelbedex.flexyandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.ui.MyTextView;
import com.pelbedex.flexyandroid.util.CustomActivity;
import com.pelbedex.flexyandroid.util.FirebaseTokenUtil;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;

public class SplashScreenActivity extends CustomActivity {

    public static final String LOGTAG =  SplashScreenActivity.class.getSimpleName();

    @BindView(R.id.splashscreen_launch_image_view)
    ImageView launchImageView;

    @BindView(R.id.splashscreen_error_message)
    MyTextView errorMessageTextView;

    @BindView(R.id.splashscreen_retry_button)
    MyButton retryButton;

    private GlobalVariables globalVariables;
    private boolean isLoading;
    MainActivityViewModel mainActivityViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_activity);
        ButterKnife.bind(this);
        // globalVariables is still null here, so both the error message and the retry button start
        // hidden.
        refresh();

        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        if (saleCalculation != null)
            saleCalculation.reinitBufferedServices();

        ImageKit.showLargeImage(this, R.drawable.launch, launchImageView);

        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        // Called again after each refreshAll() triggered by retry, so a retry that fails again
        // leaves the retry button visible.
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            this.globalVariables = globalVariables;
            LogMe.i(LOGTAG, "Global variables are set : " + this.globalVariables);
            toggleIsLoading(false);
            refresh();
            if (!this.globalVariables.hasFailed)
                goNext();
        });
    }

    /**
     * null hides both views, a failed load shows only retry, success with an accepted version
     * hides both, and success with a rejected version shows both. isVersionOk() runs only when
     * globalVariables is non-null, because it reads that field.
     */
    private void refresh(){
        errorMessageTextView.setVisibility(globalVariables != null && !globalVariables.hasFailed
                && !isVersionOk() ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(globalVariables == null || (!globalVariables.hasFailed && isVersionOk())
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Compares the fixed 412000 against appInfo.minVersion(): a minimum of 413000 fails and 400000
     * passes. When appInfo exists, a minimum of 0 always passes (412000 >= 0), so the flag only
     * matters when appInfo is null: with the flag set that passes, without it that fails.
     */
    private boolean isVersionOk() {
        LogMe.i(LOGTAG, "publicVersionCode = " + 412000);
        return (MyApp.shouldAcceptNullMinVersion()
                && (globalVariables.appInfo == null || globalVariables.appInfo.minVersion() == 0))
                || (globalVariables.appInfo != null && 412000 >= globalVariables.appInfo.minVersion());
    }

    /**
     * Picks the message only: true gives the "no longer compatible" text, false gives the "may
     * need an update" text.
     */
    private boolean isMinVersionOk() {
        return MyApp.shouldAcceptNullMinVersion()
                || (globalVariables.appInfo != null && globalVariables.appInfo.minVersion() != 0);
    }

    private void goNext() {
        if (isVersionOk()) {
            final Class cls = globalVariables.param.isMultiAccountFirstLaunch() ? SelectCompanyActivity.class
                    : MainActivity.class;
            // A multi-account first launch goes to selection without posting device info, since
            // SelectCompanyActivity posts it after validation; otherwise device info is posted
            // first.
            if (globalVariables.param.isMultiAccountFirstLaunch()) {
                Util.goToActivity(this, cls);
            } else
                FirebaseTokenUtil.postDeviceInfo(result -> {
                    Util.goToActivity(this, cls);
                });
        } else {
            String errorMessage = isMinVersionOk()
                    ? "Votre version de l'application n'est plus compatible. Souhaitez-vous télécharger la mise à jour depuis le PlayStore ?"
                    : "Votre application nécessite peut-être une mise à jour. Voulez-vous vérifier si une nouvelle version est disponible ?";
            errorMessageTextView.setText(errorMessage);
            // With the load succeeded, a tap on this relabelled button goes to the Play Store
            // branch of startDownload().
            retryButton.setText("Télécharger");
        }
    }

    @OnClick(R.id.splashscreen_retry_button)
    public void startDownload() {
        // Ignored before the first delivery. After a failure, the new result comes back through
        // the observeAll callback in onCreate.
        if (globalVariables == null)
            return;
        if (globalVariables.hasFailed) {
            toggleIsLoading(true);
            mainActivityViewModel.getGlobalVariablesLiveData().refreshAll();
        } else
            Util.playStore(this);
    }

    private void toggleIsLoading(boolean isLoading) {
        LogMe.i(LOGTAG, "Is loading => " + isLoading);
        this.isLoading = isLoading;
        // The progress bar is looked up by id on each call, since it has no bound field.
        findViewById(R.id.progress_bar).setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }


}
