/*
 * Factory methods return navigation directions for the three actions that leave the category
 * branch screen. Each one carries only an action id and no arguments, so a caller that needs a
 * category or item must supply them in its own bundle.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class CategoryTreeBranchFragmentDirections {
  private CategoryTreeBranchFragmentDirections() {
  }

  public static NavDirections categoryTreeBranchToCategoryTreeBranch() {
    return new ActionOnlyNavDirections(R.id.categoryTreeBranchToCategoryTreeBranch);
  }

  public static NavDirections categoryTreeBranchToBaseItemDetail() {
    return new ActionOnlyNavDirections(R.id.categoryTreeBranchToBaseItemDetail);
  }

  public static NavDirections categoryTreeBranchToVoucherSelection() {
    return new ActionOnlyNavDirections(R.id.categoryTreeBranchToVoucherSelection);
  }
}
