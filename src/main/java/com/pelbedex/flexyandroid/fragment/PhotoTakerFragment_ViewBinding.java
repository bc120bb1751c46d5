/*
 * Binds PhotoTakerFragment's checkbox, fixed image and animation views from the inflated layout.
 * It routes the take-picture and open-gallery buttons, through debouncing click listeners, to
 * takePicture and openGallery. The constructor fails on any missing or mistyped view. unbind nulls
 * the fields, removes both listeners and throws if called a second time.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;

public class PhotoTakerFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the bindings as already released.
   */
  private PhotoTakerFragment target;

  /**
   * Held only so that unbind can detach its click listener.
   */
  private View photoTakerTakePictureView;

  private View photoTakerOpenGalleryView;

  public PhotoTakerFragment_ViewBinding(final PhotoTakerFragment target, View source) {
    this.target = target;

    View view;
    target.customerAuthShareCheckBox = Utils.findRequiredViewAsType(source, R.id.photo_taker_auth_share_checkbox, "field 'customerAuthShareCheckBox'", CheckBox.class);
    target.fixedImageView = Utils.findRequiredViewAsType(source, R.id.photo_taker_image_view_fixed, "field 'fixedImageView'", ImageView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.photo_taker_animation_view, "field 'animationView'", LottieAnimationView.class);
    // Button views are found without a type cast, since only their clicks are needed.
    view = Utils.findRequiredView(source, R.id.photo_taker_take_picture, "method 'takePicture'");
    photoTakerTakePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_taker_open_gallery, "method 'openGallery'");
    photoTakerOpenGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGallery();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoTakerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerAuthShareCheckBox = null;
    target.fixedImageView = null;
    target.animationView = null;

    // Removing the listeners drops their references to the fragment.
    photoTakerTakePictureView.setOnClickListener(null);
    photoTakerTakePictureView = null;
    photoTakerOpenGalleryView.setOnClickListener(null);
    photoTakerOpenGalleryView = null;
  }
}
