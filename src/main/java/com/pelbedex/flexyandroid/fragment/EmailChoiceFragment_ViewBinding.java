/*
 * Connects EmailChoiceFragment's fields and click handlers to its layout. The constructor finds
 * every required view in source, stores most of them in fragment fields and attaches debouncing
 * click listeners to the two option buttons and the confirm button; unbind clears the fields and
 * detaches the listeners.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;

public class EmailChoiceFragment_ViewBinding implements Unbinder {
  private EmailChoiceFragment target;

  /**
   * Views that get a listener are kept here so unbind can detach it.
   */
  private View view7f0800ef;

  private View view7f0800e1;

  private View view7f0800df;

  @UiThread
  public EmailChoiceFragment_ViewBinding(final EmailChoiceFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing from the
    // layout.
    target.myAnimationView = Utils.findRequiredViewAsType(source, R.id.email_choice_animation_view, "field 'myAnimationView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.email_choice_yourself_button, "field 'yourselfButton' and method 'onClickChoiceYourself'");
    target.yourselfButton = Utils.castView(view, R.id.email_choice_yourself_button, "field 'yourselfButton'", ImageButton.class);
    view7f0800ef = view;
    // Debouncing drops a click that comes right after another, so a quick double tap on an option
    // runs its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoiceYourself();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_choice_other_person_button, "field 'otherPersonButton' and method 'onClickChoiceOtherPerson'");
    target.otherPersonButton = Utils.castView(view, R.id.email_choice_other_person_button, "field 'otherPersonButton'", ImageButton.class);
    view7f0800e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoiceOtherPerson();
      }
    });
    // The container, email label and text fields get no listener; the fragment only shows, hides
    // or reads them.
    target.otherPersonContainerView = Utils.findRequiredView(source, R.id.email_choice_other_person_container, "field 'otherPersonContainerView'");
    target.yourselfEmailTextView = Utils.findRequiredViewAsType(source, R.id.email_choice_email_yourself, "field 'yourselfEmailTextView'", TextView.class);
    target.otherPersonLastNameEditText = Utils.findRequiredViewAsType(source, R.id.email_choice_other_person_last_name, "field 'otherPersonLastNameEditText'", EditText.class);
    target.otherPersonFirstNameEditText = Utils.findRequiredViewAsType(source, R.id.email_choice_other_person_first_name, "field 'otherPersonFirstNameEditText'", EditText.class);
    target.otherPersonEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_choice_other_person_email, "field 'otherPersonEmailEditText'", EditText.class);
    // The confirm button has no field; it is looked up only to route its clicks to
    // onClickAddToBasket.
    view = Utils.findRequiredView(source, R.id.email_choice_button, "method 'onClickAddToBasket'");
    view7f0800df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddToBasket();
      }
    });
  }

  @Override
  public void unbind() {
    EmailChoiceFragment target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views; removing the listeners drops
    // the views' references to the fragment.
    target.myAnimationView = null;
    target.yourselfButton = null;
    target.otherPersonButton = null;
    target.otherPersonContainerView = null;
    target.yourselfEmailTextView = null;
    target.otherPersonLastNameEditText = null;
    target.otherPersonFirstNameEditText = null;
    target.otherPersonEmailEditText = null;

    view7f0800ef.setOnClickListener(null);
    view7f0800ef = null;
    view7f0800e1.setOnClickListener(null);
    view7f0800e1 = null;
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
  }
}
