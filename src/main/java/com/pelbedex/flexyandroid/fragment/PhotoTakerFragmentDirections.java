/*
 * Supplies navigation actions from the photo-taker screen to the photo review and favorite images
 * destinations. Each is a NavDirections without arguments, built from an action id.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class PhotoTakerFragmentDirections {
  private PhotoTakerFragmentDirections() {
  }

  public static NavDirections photoTakerToPhotoReview() {
    return new ActionOnlyNavDirections(R.id.photoTakerToPhotoReview);
  }

  public static NavDirections photoTakerToFavoritesImages() {
    return new ActionOnlyNavDirections(R.id.photoTakerToFavoritesImages);
  }
}
