/*
 * Gives the single navigation action from the password retrieval screen back to the connection
 * screen, for use with the nav controller.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class RetrievePasswordFragmentDirections {
  /**
   * Private so only the static factory is used.
   */
  private RetrievePasswordFragmentDirections() {
  }

  @NonNull
  public static NavDirections retrievePasswordToConnection() {
    return new ActionOnlyNavDirections(R.id.retrievePasswordToConnection);
  }
}
