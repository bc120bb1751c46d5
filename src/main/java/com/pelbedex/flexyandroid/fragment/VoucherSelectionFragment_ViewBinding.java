/*
 * Binds the fragment's annotated fields and click handlers to views found under a given root, and
 * releases them later. The constructor looks up each view by id. If a view is missing or has the
 * wrong type, the lookup fails with a message naming the field or method. Both buttons get
 * listeners that forward to the fragment's handlers. The two button views are kept so that unbind
 * can detach their listeners; unbind nulls every reference and can succeed only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;

public class VoucherSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and a later unbind call uses that null to detect the repeat.
   */
  private VoucherSelectionFragment target;

  private View emailButtonView;

  private View shippingButtonView;

  public VoucherSelectionFragment_ViewBinding(final VoucherSelectionFragment target,
      View source) {
    this.target = target;

    View view;
    target.myImageView = Utils.findRequiredViewAsType(source, R.id.voucher_selection_image_view, "field 'myImageView'", ImageView.class);
    target.myAnimationView = Utils.findRequiredViewAsType(source, R.id.voucher_selection_animation_view, "field 'myAnimationView'", LottieAnimationView.class);
    target.shippingGroup = Utils.findRequiredViewAsType(source, R.id.voucher_selection_shipping_group, "field 'shippingGroup'", Group.class);
    target.emailGroup = Utils.findRequiredViewAsType(source, R.id.voucher_selection_email_group, "field 'emailGroup'", Group.class);
    target.currencyTextView = Utils.findRequiredViewAsType(source, R.id.voucher_selection_text_view, "field 'currencyTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voucher_selection_email_button, "method 'onClickGoToVoucherCreation'");
    emailButtonView = view;
    // ButterKnife's debouncing listener keeps rapid repeat taps from firing the handler more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToVoucherCreation();
      }
    });
    view = Utils.findRequiredView(source, R.id.voucher_selection_shipping_button, "method 'onClickGoToVoucherDelivery'");
    shippingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToVoucherDelivery();
      }
    });
  }

  @Override
  public void unbind() {
    VoucherSelectionFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myImageView = null;
    target.myAnimationView = null;
    target.shippingGroup = null;
    target.emailGroup = null;
    target.currencyTextView = null;

    // The anonymous listeners capture the fragment, so they are detached before the references are
    // dropped, and the views then no longer keep the fragment reachable.
    emailButtonView.setOnClickListener(null);
    emailButtonView = null;
    shippingButtonView.setOnClickListener(null);
    shippingButtonView = null;
  }
}
