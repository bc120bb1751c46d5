/*
 * Shows the final basket review: services with their date and period, articles, an optional
 * service comment, one loyalty discount or points line, the price to pay, and one or two action
 * buttons. refresh reads the shared SaleCalculation from MyApp.getPrefKit() and the
 * GlobalVariables delivered by the view model, then rebuilds both lists and every visibility. It
 * runs when global variables arrive, each time the fragment becomes visible, and after each
 * removal. getOptionsButtonOnBasket picks the buttons, refresh stores each button's Action in its
 * view tag, and onClick switches on that tag to navigate or to save the booking online.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;
import com.pelbedex.flexyandroid.adapter.PriceableObjectAdapter;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.pelbedex.flexyandroid.model.PriceableObject;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.ui.MyEditText;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinalConfirmationFragment extends CustomFragment
{
    private static final String LOGTAG = FinalConfirmationFragment.class.getSimpleName();
    @BindView(R.id.final_confirmation_service_none)TextView serviceNoneTextView;
    @BindView(R.id.final_confirmation_two_button_group) Group twoButtonGroup;
    View rootView;
    MainActivityViewModel mainActivityViewModel;
    /**
     * Null until the view model first delivers global variables; refresh returns early while it is
     * null.
     */
    GlobalVariables globalVariables;
    @BindView(R.id.final_confirmation_service_date) TextView serviceDate;
    @BindView(R.id.final_confirmation_service_period) TextView servicePeriod;
    @BindView(R.id.final_confirmation_button1) MyButton button1;
    @BindView(R.id.final_confirmation_button2) MyButton button2;
    @BindView(R.id.final_confirmation_one_button) MyButton oneButton;
    @BindView(R.id.final_confirmation_recycler_view_service) RecyclerView serviceRecyclerView;
    @BindView(R.id.final_confirmation_recycler_view_articles) RecyclerView articlesRecyclerView;
    @BindView(R.id.final_confirmation_articles_none) TextView articlesNoneTextView;
    @BindView(R.id.final_confirmation_label_discount) TextView labelDiscountTextView;
    @BindView(R.id.final_confirmation_discount) TextView discountTextView;
    @BindView(R.id.final_confirmation_label_price) TextView labelPriceTextView;
    @BindView(R.id.final_confirmation_price) TextView priceTextView;
    @BindView(R.id.final_confirmation_comment) MyEditText commentEditText;
    @BindView(R.id.final_confirmation_scroll_view) NestedScrollView myScrollView;
    @BindView(R.id.final_confirmation_comment_button) Button commentButton;
    @BindView(R.id.final_confirmation_service_group) Group serviceGroup;
    /**
     * Re-read from the arguments at the start of every refresh; onClick sets the
     * is_in_payment_process argument when it reopens this screen, and the flag stops refresh from
     * resetting the payment state.
     */
    boolean isPaymentInProcessFromExtras;
    @BindView(R.id.final_confirmation_container) ConstraintLayout container;


    /**
     * Targets a basket button can lead to; refresh stores one in each button's tag and onClick
     * switches on it.
     */
    public enum Action
    {
        TO_ASK_BOOKING_VALIDATION, TO_VALIDATE_BOOKING, TO_DELIVERY_CHOICE, TO_ADDRESS_DELIVERY,
        TO_CARD_PAYMENT, TO_ADVANCE_PAYMENT
    }


    /**
     * One basket button: its label, its Action, and isFinalStep, which refresh uses only for the
     * single-button layout to choose the green background.
     */
    public static class OptionButton
    {
        String label;
        Action action;
        boolean isFinalStep;
        OptionButton(String label, Action action, boolean isFinalStep)
        {
            this.label = label;
            this.action = action;
            this.isFinalStep = isFinalStep;
        }
        /**
         * Defaults isFinalStep to false.
         */
        OptionButton(String label, Action action)
        {
            this(label, action, false);
        }
    }


    @Override public View onCreateView(@NonNull LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.final_confirmation_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    /**
     * The view model is scoped to this fragment. Loading shows until global variables arrive; each
     * delivery stores them, refreshes with an animated transition and ends loading.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(
                this,
                globalVariables ->
                {
                    LogMe.i(LOGTAG, "Global variables is set !");
                    this.globalVariables = globalVariables;
                    refresh(globalVariables, /* animate= */ true);
                    toggleIsLoading(false);
                });
    }


    @Override public void setShowFragment(boolean visibleToUser)
    {
        super.setShowFragment(visibleToUser);
        LogMe.i(LOGTAG, "Visible to user : " + visibleToUser);
        // Refreshing on each show picks up changes other screens made to the shared sale; hiding
        // does nothing, and before global variables arrive refresh returns at once.
        if (visibleToUser) refresh(globalVariables, /* animate= */ false);
    }


    public void setExtraVariables()
    {
        // With no arguments the previous flag value is kept; with arguments lacking the key the
        // flag becomes false.
        Bundle args = getArguments();
        if (args != null)
            isPaymentInProcessFromExtras = args.getBoolean("is_in_payment_process", false);
    }


    private void refresh(GlobalVariables globalVariables, boolean animate)
    {
        setExtraVariables();
        if (globalVariables == null)
        {
            LogMe.i(LOGTAG, "Global variables are null");
            return;
        }
        // The delayed transition animates every layout change made under container during this
        // pass; it needs API 19 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && animate)
            TransitionManager.beginDelayedTransition(container);

        // Outside a payment process resetPayment runs before anything is read. Inside one, the
        // shouldBook or shouldAdvancePercent flag set in onClick is left in place so
        // getOptionsButtonOnBasket can return the final-step button.
        if (!isPaymentInProcessFromExtras)
        {
            MyApp.getPrefKit().getSaleCalculation().resetPayment();
        }
        BookingViewResponse bookingViewResponse =
                MyApp.getPrefKit().getSaleCalculation().getBookingViewResponse();
        List saleServices =
                Util.castList(bookingViewResponse.getSaleServices());

        // Services
        PriceableObjectAdapter serviceAdapter =
                new PriceableObjectAdapter(
                        this,
                        saleServices,
                        globalVariables,
                        View.GONE, View.VISIBLE);
        // The two adapters differ only in their first visibility argument (GONE here, VISIBLE for
        // articles) and in that only the articles list gets a click handler, so services cannot be
        // removed by tapping them.
        setAdapter(serviceRecyclerView, serviceAdapter);

        // Articles
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        LogMe.dDebug(LOGTAG, "SaleCalculation = " + saleCalculation);
        // Articles are gathered in a fixed order that is also the display order: ordered products,
        // cures, type 106, shipping, then the loyalty card.
        List allArticles = new ArrayList<>();
        allArticles.addAll(saleCalculation.getOrderedList(GlobalVariables.TYPE_PRODUCT));
        allArticles.addAll(saleCalculation.getList(GlobalVariables.TYPE_CURE));
        allArticles.addAll(saleCalculation.getList(106));
        allArticles.addAll(saleCalculation.getList(GlobalVariables.TYPE_SHIPPING));
        allArticles.addAll(saleCalculation.getList(GlobalVariables.TYPE_LOYALTY_CARD));

        PriceableObjectAdapter articlesAdapter =
                new PriceableObjectAdapter(
                        this,
                        allArticles,
                        globalVariables,
                        View.VISIBLE, View.VISIBLE);
        setAdapter(articlesRecyclerView,
                   articlesAdapter,
                   this::onItemClickArticle);

        // Service none textview
        if (bookingViewResponse.getSaleServices().isEmpty())
        {
            // With no services the whole service group is hidden and the none text is shown in its
            // place.
            serviceGroup.setVisibility(View.GONE);
            serviceNoneTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            serviceGroup.setVisibility(View.VISIBLE);
            serviceNoneTextView.setVisibility(View.GONE);
            // The period shows only its start value, as text.
            serviceDate.setText(bookingViewResponse.getStrDate());
            servicePeriod.setText(bookingViewResponse.period.start.toString());
        }
        articlesRecyclerView.setVisibility(
                allArticles.isEmpty() ? View.GONE : View.VISIBLE);
        articlesNoneTextView.setVisibility(
                allArticles.isEmpty() ? View.VISIBLE : View.GONE);
        // The comment field shows only when there are services and a saved comment, the comment
        // button only when there are services and no comment yet, so at most one of the two is
        // ever visible.
        commentEditText.setVisibility(
                saleServices.isEmpty() || TextUtils.isEmpty(
                        saleCalculation.getServiceComment()) ? View.GONE : View.VISIBLE);
        commentButton.setVisibility(
                saleServices.isEmpty() || !TextUtils.isEmpty(
                        saleCalculation.getServiceComment()) ? View.GONE : View.VISIBLE);
        // Setting the text fires onCommentChanged, which writes the same text back to the sale.
        commentEditText.setText(saleCalculation.getServiceComment());
        // Together with setRawInputType this gives the keyboard a Done key; setRawInputType
        // changes only the keyboard's input type, not how the field lays out its text.
        commentEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        commentEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Discount or gains
        boolean showDiscount = false;
        // At most one discount line is shown, chosen in priority order: a special goal that should
        // apply, then gained points, then a loyalty discount percent; with no card or none of
        // these, showDiscount stays false and the line is hidden.
        SaleLoyaltyCard loyaltyCard = saleCalculation.getLoyaltyCard();
        if (loyaltyCard != null)
        {
            if (loyaltyCard.goalType.equals("special")
                && saleCalculation.getLoyaltyShouldApply())
            {
                labelDiscountTextView.setText("");
                discountTextView.setText(loyaltyCard.goalText);
                showDiscount = true;
            }
            else if (saleCalculation.getLoyaltyGainedLoyaltyPts() > 0)
            {
                labelDiscountTextView.setText("Points gagnés");
                // For 15 gained points this reads "+ 15 pts".
                discountTextView.setText("+ " + saleCalculation.getLoyaltyGainedLoyaltyPts()
                                         + " pts");
                showDiscount = true;
            }
            else if (saleCalculation.getLoyaltyDiscountPercent() > 0)
            {
                labelDiscountTextView.setText("Remise fidélité");
                // A discountPercent goal formats goalAmount as a discount; any other goal type
                // shows it as a negated price, so a goalAmount of 5 is shown as the price string
                // for -5.
                String text = loyaltyCard.goalType.equals("discountPercent")
                              ? StringKit.getStrDiscount(loyaltyCard.goalAmount)
                              : StringKit.getStrPrice(-loyaltyCard.goalAmount, globalVariables);
                discountTextView.setText(text);
                showDiscount = true;
            }
        }
        priceTextView.setText(StringKit.getStrPrice(saleCalculation.getPriceToPay(), globalVariables));
        // An empty sale hides the discount line even when showDiscount is true.
        labelDiscountTextView.setVisibility(saleCalculation.isEmpty() || !showDiscount
                                            ? View.GONE
                                            : View.VISIBLE);
        discountTextView.setVisibility(saleCalculation.isEmpty() || !showDiscount
                                       ? View.GONE
                                       : View.VISIBLE);
        LogMe.i(LOGTAG, "Is empty ?: " + saleCalculation.isEmpty());
        priceTextView.setVisibility(saleCalculation.isEmpty() ? View.GONE : View.VISIBLE);
        labelPriceTextView.setVisibility(saleCalculation.isEmpty()
                                         ? View.GONE
                                         : View.VISIBLE);
        // With an advance the label is "Acompte" followed by the negated advance percent formatted
        // as a discount; otherwise it is "Montant total".
        labelPriceTextView.setText(saleCalculation.getShouldAdvancePercent()
                                   ? "Acompte " + StringKit.getStrDiscount(-saleCalculation.getAdvancePercent())
                                   : "Montant total");

        // Button
        List<OptionButton> buttons = getOptionsButtonOnBasket(saleCalculation);
        // Zero buttons hide both layouts, one uses oneButton, two fill button1 and button2 in list
        // order. The two-button layout keeps its backgrounds; only the single button turns green
        // for a final step.
        oneButton.setVisibility(buttons.size() == 1 ? View.VISIBLE : View.GONE);
        twoButtonGroup.setVisibility(buttons.size() == 2 ? View.VISIBLE : View.GONE);
        if (buttons.size() == 1)
        {
            oneButton.setText(buttons.get(0).label);
            oneButton.setTag(buttons.get(0).action);
            oneButton.setBackground(
                    buttons.get(0).isFinalStep
                    ? getResources().getDrawable(R.drawable.a_button_selectable_green)
                    : getResources().getDrawable(R.drawable.a_button_selectable));
        }
        else if (buttons.size() == 2)
        {
            button1.setText(buttons.get(0).label);
            button1.setTag(buttons.get(0).action);
            button2.setText(buttons.get(1).label);
            button2.setTag(buttons.get(1).action);
        }
    }


    private void onItemClickArticle(PriceableObject object, String clickAction)
    {
        // The cast requires every item in the articles list to be a PayableObject.
        PayableObject payableObject = (PayableObject)object;
        // Only the CLICK_ACTION click removes the article, logs the removal and rebuilds the
        // screen; any other click action is ignored.
        if (clickAction.equals(GenericRecyclerViewHolder.CLICK_ACTION))
        {
            MyApp.getPrefKit().getSaleCalculation().removePayableObject(payableObject);
            logEventsFireBase.logRemoveCart(payableObject);
            refresh(globalVariables, /* animate= */ false);
        }
    }


    @OnTextChanged(R.id.final_confirmation_comment)
    void onCommentChanged(Editable editable)
    {
        // Runs on every text change, including the setText in refresh, so the sale always holds
        // the field's current text; concatenating with "" turns the Editable into a String.
        MyApp.getPrefKit().getSaleCalculation().setServiceComment("" + commentEditText.getText());
    }


    @OnClick(R.id.final_confirmation_comment_button)
    public void onToggleComment()
    {
        // The visibility is read before it is flipped, so showOrHideKeyboard gets true when the
        // field was hidden before the click.
        int visibility = commentEditText.getVisibility();
        commentEditText.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        showOrHideKeyboard(commentEditText, visibility == View.GONE);
        // post defers the scroll until the visibility change has been laid out, so the bottom
        // includes the field.
        myScrollView.post(() -> myScrollView.fullScroll(View.FOCUS_DOWN));
        // The button stays hidden until the next refresh recomputes it from the saved comment.
        commentButton.setVisibility(View.GONE);
    }


    @OnClick(R.id.final_confirmation_update_button)
    public void onUpdate()
    {
        // reinitBufferedServices runs on the shared sale before leaving for the booking parameters
        // screen.
        MyApp.getPrefKit().getSaleCalculation().reinitBufferedServices();
        goToBookingParams();
    }


    @OnClick(R.id.final_confirmation_delete_button)
    public void onDelete()
    {
        // The callback given to the confirmation dialog does the removal, logging and animated
        // refresh.
        Util.getAlertDialog(getContext(),
                            R.string.popup_delete_confirmation,
                            () ->
                            {
                                SaleCalculation saleCalculation =
                                        MyApp.getPrefKit().getSaleCalculation();
                                // The services are read before they are removed, so the
                                // remove-cart event reports them.
                                List<PayableObject> removedServices = saleCalculation.getAllSaleServices();
                                saleCalculation.removeServices();
                                logEventsFireBase.logRemoveCart(
                                        removedServices);
                                refresh(globalVariables, true);
                            }).show();
    }


    @OnClick({R.id.final_confirmation_one_button,
              R.id.final_confirmation_button1,
              R.id.final_confirmation_button2})
    public void onClick(Button button)
    {
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        // Users who are not signed in go to the connection screen whatever button they pressed;
        // the tag is not read.
        if (!MyApp.getPrefKit().isAuthenticated())
        {
            navigate(R.id.connection);
            return;
        }
        LogMe.i(LOGTAG, "Click on " + button.getTag());
        // The tag was set by refresh from getOptionsButtonOnBasket.
        switch ((Action)button.getTag())
        {
            case TO_CARD_PAYMENT:
                navigate(R.id.finalConfirmationToCardPayment);
                break;

            // This case and TO_ADVANCE_PAYMENT each set one flag on the shared sale and reopen
            // this screen with is_in_payment_process true. The next refresh keeps the flag, so a
            // services-only sale gets the single final-step button, "Valider la réservation" here
            // or "Procéder au paiement" for an advance.
            case TO_ASK_BOOKING_VALIDATION:
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_in_payment_process", true);
                MyApp.getPrefKit().getSaleCalculation().setShouldBook(true);
                navigate(R.id.finalConfirmationToFinalConfirmation, bundle);
                break;
            }

            case TO_ADVANCE_PAYMENT:
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_in_payment_process", true);
                MyApp.getPrefKit().getSaleCalculation().setShouldAdvancePercent(true);
                navigate(R.id.finalConfirmationToFinalConfirmation, bundle);
                break;
            }

            case TO_DELIVERY_CHOICE:
                navigate(R.id.finalConfirmationToDeliveryChoice);
                break;

            case TO_ADDRESS_DELIVERY:
                navigate(R.id.finalConfirmationToAddressChoice);
                break;

            case TO_VALIDATE_BOOKING:
            {
                Util.assertTrue(MyApp.getPrefKit().isAuthenticated());
                // The Sale and the Booking are built from the shared calculation, its booking view
                // response and the comment currently typed.
                Sale sale = new Sale(globalVariables,
                                     saleCalculation,
                                     false);
                Booking booking = new Booking(sale,
                                              saleCalculation.getBookingViewResponse(),
                                              false,
                                              "" + commentEditText.getText());
                LogMe.i(LOGTAG, "onlineSave = " + booking);
                toggleIsLoading(true);
                // Loading stays on until onSuccess turns it off before navigating to the payment
                // confirmation with is_success true.
                new ApiResponse<Booking>(false).customCall(
                        ApiResponse.getApi().onlineSave(booking),
                        new CustomFragmentApiInterface<Booking>()
                        {
                            @Override public void onSuccess(Booking result)
                            {
                                toggleIsLoading(false);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_success", true);
                                navigate(R.id.finalConfirmationToPaymentConfirmation, bundle);
                            }


                            @Override public String getSpecificErrorMessage(String errorMessage)
                            {
                                // Every error message is replaced by the booking-refused string,
                                // whatever text came in.
                                return MyApp.getResourceString(R.string.api_error_final_confirmation_booking_refused);
                            }


                            @Override public void onComplete(String errorMessage)
                            {
                                super.onComplete(errorMessage);
                                // setServiceIsUsed runs in onComplete after the base handling
                                // rather than in onSuccess, on the calculation read when the click
                                // began.
                                saleCalculation.setServiceIsUsed();
                            }
                        });
                break;
            }

            default:
                break;
        }
    }


    /**
     * Checks run in priority order and the first match wins: a gift with delivery, then products,
     * then a services-only sale, then any non-empty sale; an empty sale gets an empty list, and
     * refresh then shows no button.
     */
    public List<OptionButton> getOptionsButtonOnBasket(SaleCalculation saleCalculation)
    {
        if (saleCalculation.hasGiftWithDelivery())
            return Arrays.asList(new OptionButton("Ajouter une adresse de livraison",
                                                  Action.TO_ADDRESS_DELIVERY));
        else if (saleCalculation.hasProducts())
            return Arrays.asList(new OptionButton("Choisir un mode de livraison",
                                                  Action.TO_DELIVERY_CHOICE));
        else if (saleCalculation.hasOnlyServices())
        {
            // A booking or advance already chosen gives one final-step button. Otherwise: payment
            // impossible gives book and pay on site; booking possible gives En ligne and Sur
            // place; advance possible gives Acompte and Totalité; else plain payment. Example:
            // payment and booking both possible, no flag set, gives En ligne (TO_CARD_PAYMENT) and
            // Sur place (TO_ASK_BOOKING_VALIDATION).
            if (saleCalculation.getShouldBook())
                return Arrays.asList(new OptionButton("Valider la réservation",
                                                      Action.TO_VALIDATE_BOOKING,
                                                      /* isFinalStep= */ true));
            else if (saleCalculation.getShouldAdvancePercent())
                return Arrays.asList(new OptionButton("Procéder au paiement",
                                                      Action.TO_CARD_PAYMENT,
                                                      /* isFinalStep= */ true));
            else if (!saleCalculation.isPaymentPossible())
                return Arrays.asList(new OptionButton("Réserver et payer sur place",
                                                      Action.TO_ASK_BOOKING_VALIDATION));
            else if (saleCalculation.isBookingPossible())
                return Arrays.asList(new OptionButton("En ligne", Action.TO_CARD_PAYMENT),
                                     new OptionButton("Sur place", Action.TO_ASK_BOOKING_VALIDATION));
            else if (saleCalculation.isAdvancePercentPossible())
                return Arrays.asList(new OptionButton("Acompte", Action.TO_ADVANCE_PAYMENT),
                                     new OptionButton("Totalité", Action.TO_CARD_PAYMENT));
            else
                return Arrays.asList(new OptionButton("Procéder au paiement",
                                                      Action.TO_CARD_PAYMENT));
        }
        else if (!saleCalculation.isEmpty())
            return Arrays.asList(new OptionButton("Procéder au paiement", Action.TO_CARD_PAYMENT));
        else return new ArrayList<>();
    }
}
