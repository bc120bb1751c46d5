/*
 * Lists the companies from the global variables, which arrive through the view model, and lets the
 * user mark one as selected. Validating saves that company's code, the public key and a new sale
 * calculation to preferences, reloads all global variables, posts device info and then opens
 * MainActivity. onItemClick rewrites the isSelected flag on each item in companyInfos and rebuilds
 * the adapter, and validation reads back the first selected item. isLoading stops validate and
 * cancel from running again while a reload is in flight.
 */
package com.pelbedex.flexyandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.SingleChoiceAdapter;
import com.pelbedex.flexyandroid.model.CompanyInfo;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.util.CustomActivity;
import com.pelbedex.flexyandroid.util.FirebaseTokenUtil;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SelectCompanyActivity extends CustomActivity implements GenericRecyclerViewAdapter.ItemClickListener<Object> {

    private static final String LOGTAG = SelectCompanyActivity.class.getSimpleName();

    GlobalVariables globalVariables;
    MainActivityViewModel mainActivityViewModel;
    boolean isLoading;

    /**
     * Starts empty, so before the data arrives getCurrentCompanyInfo() finds nothing selected and
     * validation does nothing.
     */
    List<CompanyInfo> companyInfos = new ArrayList<>();
    boolean changeCompany;
    int tokenPosition;
    private boolean fromSplashscreenExtras;

    @BindView(R.id.select_company_recycle_view) RecyclerView recyclerView;
    @BindView(R.id.select_company_name) TextView selectedCompanyNameTV;
    @BindView(R.id.select_company_progress_bar) ProgressBar loadingIndicator;
    @BindView(R.id.select_company_cancel_institut) Button cancelSelectCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_company_activity);
        ButterKnife.bind(this);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Until this callback stores the variables, globalVariables is null and refresh() returns
        // without touching the views.
        mainActivityViewModel.getGlobalVariablesLiveData().observeOnce(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            refresh();
        });
    }

    private void refresh() {
        if (globalVariables == null)
            return;
        // On a multi-account first launch the cancel button is hidden, so the user has to pick a
        // company to leave this screen.
        cancelSelectCompany.setVisibility(globalVariables.param.isMultiAccountFirstLaunch() ? View.GONE : View.VISIBLE);
        // Replaces the list with the one held by param; selection clicks then change the
        // isSelected flags on these same objects.
        companyInfos = globalVariables.param.getCompanyInfos();
        refreshCompanyInfos();
        selectedCompanyNameTV.setText(globalVariables.site.getEstablishmentName());
    }

    private void refreshCompanyInfos() {
        // A new adapter is built on every call, which is how a selection change is shown in the
        // list.
        SingleChoiceAdapter adapter = new SingleChoiceAdapter<>(this, companyInfos, globalVariables);
        setAdapter(recyclerView, adapter, this);
    }

    @OnClick(R.id.select_company_validate_institut)
    public void validateSelectedCompany() {
        if (isLoading) {
            LogMe.i(LOGTAG, "Already loading => do nothing");
            return;
        }
        // Needs one company marked as selected, because getCurrentCompanyInfo() returns null when
        // none is, as before the global variables arrive.
        CompanyInfo companyInfo = getCurrentCompanyInfo();
        if (companyInfo == null) return;
        // Set before any preference is written, so a second tap during the reload hits the guard
        // above.
        toggleIsLoading(true);
        String companyCode = companyInfo.companyCode;
        // These three preferences are written before refreshAll() is called, so they are already
        // in place when the reload starts.
        MyApp.getPrefKit().setCurrentCompanyCode(companyCode);
        MyApp.getPrefKit().setCurrentPublicToken(globalVariables.param.getPublicAuthKey());
        MyApp.getPrefKit().setSaleCalculation(new SaleCalculation(globalVariables));

        // The lambda parameter hides the field, so the field keeps its old value. On failure only
        // the loading state is cleared, so the user can validate again. On success MainActivity
        // opens only after postDeviceInfo calls back.
        mainActivityViewModel.getGlobalVariablesLiveData().refreshAll().observeOnce(this, globalVariables -> {
            if (globalVariables.hasFailed) {
                toggleIsLoading(false);
            } else {
                LogMe.i(LOGTAG, "Customer info refreshed !");
                FirebaseTokenUtil.postDeviceInfo(result -> {
                    LogMe.i(LOGTAG, "Relaunch MainActivity : we destroy everything else");
                    Util.goToActivity(this, MainActivity.class);
                    toggleIsLoading(false);
                });
            }
        });
    }

    private void toggleIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
        loadingIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Loading is set before finish(), so a validate tap while the activity closes is ignored.
     */
    @OnClick(R.id.select_company_cancel_institut)
    public void cancelSelectedCompany() {
        if (isLoading) {
            LogMe.i(LOGTAG, "Already loading => do nothing");
            return;
        }
        toggleIsLoading(true);
        finish();
    }

    @Override
    public void onItemClick(Object item, String action) {
        // The cast assumes the adapter passes only CompanyInfo items; action is only logged.
        CompanyInfo companyInfo = (CompanyInfo) item;
        LogMe.i(LOGTAG, "Choose companyInfo " + companyInfo + " ; action = " +action);

        refreshActiveCompanyInfo(companyInfo);
        refreshCompanyInfos();
    }


    /**
     * Returns the first item with isSelected set, or null when the list is null or no item is
     * selected.
     */
    private CompanyInfo getCurrentCompanyInfo() {
        if (companyInfos == null)
            return null;
        for (CompanyInfo companyInfo : companyInfos) {
            if (companyInfo.isSelected)
                return companyInfo;
        }
        return null;
    }

    /**
     * Marks each item whose id equals the clicked one and clears the others; two null ids count as
     * equal. For ids [null, 5, 7], clicking 5 selects only the second item, and clicking the null
     * one selects only the first. If an id appears twice, both items get selected and
     * getCurrentCompanyInfo() returns the earlier one.
     */
    private void refreshActiveCompanyInfo(CompanyInfo companyInfo) {
        LogMe.i(LOGTAG, "companyInfos = " + companyInfos);
        for (CompanyInfo tmp : companyInfos) {
            tmp.isSelected = (companyInfo.getId() == null && tmp.getId() == null) ||
                    (tmp.getId() != null && tmp.getId().equals(companyInfo.getId()));
            LogMe.i(LOGTAG, "isSelected = " + tmp.isSelected);
        }
    }
}
