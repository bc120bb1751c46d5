/*
 * Gives the one navigation action leaving the registration screen, wrapped as NavDirections for
 * the nav controller.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class RegistrationFragmentDirections {
  /**
   * Private so the class is used only through its static factory.
   */
  private RegistrationFragmentDirections() {
  }

  @NonNull
  public static NavDirections registrationToProfileHub() {
    return new ActionOnlyNavDirections(R.id.registrationToProfileHub);
  }
}
