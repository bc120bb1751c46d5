/*
 * Shows one image full screen: the image address comes from the EXTRA_IMAGE argument and is loaded
 * into the bound ImageView through ImageKit once the view model delivers global variables. Loading
 * is shown from view creation until that delivery, and each later delivery loads the image again.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;

public class ImageViewerFragment extends CustomFragment {
    private static final String LOGTAG = "ImageViewerFragment";

    // ViewModel
    MainActivityViewModel mainActivityViewModel;

    View rootView;

    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null until then.
     */
    @BindView(R.id.image_viewer)
    ImageView myImageFullScreen;

    //////////////// - Variables from Extras - ////////////////
    private String imageUrl ;

    public ImageViewerFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.image_viewer_fragment, container, false);
        ButterKnife.bind(this ,rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }


    @Override
    public void onViewCreated(View aView, Bundle savedInstanceState) {
        toggleIsLoading(true);
        // Arguments are read before observing so imageUrl is already set when the first refresh
        // runs.
        setExtrasVariables();
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this,globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);

            toggleIsLoading(false);
        });
    }

    ////////////// - Setup Methodes - /////////////
    private void setExtrasVariables() {
        Bundle args = getArguments();
        if (args != null) {
            imageUrl = args.getString("EXTRA_IMAGE");
        }
    }

    private void refresh(GlobalVariables globalVariables) {
        // Loads imageUrl as read from the arguments, passing the final 0 through to ImageKit
        // unchanged; the globalVariables parameter only marks when loading happens.
        ImageKit.showImage(imageUrl, this, myImageFullScreen, 0);
    }

}
