/*
 * Wires the views of a FinalConfirmationFragment's layout into the fragment's fields and attaches
 * its event handlers, then undoes all of it in unbind. The constructor looks up each required view
 * in the source view by id, casts it to the field's type and stores it on the target. Views that
 * carry a handler are also kept in this object's own fields, so unbind can detach exactly the
 * listeners it attached. Six views get click listeners and the comment field gets a text watcher.
 * The constructor must run first; unbind may then be called once, and a second call throws.
 */
package com.pelbedex.flexyandroid.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class FinalConfirmationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private FinalConfirmationFragment target;

  /**
   * The comment button, kept only so unbind can clear the click listener set on it.
   */
  private View view7f0801a5;

  /**
   * The watcher added to the comment field, kept because removeTextChangedListener needs the same
   * instance that was added.
   */
  private TextWatcher view7f080077TextWatcher;

  /**
   * The comment field, kept so unbind can remove the watcher from it.
   */
  private View view7f080077;

  /**
   * The oneButton view, kept to clear its click listener in unbind.
   */
  private View view7f080169;

  /**
   * The button1 view, kept to clear its click listener in unbind.
   */
  private View view7f080171;

  /**
   * The button2 view, kept to clear its click listener in unbind.
   */
  private View view7f080172;

  /**
   * The update button, which has no field on the target, so this is the only reference to it.
   */
  private View view7f0801a7;

  /**
   * The delete button, which has no field on the target, so this is the only reference to it.
   */
  private View view7f0801a6;

  /**
   * Each required lookup throws if the id is missing from source or the view has a different type,
   * so the layout must contain every view listed here; the quoted text only feeds that error
   * message.
   */
  public FinalConfirmationFragment_ViewBinding(final FinalConfirmationFragment target,
      View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.final_confirmation_container, "field 'container'", ConstraintLayout.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_scroll_view, "field 'myScrollView'", NestedScrollView.class);
    target.serviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_recycler_view_service, "field 'serviceRecyclerView'", RecyclerView.class);
    target.articlesRecyclerView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_recycler_view_articles, "field 'articlesRecyclerView'", RecyclerView.class);
    // The raw view is fetched first because it is needed twice: cast into the target's field and
    // stored here for unbind.
    view = Utils.findRequiredView(source, R.id.final_confirmation_comment_button, "field 'commentButton' and method 'onToggleComment'");
    target.commentButton = Utils.castView(view, R.id.final_confirmation_comment_button, "field 'commentButton'", Button.class);
    view7f0801a5 = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.final_confirmation_comment, "field 'commentEditText' and method 'onCommentChanged'");
    target.commentEditText = Utils.castView(view, R.id.final_confirmation_comment, "field 'commentEditText'", MyEditText.class);
    view7f080077 = view;
    // Only onTextChanged forwards anything; castParam casts the CharSequence to Editable for
    // onCommentChanged, so the handler runs on every edit while the other two callbacks do
    // nothing.
    view7f080077TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCommentChanged(Utils.castParam(p0, "onTextChanged", 0, "onCommentChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f080077TextWatcher);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_discount, "field 'discountTextView'", TextView.class);
    target.labelDiscountTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_label_discount, "field 'labelDiscountTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_price, "field 'priceTextView'", TextView.class);
    target.labelPriceTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_label_price, "field 'labelPriceTextView'", TextView.class);
    target.serviceDate = Utils.findRequiredViewAsType(source, R.id.final_confirmation_service_date, "field 'serviceDate'", TextView.class);
    target.servicePeriod = Utils.findRequiredViewAsType(source, R.id.final_confirmation_service_period, "field 'servicePeriod'", TextView.class);
    target.serviceGroup = Utils.findRequiredViewAsType(source, R.id.final_confirmation_service_group, "field 'serviceGroup'", Group.class);
    target.serviceNoneTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_service_none, "field 'serviceNoneTextView'", TextView.class);
    target.articlesNoneTextView = Utils.findRequiredViewAsType(source, R.id.final_confirmation_articles_none, "field 'articlesNoneTextView'", TextView.class);
    // oneButton, button1 and button2 all call the same onClick handler, each passing the clicked
    // view cast to Button.
    view = Utils.findRequiredView(source, R.id.final_confirmation_one_button, "field 'oneButton' and method 'onClick'");
    target.oneButton = Utils.castView(view, R.id.final_confirmation_one_button, "field 'oneButton'", MyButton.class);
    view7f080169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    // This group is bound as a field only, with no listener.
    target.twoButtonGroup = Utils.findRequiredViewAsType(source, R.id.final_confirmation_two_button_group, "field 'twoButtonGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.final_confirmation_button1, "field 'button1' and method 'onClick'");
    target.button1 = Utils.castView(view, R.id.final_confirmation_button1, "field 'button1'", MyButton.class);
    view7f080171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.final_confirmation_button2, "field 'button2' and method 'onClick'");
    target.button2 = Utils.castView(view, R.id.final_confirmation_button2, "field 'button2'", MyButton.class);
    view7f080172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    // Only a click handler is bound here, so no field of the target is set for this view.
    view = Utils.findRequiredView(source, R.id.final_confirmation_service_update_button, "method 'onUpdate'");
    view7f0801a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.final_confirmation_service_delete_button, "method 'onDelete'");
    view7f0801a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
  }

  @Override
  public void unbind() {
    FinalConfirmationFragment target = this.target;
    // Throwing here stops a second unbind from calling methods on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the view hierarchy.
    target.container = null;
    target.myScrollView = null;
    target.serviceRecyclerView = null;
    target.articlesRecyclerView = null;
    target.commentButton = null;
    target.commentEditText = null;
    target.discountTextView = null;
    target.labelDiscountTextView = null;
    target.priceTextView = null;
    target.labelPriceTextView = null;
    target.serviceDate = null;
    target.servicePeriod = null;
    target.serviceGroup = null;
    target.serviceNoneTextView = null;
    target.articlesNoneTextView = null;
    target.oneButton = null;
    target.twoButtonGroup = null;
    target.button1 = null;
    target.button2 = null;

    // The views still hold anonymous listeners that reference the fragment, so each one is
    // detached before the stored reference is dropped.
    view7f0801a5.setOnClickListener(null);
    view7f0801a5 = null;
    ((TextView) view7f080077).removeTextChangedListener(view7f080077TextWatcher);
    view7f080077TextWatcher = null;
    view7f080077 = null;
    view7f080169.setOnClickListener(null);
    view7f080169 = null;
    view7f080171.setOnClickListener(null);
    view7f080171 = null;
    view7f080172.setOnClickListener(null);
    view7f080172 = null;
    view7f0801a7.setOnClickListener(null);
    view7f0801a7 = null;
    view7f0801a6.setOnClickListener(null);
    view7f0801a6 = null;
  }
}
