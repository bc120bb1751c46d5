/*
 * Static factories for the contact screen's two navigation actions, to the map and to the posts
 * screen. Each carries only an action id, and the class cannot be instantiated.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ContactFragmentDirections {
  private ContactFragmentDirections() {
  }

  @NonNull
  public static NavDirections contactToMap() {
    return new ActionOnlyNavDirections(R.id.contactToMap);
  }

  @NonNull
  public static NavDirections contactToPost() {
    return new ActionOnlyNavDirections(R.id.contactToPost);
  }
}
