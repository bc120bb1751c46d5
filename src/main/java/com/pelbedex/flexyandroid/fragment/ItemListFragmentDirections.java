/*
 * Supplies the two navigation actions out of the item list, to another item list or to an item
 * detail, each as a NavDirections that carries no arguments.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ItemListFragmentDirections {
  private ItemListFragmentDirections() {
  }

  public static NavDirections itemListToItemList() {
    return new ActionOnlyNavDirections(R.id.itemListToItemList);
  }

  public static NavDirections itemListToBaseItemDetail() {
    return new ActionOnlyNavDirections(R.id.itemListToBaseItemDetail);
  }
}
