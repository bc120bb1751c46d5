/*
 * Shows the outcome of a payment from two boolean arguments: whether it succeeded, and whether it
 * came from modifying a future booking. onViewCreated reads the arguments first, then
 * processResult updates the stored sale state and sets the animation, title and message. The
 * view-model observer afterwards only hides the loading indicator, and the button switches to the
 * account tab.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

public class PaymentConfirmationFragment extends CustomFragment {
    private static final String LOGTAG = PaymentConfirmationFragment.class.getSimpleName();

    // View variables
    View rootView;
    @BindView(R.id.payment_confirmation_image_view_2)
    LottieAnimationView imageView;
    @BindView(R.id.payment_confirmation_text_view_2)
    TextView messageTextView;
    @BindView(R.id.payment_confirmation_text_view_1)
    TextView titleTextView;

    // Other variables
    boolean isSuccessFromExtras;
    boolean isModifyFutureBookingFromExtras;
    MainActivityViewModel mainActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView( inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.payment_confirmation_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // Initialize ViewModels
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Show loading
        toggleIsLoading(true);
        // Must run before processResult, which reads the flags; with no arguments both stay false
        // and a failed payment is shown.
        setExtraVariables();
        processResult();

        // Global variables
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }

    private void processResult() {
        // The modify-booking flow resets the buffered services and logs no purchase. Otherwise the
        // purchase event is logged with its result, and payable objects are removed only on
        // success, so a failed payment leaves them in place.
        if (isModifyFutureBookingFromExtras) {
            //if modifyBookingProcess, we should reinitBufferedService Sales
            MyApp.getPrefKit().getSaleCalculation().reinitBufferedServices();
        } else {
            logEventsFireBase.logPurchase(isSuccessFromExtras);
            if(isSuccessFromExtras)
                MyApp.getPrefKit().getSaleCalculation().removeAllPayableObjects();
        }
        // The animation is shown only on success; GONE also removes it from the layout.
        imageView.setVisibility(isSuccessFromExtras ? View.VISIBLE : View.GONE);
        titleTextView.setText(isSuccessFromExtras ? R.string.payment_confirmation_payment_title_ok
                : R.string.payment_confirmation_payment_title_ko);
        messageTextView.setText(isSuccessFromExtras ? R.string.payment_confirmation_payment_ok
                : R.string.payment_confirmation_payment_ko);
    }

    public void setExtraVariables() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as false.
            isSuccessFromExtras = bundle.getBoolean("is_success");
            isModifyFutureBookingFromExtras = bundle.getBoolean("is_modify_future_booking");
        }
    }

    private void refresh(GlobalVariables globalVariables) {
    }

    @OnClick(R.id.payment_confirmation_button)
    public void goToAccount() {
        selectTabAccount(true, true);
    }
}
