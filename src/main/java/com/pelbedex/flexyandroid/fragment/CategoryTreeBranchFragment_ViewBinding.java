/*
 * Binds a CategoryTreeBranchFragment's annotated fields to views in its inflated layout and routes
 * clicks on the company name to the fragment's selectCompany. Each field uses a required lookup,
 * so a missing id or a wrong type fails at binding time. unbind clears the fragment's fields and
 * the click listener, and can run only once. The company-name view is also kept here, so its
 * listener can still be removed after the fragment's field is cleared.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class CategoryTreeBranchFragment_ViewBinding implements Unbinder {
  private CategoryTreeBranchFragment target;

  /**
   * This object's own reference to the clickable view, which unbind uses to remove the listener.
   */
  private View selectCompanyNameView;

  public CategoryTreeBranchFragment_ViewBinding(final CategoryTreeBranchFragment target,
      View source) {
    this.target = target;

    View view;
    target.headerGroup = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_header_group, "field 'headerGroup'", Group.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_image, "field 'imageView'", ImageView.class);
    target.welcomeTextView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_welcome, "field 'welcomeTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_title, "field 'titleTextView'", TextView.class);
    target.recyclerViewTitleTextView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_recycler_view_title, "field 'recyclerViewTitleTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_layout, "field 'layoutContent'", ConstraintLayout.class);
    target.commonImageView = Utils.findRequiredViewAsType(source, R.id.category_tree_branch_common_image_view, "field 'commonImageView'", ImageView.class);
    // The same view serves as the selectedCompanyNameTextView field and as the click target for
    // selectCompany.
    view = Utils.findRequiredView(source, R.id.category_tree_branch_select_company_name, "field 'selectedCompanyNameTextView' and method 'selectCompany'");
    target.selectedCompanyNameTextView = Utils.castView(view, R.id.category_tree_branch_select_company_name, "field 'selectedCompanyNameTextView'", TextView.class);
    selectCompanyNameView = view;
    // The listener is debounced, so taps that arrive before the main thread has moved on from a
    // handled click are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCompany();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryTreeBranchFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerGroup = null;
    target.imageView = null;
    target.welcomeTextView = null;
    target.titleTextView = null;
    target.recyclerViewTitleTextView = null;
    target.recyclerView = null;
    target.layoutContent = null;
    target.commonImageView = null;
    target.selectedCompanyNameTextView = null;

    selectCompanyNameView.setOnClickListener(null);
    selectCompanyNameView = null;
  }
}
