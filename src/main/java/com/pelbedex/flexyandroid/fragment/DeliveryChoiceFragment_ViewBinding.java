/*
 * Connects DeliveryChoiceFragment's fields and click handlers to the views of its layout. The
 * constructor finds each required view in source, casts it into the fragment field and attaches a
 * debouncing click listener that calls the matching handler; unbind reverses all of this. The
 * at-home button and its label both call refreshAtHomeButton, and both on-site views call
 * refreshOnSiteButton, so tapping either the icon or the text selects that option.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class DeliveryChoiceFragment_ViewBinding implements Unbinder {
  private DeliveryChoiceFragment target;

  /**
   * Each view that gets a listener is kept in its own field so unbind can detach the listener
   * later.
   */
  private View view7f080082;

  private View view7f080085;

  private View view7f08008b;

  private View view7f080084;

  private View view7f080086;

  @UiThread
  public DeliveryChoiceFragment_ViewBinding(final DeliveryChoiceFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is not
    // in the layout.
    view = Utils.findRequiredView(source, R.id.delivery_choice_at_home_button, "field 'atHomeButton' and method 'refreshAtHomeButton'");
    target.atHomeButton = Utils.castView(view, R.id.delivery_choice_at_home_button, "field 'atHomeButton'", ImageButton.class);
    view7f080082 = view;
    // The debouncing listener drops a click that follows closely after another, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshAtHomeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_choice_on_site_button, "field 'onSiteButton' and method 'refreshOnSiteButton'");
    target.onSiteButton = Utils.castView(view, R.id.delivery_choice_on_site_button, "field 'onSiteButton'", ImageButton.class);
    view7f080085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshOnSiteButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_choice_button, "field 'button' and method 'onConfirm'");
    target.button = Utils.castView(view, R.id.delivery_choice_button, "field 'button'", Button.class);
    view7f08008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_choice_at_home_label, "field 'atHomeTextView' and method 'refreshAtHomeButton'");
    target.atHomeTextView = Utils.castView(view, R.id.delivery_choice_at_home_label, "field 'atHomeTextView'", TextView.class);
    view7f080084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshAtHomeButton();
      }
    });
    // The group only has its visibility changed by the fragment, so it is bound without a
    // listener.
    target.atHomeGroup = Utils.findRequiredViewAsType(source, R.id.delivery_choice_at_home_group, "field 'atHomeGroup'", Group.class);
    // The on-site label has no field; it is looked up only to route its clicks to
    // refreshOnSiteButton.
    view = Utils.findRequiredView(source, R.id.delivery_choice_on_site_label, "method 'refreshOnSiteButton'");
    view7f080086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshOnSiteButton();
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryChoiceFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after they are gone; removing the
    // listeners below stops the views from holding the fragment.
    target.atHomeButton = null;
    target.onSiteButton = null;
    target.button = null;
    target.atHomeTextView = null;
    target.atHomeGroup = null;

    view7f080082.setOnClickListener(null);
    view7f080082 = null;
    view7f080085.setOnClickListener(null);
    view7f080085 = null;
    view7f08008b.setOnClickListener(null);
    view7f08008b = null;
    view7f080084.setOnClickListener(null);
    view7f080084 = null;
    view7f080086.setOnClickListener(null);
    view7f080086 = null;
  }
}
