/*
 * Fills SplashScreenActivity's image, retry button and error text fields from a root view and
 * sends retry clicks to startDownload. The lookups throw if an id is missing or a view has the
 * wrong type. The binding keeps the retry view so that unbind() can remove its listener after
 * nulling the activity's fields, and unbind() may run only once.
 */
package com.pelbedex.flexyandroid;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.ui.MyTextView;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  private View view7f0a041e;

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    // Searches from the decor view, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashScreenActivity_ViewBinding(final SplashScreenActivity target, View source) {
    this.target = target;

    View view;
    target.launchImageView = Utils.findRequiredViewAsType(source, R.id.splashscreen_launch_image_view, "field 'launchImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.splashscreen_retry_button, "field 'retryButton' and method 'startDownload'");
    // castView checks that the view from the single lookup is a MyButton before it is stored and
    // also used as the click target.
    target.retryButton = Utils.castView(view, R.id.splashscreen_retry_button, "field 'retryButton'", MyButton.class);
    view7f0a041e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDownload();
      }
    });
    target.errorMessageTextView = Utils.findRequiredViewAsType(source, R.id.splashscreen_error_message, "field 'errorMessageTextView'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreenActivity target = this.target;
    // A second call throws instead of reaching the cleared view reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.launchImageView = null;
    target.retryButton = null;
    target.errorMessageTextView = null;

    view7f0a041e.setOnClickListener(null);
    view7f0a041e = null;
  }
}
