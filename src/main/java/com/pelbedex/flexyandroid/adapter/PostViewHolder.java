/*
 * Fills one customer review row: the title when present, the first name, the text, the rating, the
 * creation date and a company image. A post is dimmed and labelled with a status badge if it lacks
 * the pro's publish approval, or if the website does not display customer posts. A tap on the
 * image goes through the base action-button path.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.StringKit;

public class PostViewHolder extends GenericRecyclerViewHolder<CustomerPost, PostViewHolder> {

    @BindView(R.id.post_row_image_view) ImageView myImageView;
    @BindView(R.id.post_row_description) TextView descriptionTextView;
    @BindView(R.id.post_rating_bar) RatingBar ratingBar;
    @BindView(R.id.post_row_name) TextView customerName;
    @BindView(R.id.post_row_title) TextView customerPostTitle;
    @BindView(R.id.post_row_date) TextView customerPostDate;
    @BindView(R.id.constraintLayout) ConstraintLayout constraintLayout;
    @BindView(R.id.post_row_no_publish) Button notPublishedPost;


    PostViewHolder(final View root, final GenericRecyclerViewAdapter adapter) {
        super(root, adapter);
    }

    public static int getLayoutId() {
        return R.layout.post_recyclerview_row;
    }

    @Override
    public void bind(GlobalVariables globalVariables, CustomerPost customerPost) {

        customerPostTitle.setVisibility((customerPost.title != null) ? View.VISIBLE: View.GONE);
        customerPostTitle.setText(customerPost.title);
        customerName.setText(customerPost.customerFirstName);
        descriptionTextView.setText(customerPost.text);
        customerPostTitle.setVisibility((customerPost.title != null) ? View.VISIBLE: View.GONE);

        if (customerPost.title != null) {
            customerPostTitle.setText(customerPost.title);
        }

        customerName.setText(customerPost.customerFirstName);
        ratingBar.setRating(customerPost.rating);

        // Either condition dims the row to 0.6 opacity. The else branch restores full opacity and
        // hides the badge, which a recycled row needs.
        if (!customerPost.proAuthPublish || !globalVariables.websiteInfo.displayCustomerPost()) {
            notPublishedPost.setVisibility(View.VISIBLE);
            constraintLayout.setAlpha(.6f);
            // The badge text depends only on the website setting. With display on, the row got
            // here because proAuthPublish is false, so it reads Validation en cours. With display
            // off it reads Avis privé whatever proAuthPublish is.
            String message = globalVariables.websiteInfo.displayCustomerPost() ? "Validation en cours" : "Avis privé";
            notPublishedPost.setText(message);
        } else {
            notPublishedPost.setVisibility(View.GONE);
            constraintLayout.setAlpha(1f);
        }

        java.util.Date convertedDateToSave = StringKit.convertToDate(customerPost.timeCreated);
        String date = StringKit.convertToDateCompleteUx(convertedDateToSave, true);
        customerPostDate.setText(date);

        // An explicit companyImageUrl is used first; otherwise a preview URL is built from
        // companyImageId and the company image list held in GlobalVariables.
        String url = customerPost.companyImageUrl != null
                ? customerPost.companyImageUrl
                : ImageKit.getCompanyImageUrlPreview(globalVariables.companyImages, customerPost.companyImageId);
        ImageKit.showImage(url, adapter.getCurrentActivity(), myImageView);
        // Set visible on every bind, so the image view is never left hidden.
        myImageView.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.post_row_image_view)
    public void onClickImageFullScreen() {
        onClickActionButton();
    }
}
