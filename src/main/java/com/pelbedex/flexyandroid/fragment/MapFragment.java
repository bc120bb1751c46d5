/*
 * Shows the establishment's name, address lines, schedule and phone number beside a map with one
 * marker at its position. Two independent asynchronous sources feed it. The child map fragment's
 * getMapAsync delivers the GoogleMap to onMapReady, and the view model's global-variables live
 * data delivers site and parameter data in onViewCreated. Each source sets its own done flag and
 * calls refresh, which returns until both flags are set, so the screen is filled by whichever
 * source arrives second, in either order. The phone and email buttons read the same global
 * variables and do nothing until those have arrived.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapFragment extends CustomFragment implements OnMapReadyCallback {
    private static final String LOGTAG = MapFragment.class.getSimpleName();

    // View variables
    View rootView;
    @BindView(R.id.map_phone_button)
    MyButton phoneButton;
    @BindView(R.id.map_email_button)
    MyButton emailButton;
    @BindView(R.id.map_company_name)
    TextView companyNameTextView;
    @BindView(R.id.map_address1)
    TextView address1TextView;
    @BindView(R.id.map_address2)
    TextView address2TextView;
    @BindView(R.id.map_time)
    TextView timeTextView;

    // Other variables
    private GlobalVariables globalVariables;
    MainActivityViewModel mainActivityViewModel;
    private GoogleMap googleMap;

    // Checks to know if fragment is correctly created
    private boolean globalVariablesDone;
    /**
     * Each flag is set once by its source and never cleared; refresh needs both true, so the order
     * in which map and data arrive does not matter.
     */
    private boolean mapDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView( inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.map_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // Initialize ViewModels
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        // The map is a child fragment declared in the inflated layout, so it is looked up through
        // the child fragment manager; the cast expects that id to hold a SupportMapFragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        // Passing this makes onMapReady receive the map later, asynchronously, rather than it
        // being available on return.
        mapFragment.getMapAsync(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Show loading
        toggleIsLoading(true);

        // Global variables
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
                    LogMe.i(LOGTAG, "Global variables is set !");
                    this.globalVariables = globalVariables;
                    // The flag is set before refresh so that, if the map is already ready, this
                    // call fills the screen; otherwise onMapReady will do it later.
                    globalVariablesDone = true;

                    refresh();
                    // Loading is hidden as soon as the data arrive, even when the map is not ready
                    // yet.
                    toggleIsLoading(false);
                });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The flag is set before refresh, which checks it, so a map arriving after the data fills
        // the screen here.
        mapDone = true;

        this.googleMap = googleMap;

        refresh();
    }

    private void refresh() {
        // Both the map and the global variables must be present before anything below runs,
        // because the code reads googleMap and globalVariables without null checks.
        if (!mapDone || !globalVariablesDone) return;

        // Find site
        Param param = this.globalVariables.param;
        // Param supplies the coordinates for the marker, while the site supplies every text shown
        // on screen and in the marker.
        Site estab = globalVariables.site;

        // Top
        companyNameTextView.setText(estab.getEstablishmentName());
        address1TextView.setText(estab.getAddress1());
        address2TextView.setText(estab.getAddress2());
        timeTextView.setText(estab.getEstablishmentSchedule());

        // Bottom
        phoneButton.setText(estab.getPhoneNumber());

        // Add a marker at the establishment and move the camera
        LatLng position = new LatLng( Float.parseFloat(param.getLatitude()), Float.parseFloat(param.getLongitude()));
        // Latitude and longitude come from Param as strings and are parsed as floats, so a
        // non-numeric value throws NumberFormatException before the marker is added. A marker of an
        // earlier value is cleared first.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions()
                .position( position )
                .title(estab.getEstablishmentName() )
                .snippet(estab.getFullAddress()));

        // Zoom level 12, centred on the marker; animateCamera moves the view smoothly rather than
        // jumping.
        googleMap.animateCamera( CameraUpdateFactory.newLatLngZoom( position, 12) );
    }

    @OnClick(R.id.map_phone_button)
    public void onPhoneClick() {
        // A tap before the global variables arrive is ignored, since the site is read from them.
        if (globalVariables == null) return;
        Util.phone(getContext(), globalVariables.site.getPhoneNumberWithoutSpace());
    }

    @OnClick(R.id.map_email_button)
    public void onEmailClick() {
        if (globalVariables == null) return;
        // The fragment itself, not a context, is handed to the mail helper.
        Util.sendMail(this, globalVariables.site.getEmail());
    }
}
