/*
 * Collects card details on a flipping card mock-up, then runs the payment chain: fetch a card
 * pre-registration for the customer, register the card with MangoPay, save the sale or booking,
 * and route to 3-D Secure or to confirmation. The steps run in order onConfirm, fixSslIfNecessary,
 * validateCard, sendSale and goTo3DSecure, each started from the previous step's success callback.
 * State shared across the steps is the globalVariables field, set by the view-model observer in
 * onViewCreated, and the SaleCalculation read from preferences. Loading is switched on when the
 * chain starts, and off on the failure paths handled here and just before the final navigation.
 */
package com.pelbedex.flexyandroid.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.CardRegistrationResponse;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.SaleCollection;
import com.pelbedex.flexyandroid.ui.MonthYearPicker;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.ConstsFake;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;
import com.google.android.gms.security.ProviderInstaller;
import com.mangopay.android.sdk.Callback;
import com.mangopay.android.sdk.MangoPay;
import com.mangopay.android.sdk.model.CardRegistration;
import com.mangopay.android.sdk.model.MangoCard;
import com.mangopay.android.sdk.model.MangoSettings;
import com.mangopay.android.sdk.model.exception.MangoException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Implements OnDateSetListener so that MonthYearPicker can report the chosen expiry back through
 * onDateSet.
 */
public class CardPaymentFragment extends CustomFragment implements DatePickerDialog.OnDateSetListener {

    private static final String LOGTAG = CardPaymentFragment.class.getSimpleName();
    /**
     * Passed with every toggleIsLoading call, so the same interaction mode applies when loading
     * starts and when it ends.
     */
    private static final MainActivity.UserInteraction CARD_PAYMENT_CHANGE_USER_INTERACTION = MainActivity.UserInteraction.FORBID_ALL;

    // Force entering card credentials even when there is nothing to pay
    private boolean SHOULD_FORCE_PAYMENT = false;

    @BindView(R.id.card_payment_back)
    View cardBackLayout;

    @BindView(R.id.card_payment_front)
    View cardFrontLayout;

    @BindView(R.id.card_payment_card_number)
    TextView cardNumberTextView;

    @BindView(R.id.card_payment_card_number_edit_text)
    MyEditText cardNumberEditText;

    @BindView(R.id.card_payment_expiration_date)
    TextView expirationDateTextView;

    @BindView(R.id.card_payment_expiration_date_edit_text)
    MyEditText expirationDateEditText;

    @BindView(R.id.card_payment_name)
    TextView nameTextView;

    @BindView(R.id.card_payment_title)
    TextView titleTextView;

    @BindView(R.id.card_payment_container)
    View containerView;

    @BindView(R.id.card_payment_back_cvv)
    TextView cvvTextView;

    @BindView(R.id.card_payment_cvv_edit_text)
    MyEditText cvvEditText;

    @BindView(R.id.card_payment_button)
    Button buttonBottom;

    @BindView(R.id.card_payment_free)
    TextView freeTextView;

    @BindView(R.id.card_payment_freev2)
    TextView freev2TextView;


    /**
     * Loaded once in onCreateView and retargeted on each flip, so the same two sets animate
     * whichever face is leaving or entering.
     */
    private AnimatorSet outAnimatorSet, inAnimatorSet;
    /**
     * Tracks which face is shown; flipCard returns early when the requested face is already
     * visible, so repeated touches don't restart the animation.
     */
    private boolean isBackVisible;

    MainActivityViewModel mainActivityViewModel;
    /**
     * Set by the observer in onViewCreated; refresh, validateCard and sendSale read it, and
     * onConfirm takes the customer id from it.
     */
    GlobalVariables globalVariables;

    /**
     * Length of the card number text after the previous change; onCreditCardTextChanged compares
     * it with the new length to tell typing (text grew) from deleting (text shrank).
     */
    int count;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.card_payment_fragment, container, false);
        ButterKnife.bind(this, rootView);

        outAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.out_animation);
        inAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.in_animation);
        // Needs the bound card views, so it must run after ButterKnife.bind.
        changeCameraDistance();

        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        logEventsFireBase.logBeginCheckout();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Need products and token to continue
        if (MyApp.getPrefKit().getSaleCalculation().getNbItems() == 0 || !MyApp.getPrefKit().isAuthenticated()) {
            LogMe.i(LOGTAG, "No product or not authenticated anymore => go back to final confirmation!");
            navigateTop();
            return;
        }

        // Loading stays on until the view-model delivers global variables; each delivery then
        // refreshes the screen and clears loading.
        toggleIsLoading(true, CARD_PAYMENT_CHANGE_USER_INTERACTION);
        mainActivityViewModel
                .getGlobalVariablesLiveData()
                .observeAll(this, globalVariables -> {
                    LogMe.i(LOGTAG, "Global variables is set ! " + globalVariables);
                    this.globalVariables = globalVariables;
                    refresh(globalVariables);
                    toggleIsLoading(false, CARD_PAYMENT_CHANGE_USER_INTERACTION);
                });
    }

    /**
     * Shows the amount due and the cardholder name (empty when there is no customer), then picks
     * the notices: with nothing to pay and forced payment, freeTextView shows beside the card
     * form; with nothing to pay and no forcing, freev2TextView shows and the card form is hidden.
     */
    private void refresh(GlobalVariables globalVariables) {
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        titleTextView.setText("Montant à payer: " + StringKit.getStrPrice(MyApp.getPrefKit().getSaleCalculation().getPriceToPay(), globalVariables));
        nameTextView.setText(globalVariables.customer == null ? "" : globalVariables.customer.getFullName());
        freeTextView.setVisibility(SHOULD_FORCE_PAYMENT && !saleCalculation.hasToPay() ? View.VISIBLE : View.GONE);
        freev2TextView.setVisibility(!SHOULD_FORCE_PAYMENT && !saleCalculation.hasToPay() ? View.VISIBLE : View.GONE);
        containerView.setVisibility(hasToEnterPaymentInfo(saleCalculation) ? View.VISIBLE : View.GONE);
    }

    /**
     * Fails early on a bad card before any network call. The card-registration request is made
     * even when nothing is to be paid; validateCard then skips MangoPay and sends the sale
     * directly.
     */
    @OnClick(R.id.card_payment_button)
    public void onConfirm() {
        // Make early control
        MangoCard mangoCard = MyApp.shouldOverrideForm() ? ConstsFake.getMangoCard() : getMangoCard();
        Controls controls = makeControls(mangoCard, true);
        if (!controls.isOk()) {
            LogMe.i(LOGTAG, "Refused !");
            return;
        }

        toggleIsLoading(true, CARD_PAYMENT_CHANGE_USER_INTERACTION);
        fixSslIfNecessary(
                () ->
                        new ApiResponse<CardRegistrationResponse>(false).customCall(
                                ApiResponse.getApi().getCustomerCardRegistration(globalVariables.customer.id),
                                new CustomFragmentApiInterface<CardRegistrationResponse>() {
                                    @Override
                                    public void onSuccess(CardRegistrationResponse cardRegistrationResponse) {
                                        validateCard(mangoCard, cardRegistrationResponse);
                                    }
                                }
                        )
        );
    }


    /**
     * Below API 21 the security provider is updated through Play services before any network call.
     * If that install fails, onComplete is never run: loading ends and an error dialog is shown.
     */
    public void fixSslIfNecessary(final Runnable onComplete) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // fix ssl on older device
            ProviderInstaller.installIfNeededAsync(getContext(), new ProviderInstaller.ProviderInstallListener() {
                @Override
                public void onProviderInstalled() {
                    LogMe.i(LOGTAG, " provider installed");
                    onComplete.run();
                }

                @Override
                public void onProviderInstallFailed(int i, Intent intent) {
                    LogMe.i(LOGTAG, " provider not  installed");
                    toggleIsLoading(false, CARD_PAYMENT_CHANGE_USER_INTERACTION);
                    Util.getAlertDialog(getContext(), R.string.popup_error_updating_provider, null).show();
                }
            });
        } else {
            onComplete.run();
        }

    }

    /**
     * Runs from the card-registration success callback. It builds MangoPay settings from the
     * pre-registration id, registration URL, pre-registration data and access key returned by the
     * server. registerCard continues to sendSale on success; on failure it shows a toast and ends
     * loading, leaving the form for another attempt.
     */
    public void validateCard(MangoCard mangoCard, CardRegistrationResponse cardRegistrationResponse) {
        if (globalVariables == null) {
            LogMe.e(LOGTAG, "Global variables not set yet ! Should not happen !");
            toggleIsLoading(false, CARD_PAYMENT_CHANGE_USER_INTERACTION);
            return;
        }

        // Does not have to pay => no card validation + send sale
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        // Example: with no forced payment and nothing to pay, sendSale gets null and no card is
        // registered.
        if (!hasToEnterPaymentInfo(saleCalculation)) {
            LogMe.i(LOGTAG, "Does not have to pay => we go to sendSale directly");
            sendSale(null);
            return;
        }

        // Starting actual validation
        String cardPreregistrationId = cardRegistrationResponse.id;
        String cardRegistrationURL = cardRegistrationResponse.cardRegistrationURL;
        String preregistrationData = cardRegistrationResponse.preregistrationData;
        String accessKey = cardRegistrationResponse.accessKey;

        // Let's try to validate
        MangoSettings mangoSettings = new MangoSettings(GlobalVariables.MANGO_URL, "YOUR_MANGOPAY_CLIENT_ID", cardPreregistrationId, cardRegistrationURL, preregistrationData, accessKey);
        MangoPay mangoPay = new MangoPay(MyApp.getContext(), mangoSettings);
        mangoPay.registerCard(mangoCard, new Callback() {
            @Override
            public void success(CardRegistration cardRegistration) {
                sendSale(cardRegistration);
                LogMe.i(LOGTAG, "Validated with success " + cardRegistration);
            }

            @Override
            public void failure(MangoException e) {
                LogMe.e(LOGTAG, "Error during validation", e);
                MyApp.toastOnUiThread(R.string.api_error_card_payment_not_validated);
                toggleIsLoading(false, CARD_PAYMENT_CHANGE_USER_INTERACTION);
            }
        });
    }

    /**
     * Attaches the card registration to the stored SaleCalculation only when one exists. With
     * services, the sale is wrapped in a Booking and sent to onlineSave; otherwise it goes to
     * saveTransaction inside a SaleCollection. Both success paths pass the returned Sale to
     * goTo3DSecure.
     */
    public void sendSale(CardRegistration cardRegistration) {
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        if (cardRegistration != null)
            saleCalculation.setCardRegistration(cardRegistration);

        Sale sale = new Sale(globalVariables, saleCalculation, true);

        /** Prepare API Call */
        if (saleCalculation.hasServices()) {
            Booking booking = new Booking(sale, saleCalculation.getBookingViewResponse(), true, saleCalculation.getServiceComment());
            LogMe.i(LOGTAG, "onlineSave = " + booking);
            new ApiResponse<Booking>(false)
                    .customCall(
                            ApiResponse.getApi().onlineSave(booking),
                            new CustomFragmentApiInterface<Booking>() {
                                @Override
                                public void onSuccess(Booking booking) {
                                    goTo3DSecure(booking.sale);
                                }

                                @Override
                                public String getSpecificErrorMessage(String message) {
                                    // When an earlier call has already marked the service used,
                                    // the error says so instead of the generic card-refused text.
                                    if (saleCalculation.isServiceUsed())
                                        return MyApp.getResourceString(R.string.toast_booking_view_response_is_used);
                                    return MyApp.getResourceString(R.string.api_error_card_payment_refused);
                                }

                                @Override
                                public void onComplete(String callStatus) {
                                    super.onComplete(callStatus);
                                    // Marks the service used whatever the call status, after the
                                    // base completion handling, so a later failed attempt reports
                                    // it as used.
                                    saleCalculation.setServiceIsUsed();
                                }
                            }
                    );
        } else {
            LogMe.i(LOGTAG, "saveTransaction = " + new SaleCollection(sale));
            new ApiResponse<SaleCollection>(false)
                    .customCall(
                            ApiResponse.getApi().saveTransaction(new SaleCollection(sale)),
                            new CustomFragmentApiInterface<SaleCollection>() {
                                @Override
                                public void onSuccess(SaleCollection saleCollection) {
                                    // Only the first sale of the returned collection is used; the
                                    // request carries a single sale.
                                    goTo3DSecure(saleCollection.sales.get(0));
                                }

                                @Override
                                public String getSpecificErrorMessage(String message) {
                                    return MyApp.getResourceString(R.string.api_error_card_payment_refused);
                                }

                                @Override
                                public void onComplete(String callStatus) {
                                    super.onComplete(callStatus);
                                    // The same used flag is set in this branch too, although
                                    // getSpecificErrorMessage here never reads it.
                                    saleCalculation.setServiceIsUsed();
                                }
                            }
                    );
        }

    }

    /**
     * Chooses the next screen from the pay-in result. When there is no redirect URL, the payment
     * finished without 3-D Secure and the confirmation screen gets is_success. When there is a
     * redirect URL, it is passed to the secure-payment screen. Loading ends before either
     * navigation.
     */
    private void goTo3DSecure(Sale sale) {
        String redirectURL = sale.resultPayIn == null ? null : sale.resultPayIn.secureModeRedirectURL;
        LogMe.i(LOGTAG, "Result = " + sale);
        LogMe.i(LOGTAG, "Redirect = " + redirectURL);
        toggleIsLoading(false, CARD_PAYMENT_CHANGE_USER_INTERACTION);

        // No redirect URL => no 3D Secure step, go straight to confirmation
        if (TextUtils.isEmpty(redirectURL)) {
            Bundle bundle = new Bundle();
            // True only when a pay-in exists and its status isn't FAILED; for example, a sale with
            // no resultPayIn gives a null redirect and is_success false.
            bundle.putBoolean("is_success", sale.resultPayIn != null && !sale.resultPayIn.status.equals("FAILED"));
            navigate(R.id.cardPaymentToPaymentConfirmation, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("secure_url", redirectURL);
            navigate(R.id.cardPaymentToSecurePayment, bundle);
        }

    }

    /**
     * Scales the perspective distance with screen density (8000 times density, e.g. 24000 at
     * density 3), so the flip rotation looks alike across screens.
     */
    private void changeCameraDistance() {
        float distance = getResources().getDisplayMetrics().density * 8000;
        cardFrontLayout.setCameraDistance(distance);
        cardBackLayout.setCameraDistance(distance);
    }

    /**
     * The leaving face gets the out animation and the entering face the in animation, and both
     * start together.
     */
    public void flipCard(boolean showBack) {
        if (showBack == isBackVisible)
            return;

        if (showBack) {
            outAnimatorSet.setTarget(cardFrontLayout);
            inAnimatorSet.setTarget(cardBackLayout);
            outAnimatorSet.start();
            inAnimatorSet.start();
            isBackVisible = true;
        } else {
            outAnimatorSet.setTarget(cardBackLayout);
            inAnimatorSet.setTarget(cardFrontLayout);
            outAnimatorSet.start();
            inAnimatorSet.start();
            isBackVisible = false;
        }
    }

    /**
     * Groups the number in fours with spaces. A length that grew, or stayed the same, to 4, 9 or
     * 14 gets a space appended. Shrinking to one of those lengths removes one more character, so
     * deleting a space also deletes the digit before it. Reaching 23 drops the last character,
     * which caps the text at 22 characters: 19 digits in groups plus 3 spaces. setText re-enters
     * this handler before count is updated, and that inner call matches no branch.
     */
    @OnTextChanged(value = R.id.card_payment_card_number_edit_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onCreditCardTextChanged(Editable s) {
        String cardNumber = cardNumberEditText + "";
        if (count <= cardNumber.length() && cardNumber.length() == 23) {
            cardNumberEditText.setText(cardNumber.substring(0, cardNumber.length() - 1));
            cardNumberEditText.setSelection(cardNumber.length() - 1);
        } else if (count <= cardNumber.length() && (cardNumber.length() == 4 || cardNumber.length() == 9 || cardNumber.length() == 14)) {
            cardNumberEditText.setText(cardNumberEditText + " ");
            cardNumberEditText.setSelection(cardNumber.length() + 1);
        } else if (count >= cardNumber.length() && (cardNumber.length() == 4 || cardNumber.length() == 9 || cardNumber.length() == 14)) {
            cardNumberEditText.setText(cardNumber.substring(0, cardNumber.length() - 1));
            cardNumberEditText.setSelection(cardNumber.length() - 1);
        }
        // Trace: typing the fourth digit with count 3 appends a space, and count ends at 5;
        // deleting that space leaves length 4 against count 5, so the text becomes three digits
        // and count ends at 3.
        count = cardNumberEditText.getText().toString().length();

        // Mirrors the field onto the card mock-up after any reformatting above.
        cardNumberTextView.setText(cardNumberEditText + "");
    }

    @OnTextChanged(value = R.id.card_payment_cvv_edit_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onCvvTextChanged(Editable s) {
        // Typing a CVV turns the mock-up to its back, where the CVV is mirrored.
        flipCard(true);
        cvvTextView.setText(cvvEditText + "");
    }

    /**
     * Shows the front and opens MonthYearPicker; its selection arrives in onDateSet.
     */
    @OnClick(R.id.card_payment_expiration_date_edit_text)
    public void onExpirationDateTextClicked() {
        flipCard(false);

        MonthYearPicker picker = new MonthYearPicker();
        picker.setListener(this);
        picker.show(getFragmentManager(), "MonthYearPicker");
    }

    @OnTouch(R.id.card_payment_cvv_edit_text)
    public boolean onCvvClick() {
        flipCard(true);
        // Returning false leaves the touch unconsumed, so the edit text still receives it for
        // focus and cursor placement.
        return false;
    }

    @OnTouch(R.id.card_payment_card_number_edit_text)
    public boolean onCardNumberClick() {
        flipCard(false);
        // Returning false leaves the touch unconsumed, so the edit text still receives it.
        return false;
    }

    /**
     * Writes the expiry as MM/yyyy with the month zero-padded to two digits and the year to four;
     * getMangoCard parses this same pattern.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String month = String.format("%02d", (monthOfYear));
        String yearString = String.format("%04d", year);
        String date = month + "/" + yearString;

        expirationDateEditText.setText(date);
        expirationDateTextView.setText(date);
    }

    /**
     * Strips spaces from the number and reprints the MM/yyyy expiry as MMyy, e.g. month 11 of a
     * year ending in 31 becomes 1131, then pairs both with the CVV. Any failure, such as an empty
     * expiry that won't parse, returns null, and controlCard receives that null.
     */
    private MangoCard getMangoCard() {
        MangoCard mangoCard;
        try {
            String sCardNumber = (cardNumberEditText + "").replace(" ", "");
            DateTime dateTime = DateTimeFormat.forPattern("MM/yyyy").parseDateTime(expirationDateEditText + "");
            String sExpirationNumber = DateTimeFormat.forPattern("MMyy").print(dateTime);

            mangoCard = new MangoCard(sCardNumber, sExpirationNumber, cvvEditText + "");
        } catch (Exception e) {
            LogMe.e(LOGTAG, "Impossible to generate mango card", e);

            mangoCard = null;
        }
        return mangoCard;
    }

    /**
     * The single test used by refresh, validateCard and makeControls: card details are needed when
     * payment is forced or the sale has an amount to pay.
     */
    private boolean hasToEnterPaymentInfo(SaleCalculation saleCalculation) {
        return SHOULD_FORCE_PAYMENT || saleCalculation.hasToPay();
    }


    /**
     * Runs no checks when the form override is on or no payment info is needed, returning a fresh
     * Controls. Otherwise it requires all three fields, checks the card built by getMangoCard, and
     * shows error messages when asked; onConfirm asks.
     */
    private Controls makeControls(MangoCard mangoCard, boolean doShowErrorMessage) {
        LogMe.i(LOGTAG, "Make controls");
        Controls controls = new Controls();

        if (MyApp.shouldOverrideForm())
            return controls;

        // Does not have to pay => no control
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        if (!hasToEnterPaymentInfo(saleCalculation))
            return controls;

        controls.controlRequired("le numéro de carte", (cardNumberEditText + ""));
        controls.controlRequired("la date d'expiration", (expirationDateEditText + ""));
        controls.controlRequired("le code de sécurité", (cvvEditText + ""));

        controls.controlCard(mangoCard);
        if (doShowErrorMessage)
            controls.showErrorMessage();
        return controls;
    }

}
