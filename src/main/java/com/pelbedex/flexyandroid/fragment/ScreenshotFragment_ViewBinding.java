/*
 * Connects the four screenshot buttons in the layout to ScreenshotFragment's click handlers and
 * removes those links again on unbind. The constructor finds each button, keeps it in a field and
 * sets a listener that calls the matching handler, and unbind later clears those same fields.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ScreenshotFragment_ViewBinding implements Unbinder {
  private ScreenshotFragment target;

  private View view7f0a03af;

  private View view7f0a03b0;

  private View view7f0a03b1;

  private View view7f0a03b2;

  public ScreenshotFragment_ViewBinding(final ScreenshotFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.screenshot_button_1, "method 'onButtonBookDate'");
    view7f0a03af = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // one being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonBookDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_button_2, "method 'onButtonVoucherCreation'");
    view7f0a03b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonVoucherCreation();
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_button_3, "method 'onButtonFinalConfirmation'");
    view7f0a03b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonFinalConfirmation();
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_button_4, "method 'onButtonPhotoTaker'");
    view7f0a03b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonPhotoTaker();
      }
    });
  }

  @Override
  public void unbind() {
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed first, so the button no longer references the fragment once the
    // field is cleared.
    view7f0a03af.setOnClickListener(null);
    view7f0a03af = null;
    view7f0a03b0.setOnClickListener(null);
    view7f0a03b0 = null;
    view7f0a03b1.setOnClickListener(null);
    view7f0a03b1 = null;
    view7f0a03b2.setOnClickListener(null);
    view7f0a03b2 = null;
  }
}
