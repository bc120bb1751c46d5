/*
 * Binds ImageViewerFragment's full-screen ImageView from the inflated layout in the constructor
 * and clears that field on unbind; a binding can be unbound only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ImageViewerFragment_ViewBinding implements Unbinder {
  private ImageViewerFragment target;

  @UiThread
  public ImageViewerFragment_ViewBinding(ImageViewerFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks image_viewer or it is not an ImageView, naming the field in the
    // message.
    target.myImageFullScreen = Utils.findRequiredViewAsType(source, R.id.image_viewer, "field 'myImageFullScreen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageViewerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myImageFullScreen = null;
  }
}
