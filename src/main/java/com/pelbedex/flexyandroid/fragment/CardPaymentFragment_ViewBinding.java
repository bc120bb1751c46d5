/*
 * Connects a CardPaymentFragment to its inflated layout. The constructor finds each view by id,
 * stores it in the fragment's fields, and wires text, touch and click events to the fragment's
 * handler methods; unbind undoes all of it. Every lookup is a required lookup, so a missing id or
 * a wrong view type fails during construction. Views that get listeners are also kept in this
 * object's own fields, so unbind can still detach those listeners after it has cleared the
 * fragment's fields. unbind may run only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class CardPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private CardPaymentFragment target;

  private View cardNumberView;

  /**
   * The watcher is held so unbind can remove this exact instance from the card number field.
   */
  private TextWatcher cardNumberTextWatcher;

  private View cvvView;

  private TextWatcher cvvTextWatcher;

  private View expirationDateView;

  private View buttonView;

  public CardPaymentFragment_ViewBinding(final CardPaymentFragment target, View source) {
    this.target = target;

    View view;
    target.freev2TextView = Utils.findRequiredViewAsType(source, R.id.card_payment_freev2, "field 'freev2TextView'", TextView.class);
    target.freeTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_free, "field 'freeTextView'", TextView.class);
    target.containerView = Utils.findRequiredView(source, R.id.card_payment_container, "field 'containerView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_title, "field 'titleTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_name, "field 'nameTextView'", TextView.class);
    target.cardFrontLayout = Utils.findRequiredView(source, R.id.card_payment_front, "field 'cardFrontLayout'");
    target.cardBackLayout = Utils.findRequiredView(source, R.id.card_payment_back, "field 'cardBackLayout'");
    // A single lookup serves the field and both handlers. The description string only names them
    // for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.card_payment_card_number_edit_text, "field 'cardNumberEditText', method 'onCreditCardTextChanged', and method 'onCardNumberClick'");
    target.cardNumberEditText = Utils.castView(view, R.id.card_payment_card_number_edit_text, "field 'cardNumberEditText'", MyEditText.class);
    cardNumberView = view;
    cardNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards to the fragment. castParam checks that the changed text is
        // an Editable before passing it on, and fails otherwise.
        target.onCreditCardTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onCreditCardTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(cardNumberTextWatcher);
    // The fragment's return value decides whether the touch is consumed. With true, the field's
    // own touch handling does not run; with false, the event passes on to it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onCardNumberClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_payment_cvv_edit_text, "field 'cvvEditText', method 'onCvvTextChanged', and method 'onCvvClick'");
    target.cvvEditText = Utils.castView(view, R.id.card_payment_cvv_edit_text, "field 'cvvEditText'", MyEditText.class);
    cvvView = view;
    cvvTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCvvTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onCvvTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(cvvTextWatcher);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onCvvClick();
      }
    });
    // The expiry field reacts to clicks only and has no text watcher, so unbind has only a click
    // listener to clear for it.
    view = Utils.findRequiredView(source, R.id.card_payment_expiration_date_edit_text, "field 'expirationDateEditText' and method 'onExpirationDateTextClicked'");
    target.expirationDateEditText = Utils.castView(view, R.id.card_payment_expiration_date_edit_text, "field 'expirationDateEditText'", MyEditText.class);
    expirationDateView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has moved on from
    // a click it already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpirationDateTextClicked();
      }
    });
    target.cardNumberTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_card_number, "field 'cardNumberTextView'", TextView.class);
    target.expirationDateTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_expiration_date, "field 'expirationDateTextView'", TextView.class);
    target.cvvTextView = Utils.findRequiredViewAsType(source, R.id.card_payment_back_cvv, "field 'cvvTextView'", TextView.class);
    // The confirm button's click goes through the same debouncing, so onConfirm is not called
    // again for a click arriving right behind a handled one.
    view = Utils.findRequiredView(source, R.id.card_payment_button, "field 'buttonBottom' and method 'onConfirm'");
    target.buttonBottom = Utils.castView(view, R.id.card_payment_button, "field 'buttonBottom'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    CardPaymentFragment target = this.target;
    // Reading and clearing target first makes any later call fail with IllegalStateException
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first. The listeners are detached below through this
    // object's own view references, which are still set at that point.
    target.freev2TextView = null;
    target.freeTextView = null;
    target.containerView = null;
    target.titleTextView = null;
    target.nameTextView = null;
    target.cardFrontLayout = null;
    target.cardBackLayout = null;
    target.cardNumberEditText = null;
    target.cvvEditText = null;
    target.expirationDateEditText = null;
    target.cardNumberTextView = null;
    target.expirationDateTextView = null;
    target.cvvTextView = null;
    target.buttonBottom = null;

    ((TextView) cardNumberView).removeTextChangedListener(cardNumberTextWatcher);
    cardNumberTextWatcher = null;
    // The touch listener is removed from the view itself, and then this object's reference to the
    // view is dropped.
    cardNumberView.setOnTouchListener(null);
    cardNumberView = null;
    ((TextView) cvvView).removeTextChangedListener(cvvTextWatcher);
    cvvTextWatcher = null;
    cvvView.setOnTouchListener(null);
    cvvView = null;
    expirationDateView.setOnClickListener(null);
    expirationDateView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
