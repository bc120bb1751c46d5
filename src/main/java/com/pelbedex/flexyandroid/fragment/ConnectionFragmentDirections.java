/*
 * Static factories returning NavDirections for the three navigation actions that leave the sign-in
 * screen. Each returns an ActionOnlyNavDirections that carries only the action id and no
 * arguments, and the private constructor prevents instances.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ConnectionFragmentDirections {
  private ConnectionFragmentDirections() {
  }

  @NonNull
  public static NavDirections connectionToRegistration() {
    return new ActionOnlyNavDirections(R.id.connectionToRegistration);
  }

  @NonNull
  public static NavDirections connectionToRetrievePassword() {
    return new ActionOnlyNavDirections(R.id.connectionToRetrievePassword);
  }

  @NonNull
  public static NavDirections connectionToProfileHub() {
    return new ActionOnlyNavDirections(R.id.connectionToProfileHub);
  }
}
