/*
 * Connects VoucherCreationFragment's views and listeners to the inflated layout and detaches them
 * again. The constructor looks up each required view by id, casts it and assigns it to the
 * fragment's field. The price field gets a TextWatcher that forwards each change to
 * onPriceEditChange, and the button gets a debounced click listener that calls onGoToEmailChoice.
 * The watched view, the watcher and the button view are kept so that unbind can remove exactly
 * those listeners and null every bound field; unbind can run only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class VoucherCreationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as released.
   */
  private VoucherCreationFragment target;

  /**
   * Kept along with the watcher so unbind can remove this exact listener.
   */
  private View priceEditView;

  private TextWatcher priceEditTextWatcher;

  private View buttonView;

  /**
   * Must run on the UI thread. Each lookup throws, with the quoted description in the message, if
   * no view has the id or the view has another type.
   */
  @UiThread
  public VoucherCreationFragment_ViewBinding(VoucherCreationFragment target, View source) {
    this.target = target;

    View view;
    target.myHorizontalGridView = Utils.findRequiredViewAsType(source, R.id.voucher_creation_horizontal_grid_view, "field 'myHorizontalGridView'", RecyclerView.class);
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.voucher_creation_image_view, "field 'myImageView'", ImageView.class);
    target.myServiceImageView = Utils.findRequiredViewAsType(source, R.id.voucher_creation_image_view_service, "field 'myServiceImageView'", ImageView.class);
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.voucher_creation_edit_text_1, "field 'titleEditText'", MyEditText.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.voucher_creation_edit_text_2, "field 'messageEditText'", MyEditText.class);
    // Looked up as a plain View first because it serves both as a field and as the host of the
    // watcher.
    view = Utils.findRequiredView(source, R.id.voucher_creation_edit_text_3, "field 'priceEditText' and method 'onPriceEditChange'");
    target.priceEditText = Utils.castView(view, R.id.voucher_creation_edit_text_3, "field 'priceEditText'", MyEditText.class);
    priceEditView = view;
    priceEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Utils.castParam casts the CharSequence to the Editable that onPriceEditChange declares;
        // the other watcher callbacks do nothing.
        target.onPriceEditChange(Utils.castParam(p0, "onTextChanged", 0, "onPriceEditChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(priceEditTextWatcher);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.voucher_creation_price, "field 'priceTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.voucher_creation_date, "field 'dateTextView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.voucher_creation_content, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.voucher_creation_button, "field 'button' and method 'onGoToEmailChoice'");
    target.button = Utils.castView(view, R.id.voucher_creation_button, "field 'button'", Button.class);
    buttonView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so quick repeated
    // taps do not call onGoToEmailChoice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToEmailChoice();
      }
    });
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.voucher_creation_text_view_2, "field 'amountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherCreationFragment target = this.target;
    // A second unbind call fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding its views after unbinding.
    target.myHorizontalGridView = null;
    target.myImageView = null;
    target.myServiceImageView = null;
    target.titleEditText = null;
    target.messageEditText = null;
    target.priceEditText = null;
    target.priceTextView = null;
    target.dateTextView = null;
    target.scrollView = null;
    target.button = null;
    target.amountTextView = null;

    ((TextView) priceEditView).removeTextChangedListener(priceEditTextWatcher);
    priceEditTextWatcher = null;
    priceEditView = null;
    // Clears the button's listener so the view no longer holds this binding.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
