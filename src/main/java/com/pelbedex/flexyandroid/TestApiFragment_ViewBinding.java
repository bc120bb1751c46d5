/*
 * Binds TestApiFragment's result, input and info views from a root view the caller supplies, and
 * sends clicks on two buttons to testRefresh and testApiButton. There is no constructor that finds
 * the root on its own, so the caller must pass a view that holds all five ids. The required
 * lookups throw if an id is missing or a view has the wrong type. unbind() nulls the three fields,
 * removes both listeners and may run only once.
 */
package com.pelbedex.flexyandroid;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.ui.MyEditText;

public class TestApiFragment_ViewBinding implements Unbinder {
  private TestApiFragment target;

  private View view7f0a0442;

  private View view7f0a043f;

  @UiThread
  public TestApiFragment_ViewBinding(final TestApiFragment target, View source) {
    this.target = target;

    View view;
    target.resultTextView = Utils.findRequiredViewAsType(source, R.id.test_api_result, "field 'resultTextView'", TextView.class);
    target.inputTextView = Utils.findRequiredViewAsType(source, R.id.test_api_input, "field 'inputTextView'", MyEditText.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.test_api_info, "field 'infoTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.test_api_refresh_button, "method 'testRefresh'");
    // Only this binding holds the button, so unbind() can still remove its listener.
    view7f0a0442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_api_button, "method 'testApiButton'");
    view7f0a043f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testApiButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestApiFragment target = this.target;
    // A repeated unbind() throws here instead of failing on the cleared button references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultTextView = null;
    target.inputTextView = null;
    target.infoTextView = null;

    view7f0a0442.setOnClickListener(null);
    view7f0a0442 = null;
    view7f0a043f.setOnClickListener(null);
    view7f0a043f = null;
  }
}
