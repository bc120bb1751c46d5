/*
 * Contact screen. It waits for two view-model streams, the global variables and the customer
 * posts, and only after both have delivered does it hide the loading indicator, build the contact
 * list and show the average customer rating. Each delivery on either stream stores the new value
 * and reruns refresh, which rebuilds the adapter from scratch. Tapping a contact row opens the
 * map, browser, dialer or mail composer, depending on its contact type. Tapping the opinion block
 * navigates to the posts screen.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.ContactRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.ContactRecyclerViewAdapter.ContactResource;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;

import java.util.List;

public class ContactFragment extends CustomFragment implements GenericRecyclerViewAdapter.ItemClickListener<ContactResource> {

    private static final String LOGTAG = "ContactFragment";
    @BindView(R.id.contact_recycler_view) RecyclerView myRecyclerView;
    @BindView(R.id.contact_global_note) TextView opinionGlobalNote;
    @BindView(R.id.contact_rating_bar) RatingBar ratingBar;
    @BindView(R.id.contact_constraint_layout) ConstraintLayout constraintLayoutPost;
    ContactRecyclerViewAdapter adapter;
    Site site;
    View rootView;
    MainActivityViewModel mainActivityViewModel;
    /**
     * globalVariablesDone and customerPostDone gate refresh. Each becomes true on the first
     * delivery of its stream and is never reset, so later deliveries refresh immediately.
     */
    boolean globalVariablesDone;
    GlobalVariables globalVariables;
    Param param;
    private boolean customerPostDone;
    List<CustomerPost> customerPostVariables;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.contact_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toggleIsLoading(true);
        myRecyclerView = rootView.findViewById(R.id.contact_recycler_view);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            globalVariablesDone = true;
            this.globalVariables = globalVariables;
            refresh();
        });
        mainActivityViewModel.getAllPostLiveData().observe(this, customerPostVariables -> {
            LogMe.i(LOGTAG, "custom post variables are set !");
            this.customerPostVariables = customerPostVariables;
            customerPostDone = true;
            refresh();
        });
        mainActivityViewModel.getAllPostLiveData().observe(this, customerPostVariables -> {
            LogMe.i(LOGTAG, "custom post variables are set !");
            this.customerPostVariables = customerPostVariables;
            customerPostDone = true;
            refresh();
        });
    }

    private void refresh() {
        // Whichever stream delivers first only stores its value, and nothing on screen changes
        // until the other stream has also delivered.
        if(customerPostDone && globalVariablesDone) {
            toggleIsLoading(false);

            // A new adapter is built on each qualifying refresh, so a later delivery replaces the
            // whole list rather than updating rows.
            adapter = new ContactRecyclerViewAdapter(this, ContactResource.getContactResources(globalVariables), globalVariables);
            setAdapter(myRecyclerView, adapter, this);
            // site is cached here because the phone case in onItemClick reads its number.
            param = globalVariables.param;
            site = globalVariables.site;
            displayGlobalOpinionNote();
        }
    }


    private void displayGlobalOpinionNote() {
        // The opinion block's visibility follows the website info flag alone, whether or not any
        // posts exist.
        constraintLayoutPost.setVisibility((globalVariables.websiteInfo.displayCustomerPost()) ? View.VISIBLE : View.GONE);
        // The note is the mean rating. Ratings 4, 5 and 3 sum to 12 over 3 posts, giving the text
        // 4.00 and a bar value of 4.0. A null or empty list hides the bar, leaves the note text
        // unchanged and never reaches the division.
        if(customerPostVariables != null && customerPostVariables.size() != 0) {
            float opinionsSum = 0f;
            for (CustomerPost customerPost: customerPostVariables) {
                opinionsSum += customerPost.rating;
            }
            float opinionGlobal = opinionsSum/customerPostVariables.size();
            // String.format uses the default locale, so the decimal separator may be a comma.
            opinionGlobalNote.setText(String.format("%.02f", opinionGlobal));
            ratingBar.setRating(opinionGlobal);
            ratingBar.setVisibility(View.VISIBLE);
        }else{
            ratingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(ContactResource data, String operationType) {
        // The switch compares contactType by string equality, and any unlisted type falls through
        // to default and does nothing.
        switch (data.contactType) {
            case "CONTACT_ADDRESS":
                navigate(R.id.contactToMap);
                break;
            case "CONTACT_INTERNET":
                Util.openBrowser(getContext(), data.value);
                break;
            case "CONTACT_PHONE_NUMBER":
                // The phone case dials the site's number with its spaces removed, not the row's
                // own value.
                Util.phone(getContext(), site.getPhoneNumberWithoutSpace());
                break;
            case "CONTACT_EMAIL":
                Util.sendMail(this, data.value);
                break;
            case "CONTACT_FACEBOOK":
                // The row value is appended to the Facebook base address before the result is
                // opened in the browser.
                String facebookLink = "https://www.facebook.com/" + data.value;
                Util.openBrowser(getContext(), facebookLink);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.contact_constraint_layout)
    public void onOpinionClicked(){
        navigate(R.id.contactToPost);
    }
}
