/*
 * Fills one category row with its label and, when the image visibility is VISIBLE, a preview
 * image. ImageKit loads that image from the URL GlobalVariables gives for the category.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;

public class CategoryViewHolder extends GenericRecyclerViewHolder<Category, CategoryViewHolder> {

    @BindView(R.id.category_description) TextView myTextView;
    @BindView(R.id.category_image_view) ImageView myImageView;

    public int imageVisibility;

    CategoryViewHolder(View view, GenericRecyclerViewAdapter adapter) {
        // The short form always shows the image.
        this(view, adapter, View.VISIBLE);
    }

    CategoryViewHolder(View view, GenericRecyclerViewAdapter adapter, int imageVisibility) {
        super(view, adapter);
        this.imageVisibility = imageVisibility;
    }

    @Override
    public void bind(GlobalVariables gv, Category category) {

        myTextView.setText(category.label);

        // Visibility is applied on every bind because holders are recycled. Any value other than
        // VISIBLE skips the image request.
        myImageView.setVisibility(imageVisibility);
        if (imageVisibility == View.VISIBLE)
            ImageKit.showImage(gv.getImageUrlPreview(category), adapter.getCurrentActivity(), myImageView);
    }

    // ***************
    // * static Part *
    // ***************

    public static int getLayoutId() {
        // Adapters inflate this layout before building the holder, as CategoryTreeBranchAdapter
        // does for view type 100.
        return R.layout.category_recyclerview_row;
    }
}
