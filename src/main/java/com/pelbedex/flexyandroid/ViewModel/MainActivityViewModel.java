/*
 * Keeps the main screen's state. It caches repository LiveData for global variables, human
 * resources and a connection flag. It also holds public fields, such as app, gift and website
 * info, root categories and VAT, that other code fills. Global variables are requested as soon as
 * the model is built. Human resources are created on the first getHumanResources call and later
 * get a new service filter through refreshHumanResources. Future bookings and posts are fetched
 * from the repository again on every call and are not cached here.
 */
package com.pelbedex.flexyandroid.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.pelbedex.flexyandroid.api.ApiRepository;
import com.pelbedex.flexyandroid.model.AppInfoCollection;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.model.Vat;
import com.pelbedex.flexyandroid.util.MyApp;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivityViewModel extends ViewModel {

    private ApiRepository.GlobalVariablesLiveData globalVariablesLiveData;
    private ApiRepository.HumanResourceLiveData humanResourceLiveData;
    private LiveData<Boolean> isConnectionOnTopLiveData;

    public AppInfoCollection appInfo;
    public AppInfoCollection giftInfo;
    public AppInfoCollection websiteInfo;
    public Category rootCategory;
    public Category rootProductCategory;
    public Category rootLoyaltyCardsCategory;
    public Vat vats;

    public MainActivityViewModel() {
        getGlobalVariablesLiveData();
    }

    /**
     * Creates the object once and then returns the same instance, so every observer shares one
     * source.
     */
    public ApiRepository.GlobalVariablesLiveData getGlobalVariablesLiveData() {
        if (globalVariablesLiveData == null)
            globalVariablesLiveData = MyApp.getApiRepository().getGlobalVariables();
        return globalVariablesLiveData;
    }

    /**
     * The services list is used only on the first call. Later calls return the existing object
     * unchanged, so use refreshHumanResources to change the filter.
     */
    public ApiRepository.HumanResourceLiveData getHumanResources(List<Service> services) {
        if (humanResourceLiveData == null)
            humanResourceLiveData = MyApp.getApiRepository().getHumanResources(services);

        return humanResourceLiveData;
    }

    public void refreshHumanResources(List<Service> services) {
        // Before the first getHumanResources call there is nothing to refresh, so the call does
        // nothing.
        if (humanResourceLiveData == null)
            return;

        this.humanResourceLiveData.refreshServicesFilter(services);
    }

    public ApiRepository.FutureBookingLiveData getFutureBookingsLiveData(){
        return MyApp.getApiRepository().getFutureBookingsLiveData();
    }

    public LiveData<List<CustomerPost>> getAllPostLiveData(){
        return MyApp.getApiRepository().getAllPostLiveData();
    }

    public LiveData<Boolean> getIsConnectionOnTopLiveData() {
        if (isConnectionOnTopLiveData == null)
            isConnectionOnTopLiveData = new IsConnectionOnTopLiveData() {

                private boolean isConnectionOnTop;
                AtomicBoolean started = new AtomicBoolean(false);

                @Override
                public void setIsConnectionOnTopLiveData(boolean isConnectionOnTop) {
                    this.isConnectionOnTop = isConnectionOnTop;
                }

                @Override
                protected void onActive() {
                    super.onActive();

                    // compareAndSet lets just the first activation post the stored flag. Later
                    // reactivations post nothing, so a value set after that first activation is
                    // never delivered.
                    if (started.compareAndSet(false, true))
                        postValue(isConnectionOnTop);
                }
            };

        return isConnectionOnTopLiveData;
    }


    public LiveData<List<CustomerPost>> getCustomerPostLiveData() {
        return MyApp.getApiRepository().getCustomerPostLiveData();
    }

    /**
     * Lets a caller record the flag through setIsConnectionOnTopLiveData without exposing
     * LiveData's protected setters.
     */
    public abstract static class IsConnectionOnTopLiveData extends LiveData<Boolean> {
        public abstract void setIsConnectionOnTopLiveData(boolean isConnectionOnTop);
    }
}
