/*
 * Binds VoucherDeliveryFragment's views by id into its package-private fields and sends the
 * button's debounced clicks to onGoToBasket. Only the button gets a listener here; the fragment
 * adds the price watcher itself. unbind clears the fields and the click listener, and throws if it
 * is called a second time.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class VoucherDeliveryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a repeated call.
   */
  private VoucherDeliveryFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View buttonView;

  @UiThread
  public VoucherDeliveryFragment_ViewBinding(VoucherDeliveryFragment target, View source) {
    this.target = target;

    View view;
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.voucher_delivery_comment, "field 'commentEditText'", EditText.class);
    target.priceEditText = Utils.findRequiredViewAsType(source, R.id.voucher_delivery_price, "field 'priceEditText'", EditText.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.voucher_delivery_date_text_view, "field 'dateTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.voucher_delivery_price_text_view, "field 'priceTextView'", TextView.class);
    // Found as a plain View so it serves as both the button field and the click source; a missing
    // view throws with this description.
    view = Utils.findRequiredView(source, R.id.voucher_delivery_button, "field 'button' and method 'onGoToBasket'");
    target.button = Utils.castView(view, R.id.voucher_delivery_button, "field 'button'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToBasket();
      }
    });
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.voucher_delivery_text_view_3, "field 'amountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherDeliveryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentEditText = null;
    target.priceEditText = null;
    target.dateTextView = null;
    target.priceTextView = null;
    target.button = null;
    target.amountTextView = null;

    // Removing the listener drops its reference to the fragment.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
