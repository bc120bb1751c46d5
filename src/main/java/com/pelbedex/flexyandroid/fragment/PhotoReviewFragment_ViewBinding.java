/*
 * Binds PhotoReviewFragment's views and click handlers from an inflated layout and releases them
 * again. The constructor looks up each view by id, failing if one is missing or of the wrong type.
 * It wires clicks on the image and the validate button, through debouncing listeners, to
 * openGalleryAndCamera and validatePost. unbind clears the fragment's view fields and both
 * listeners, and it may be called only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class PhotoReviewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to reject a second call.
   */
  private PhotoReviewFragment target;

  /**
   * Kept so that unbind can remove the listener set on it.
   */
  private View photoReviewImageView;

  private View photoReviewValidatePostView;

  public PhotoReviewFragment_ViewBinding(final PhotoReviewFragment target, View source) {
    this.target = target;

    View view;
    target.photoReviewCommentEditText = Utils.findRequiredViewAsType(source, R.id.photo_review_comment, "field 'photoReviewCommentEditText'", EditText.class);
    target.photoReviewRatingBar = Utils.findRequiredViewAsType(source, R.id.photo_review_rating_bar, "field 'photoReviewRatingBar'", RatingBar.class);
    // The image view is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.photo_review_image, "field 'photoReviewImage' and method 'openGalleryAndCamera'");
    target.photoReviewImage = Utils.castView(view, R.id.photo_review_image, "field 'photoReviewImage'", CropImageView.class);
    photoReviewImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGalleryAndCamera();
      }
    });
    target.photoReviewTitleEditText = Utils.findRequiredViewAsType(source, R.id.photo_review_title, "field 'photoReviewTitleEditText'", EditText.class);
    target.photoReviewCustomerName = Utils.findRequiredViewAsType(source, R.id.photo_review_customer_name, "field 'photoReviewCustomerName'", TextView.class);
    target.fixedImageView = Utils.findRequiredViewAsType(source, R.id.photo_review_fixed_image_view, "field 'fixedImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.photo_review_validate_post, "method 'validatePost'");
    photoReviewValidatePostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validatePost();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoReviewFragment target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoReviewCommentEditText = null;
    target.photoReviewRatingBar = null;
    target.photoReviewImage = null;
    target.photoReviewTitleEditText = null;
    target.photoReviewCustomerName = null;
    target.fixedImageView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous click
    // listeners.
    photoReviewImageView.setOnClickListener(null);
    photoReviewImageView = null;
    photoReviewValidatePostView.setOnClickListener(null);
    photoReviewValidatePostView = null;
  }
}
