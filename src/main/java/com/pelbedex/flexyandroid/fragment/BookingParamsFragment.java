/*
 * Shows the services chosen for a booking and, when the site allows it, lets the user pick a
 * professional before moving on to the date screen. onViewCreated turns on loading, reads an
 * optional booking from the arguments and observes two streams. One stream carries global
 * variables. The other carries human resources and is rebuilt with switchMap each time global
 * variables change. Each stream sets a done flag, and the professional section is drawn and
 * loading turned off only once both flags are set. The service list comes either from the passed
 * booking, which also replaces the buffered services in the shared SaleCalculation, or from the
 * services already buffered there.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.BaseItemAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;
import com.pelbedex.flexyandroid.adapter.HumanResourceAdapter;
import com.pelbedex.flexyandroid.api.ApiRepository;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.ui.MyButton;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BookingParamsFragment extends CustomFragment {
    private static final String LOGTAG = "BookingParamsFragment";
    /**
     * Created in onCreateView and scoped to this fragment; onViewCreated relies on it already
     * existing.
     */
    MainActivityViewModel mainActivityViewModel;

    //Bufferized data
    boolean humanResourcesDone = false;
    /**
     * Each flag turns true on the first value of its stream and is never reset, so later values
     * redraw the screen at once.
     */
    boolean globalVariablesDone = false;
    /**
     * A null list from the stream means choosing a professional is not offered for these services;
     * an empty list means no professional can do all of them.
     */
    List<HumanResource> humanResources = new ArrayList<>();

    View rootView;
    @BindView(R.id.booking_params_professionals_recycler_view) RecyclerView professionalRecyclerView;
    @BindView(R.id.booking_params_services_recycler_view) RecyclerView serviceRecyclerView;
    @BindView(R.id.booking_params_professional_title) TextView professionalTitleTextView;
    @BindView(R.id.booking_params_go_to_book_date_button) MyButton goToBookDateButton;
    @BindView(R.id.booking_params_no_human_resource) TextView noHumanResourceTextView;

    GlobalVariables globalVariables;
    /**
     * When set, services are rebuilt from this booking, quantity controls are hidden, and the
     * booking is passed on to the date screen.
     */
    private Booking futureBookingFromExtras;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.booking_params_fragment, container, false);
        // The @BindView fields stay unset until this runs, so it must come before anything that
        // touches them.
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loading stays on until refreshHumanResources sees both streams done.
        toggleIsLoading(true);
        // Must run before the observers are attached, since getServices and refreshServices branch
        // on futureBookingFromExtras.
        setExtraVariables();
        ApiRepository.GlobalVariablesLiveData globalVariablesLiveData = mainActivityViewModel.getGlobalVariablesLiveData();
        // switchMap drops the previous human resource source on each new global variables value
        // and queries again for the current services.
        LiveData<List<HumanResource>> humanResourcesListLiveData =
                Transformations.switchMap(globalVariablesLiveData, variables ->
                        mainActivityViewModel.getHumanResources(getServices()));
        globalVariablesLiveData.observeAll(this, variables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            globalVariables = variables;
            globalVariablesDone = true;
            refreshServices();
            refreshHumanResources();
        });
        humanResourcesListLiveData.observe(this, hr -> {
            LogMe.i(LOGTAG, "Human resources is set !");
            humanResources = hr;
            humanResourcesDone = true;
            refreshHumanResources();
        });
    }

    @Override
    public void setShowFragment(boolean showFragment) {
        super.setShowFragment(showFragment);
        LogMe.i(LOGTAG, "Visible to user : " + showFragment);
        if(showFragment) refresh();
    }

    /**
     * Uses the same branching as refreshServices: with a passed booking, the buffered services in
     * SaleCalculation are replaced by that booking's services, so later reads of the buffer see
     * them too.
     */
    private List<Service> getServices() {
        List<Service> services;
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        if(futureBookingFromExtras != null) {
            services = Service.getServices(globalVariables, futureBookingFromExtras.bookingServices);
            saleCalculation.recreateBufferedServices(services);
        } else {
            services = saleCalculation.getBufferedServices();
        }
        return services;
    }

    private void refreshServices() {
        // Services cannot be resolved or rendered without global variables, so calls made before
        // they arrive do nothing.
        if(!globalVariablesDone) return;
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        List<Service> services;
        if(futureBookingFromExtras != null) {
            services = Service.getServices(globalVariables, futureBookingFromExtras.bookingServices);
            saleCalculation.recreateBufferedServices(services);
        } else {
            services = saleCalculation.getBufferedServices();
        }
        // Editing an existing booking hides the per-service quantity controls; a fresh selection
        // shows them.
        int quantityVisibility = futureBookingFromExtras != null ? View.GONE : View.VISIBLE;
        BaseItemAdapter adapter = new BaseItemAdapter(this, Util.castList(services), globalVariables, quantityVisibility, View.GONE);
        // Row clicks go to onItemClickDeleteService.
        setAdapter(serviceRecyclerView, adapter, this::onItemClickDeleteService);
        LogMe.i(LOGTAG, "Call to refresh human resources for " + Util.dump(services));
    }

    private void refreshHumanResources() {
        // Called from both observers and after a professional is picked; it does nothing until
        // both data sources have delivered.
        if(globalVariablesDone && humanResourcesDone) {
            toggleIsLoading(false);
            LogMe.i(LOGTAG, "Refresh UI Human Resources with humanResources = " + humanResources);
            if(globalVariables.websiteInfo.allowChooseHr()) {
                // Worked cases: null list gives message shown, title and list hidden, button
                // shown; empty list gives message, title and list shown, button hidden; non-empty
                // list gives message hidden, everything else shown.
                this.noHumanResourceTextView.setVisibility(humanResources == null || humanResources.isEmpty() ? View.VISIBLE : View.GONE);
                professionalTitleTextView.setVisibility(humanResources == null ? View.GONE : View.VISIBLE);
                professionalRecyclerView.setVisibility(humanResources == null ? View.GONE : View.VISIBLE);
                goToBookDateButton.setVisibility(humanResources == null || !humanResources.isEmpty() ? View.VISIBLE : View.GONE);

                if(humanResources == null) {
                    // The wording switches to plural when more than one service is buffered, e.g.
                    // two services give "ces prestations".
                    boolean plural = MyApp.getPrefKit().getSaleCalculation().getBufferedServices().size() > 1;
                    String s = plural ? "ces prestations" : "cette prestation";
                    this.noHumanResourceTextView.setText("Le choix de professionnel n'est pas disponible pour " + s);
                } else {
                    // The adapter is rebuilt on every call so each entry's isSelected flag shows
                    // up after a pick.
                    HumanResourceAdapter adapter = new HumanResourceAdapter(this, humanResources, globalVariables);
                    setAdapter(professionalRecyclerView, adapter, this::onItemClickChooseProfessional);
                    if(humanResources.isEmpty()) {
                        this.noHumanResourceTextView.setText("Aucun professionnel n'est disponible pour effectuer l'ensemble de ces prestations");
                    }
                }
            } else {
                // With professional choice disabled only the professional section is hidden; the
                // date button keeps whatever visibility it already had.
                professionalTitleTextView.setVisibility(View.GONE);
                noHumanResourceTextView.setVisibility(View.GONE);
                professionalRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * If SaleCalculation reports nothing to show, the user is sent to the top of navigation;
     * otherwise services are redrawn and the view model is asked to reload professionals for the
     * buffered services.
     */
    public void refresh() {
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        if(!saleCalculation.shouldShowBufferedServices()) {
            navigateTop();
        } else {
            refreshServices();
            mainActivityViewModel.refreshHumanResources(saleCalculation.getBufferedServices());
        }
    }

    /**
     * Only CLICK_ACTION is handled. Deleting the last buffered service asks for confirmation, then
     * clears the services, logs the cart removal and returns to the booking tab. Deleting any
     * other service removes just that one and refreshes.
     */
    public void onItemClickDeleteService(BaseItem baseItem, String action) {
        if(GenericRecyclerViewHolder.CLICK_ACTION.equals(action)) {
            LogMe.i(LOGTAG, "Delete service " + baseItem + " ; action = " + action + " id = " + baseItem.getId());
            SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
            if(saleCalculation.getBufferedServices().size() == 1) {
                Util.getAlertDialog(getContext(), R.string.popup_delete_confirmation, () -> {
                    saleCalculation.removeServices();
                    logEventsFireBase.logRemoveCart(saleCalculation.getAllSaleServices());
                    selectTabBook(true);
                }).show();
            } else {
                saleCalculation.removeBufferedService((Service) baseItem);
                refresh();
            }
        }
    }

    /**
     * Marks the picked professional as selected in the held list, then redraws so the selection is
     * visible.
     */
    public void onItemClickChooseProfessional(HumanResource human, String action) {
        LogMe.i(LOGTAG, "Choose professional " + human + " ; action = " + action);
        refreshActiveHumanResource(human);
        refreshHumanResources();
    }

    /**
     * Returns the first entry with isSelected set, or null when the list is null or nothing is
     * picked; the date screen then receives null for "current_item".
     */
    @Nullable
    private HumanResource getCurrentHumanResource() {
        if(humanResources == null) return null;
        for (HumanResource hr : humanResources) {
            if(hr.isSelected) return hr;
        }
        return null;
    }

    /**
     * Matches by id: a selected entry with a null id selects every null-id entry; with id 5, every
     * entry whose id equals 5 is selected and all others are cleared.
     */
    private void refreshActiveHumanResource(HumanResource selectedHumanResource) {
        for (HumanResource hr : humanResources) {
            hr.isSelected = (selectedHumanResource.getId() == null && hr.getId() == null) ||
                    (hr.getId() != null && hr.getId().equals(selectedHumanResource.getId()));
        }
    }

    /**
     * Both arguments may be null: no professional picked, or no booking passed in.
     */
    @OnClick(R.id.booking_params_go_to_book_date_button)
    public void onClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("current_item", getCurrentHumanResource());
        bundle.putSerializable("future_booking", futureBookingFromExtras);
        navigate(R.id.goToBookDate, bundle);
    }

    /**
     * Add button
     */
    @OnClick(R.id.booking_params_add_button)
    public void onClickAdd() {
        // Opens the categoryTreeBranch destination with no arguments.
        navigate(R.id.categoryTreeBranch);
    }

    // Reads the booking passed in the fragment arguments, if any
    public void setExtraVariables() {
        // Without arguments, or without the "future_booking" key, the field stays null and the
        // buffered services are used instead.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.futureBookingFromExtras = (Booking) bundle.getSerializable("future_booking");
        }
    }
}
