/*
 * Binds a PostViewHolder's fields to the views in its post row. The image view is both a field and
 * a click target, so it is found as a View, cast to ImageView, and given a debounced listener that
 * calls onClickImageFullScreen. The other seven fields are typed lookups that fail when a view is
 * missing. unbind nulls the holder's eight fields and detaches the image listener, and throws if
 * the binding was already cleared.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class PostViewHolder_ViewBinding implements Unbinder {
    private PostViewHolder target;

    /**
     * Keeps the image view so unbind can clear its click listener after the holder's fields are
     * nulled.
     */
    private View view2131362625;

    public PostViewHolder_ViewBinding(final PostViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the layout lacks this id, so
        // every view listed here must exist in the row layout.
        view = Utils.findRequiredView(source, R.id.post_row_image_view, "field 'myImageView' and method 'onClickImageFullScreen'");
        target.myImageView = Utils.castView(view, R.id.post_row_image_view, "field 'myImageView'", ImageView.class);
        view2131362625 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickImageFullScreen();
            }
        });
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.post_row_description, "field 'descriptionTextView'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.post_rating_bar, "field 'ratingBar'", RatingBar.class);
        target.customerName = Utils.findRequiredViewAsType(source, R.id.post_row_name, "field 'customerName'", TextView.class);
        target.customerPostTitle = Utils.findRequiredViewAsType(source, R.id.post_row_title, "field 'customerPostTitle'", TextView.class);
        target.customerPostDate = Utils.findRequiredViewAsType(source, R.id.post_row_date, "field 'customerPostDate'", TextView.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        target.notPublishedPost = Utils.findRequiredViewAsType(source, R.id.post_row_no_publish, "field 'notPublishedPost'", Button.class);
    }

    @Override
    public void unbind() {
        PostViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myImageView = null;
        target.descriptionTextView = null;
        target.ratingBar = null;
        target.customerName = null;
        target.customerPostTitle = null;
        target.customerPostDate = null;
        target.constraintLayout = null;
        target.notPublishedPost = null;

        view2131362625.setOnClickListener(null);
        view2131362625 = null;
    }
}
