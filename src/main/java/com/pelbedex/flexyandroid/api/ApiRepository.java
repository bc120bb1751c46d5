package com.pelbedex.flexyandroid.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pelbedex.flexyandroid.model.AppInfoCollection;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.Sale;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.HistoryBookingVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.SalesVariables;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

/**
 * Loads the server's data into LiveData (MyApp.getApiRepository()). The global variables are one
 * shared LiveData, so a refresh started on one screen reaches the others. Every value is set on
 * the UI thread.
 */
public class ApiRepository {

    private static final String LOGTAG = ApiRepository.class.getSimpleName();

    /**
     * Codes of the app info collections.
     */
    public static final String APP_INFO_APP = "app";
    public static final String APP_INFO_WEBSITE = "website";
    public static final String APP_INFO_GIFT = "gift";

    private GlobalVariablesLiveData globalVariablesLiveData;

    /**
     * The shared global variables; the first call starts loading them.
     */
    public synchronized GlobalVariablesLiveData getGlobalVariables() {
        if (globalVariablesLiveData == null) {
            globalVariablesLiveData = new GlobalVariablesLiveData();
            globalVariablesLiveData.refreshAll();
        }
        return globalVariablesLiveData;
    }

    /**
     * The params loaded last, null before any load.
     */
    synchronized Param getLoadedParam() {
        GlobalVariables globalVariables = globalVariablesLiveData == null ? null : globalVariablesLiveData.getValue();
        return globalVariables == null ? null : globalVariables.param;
    }

    public HumanResourceLiveData getHumanResources(List<Service> services) {
        return new HumanResourceLiveData(services);
    }

    public FutureBookingLiveData getFutureBookingsLiveData() {
        return new FutureBookingLiveData();
    }

    public LiveData<List<CustomerPost>> getAllPostLiveData() {
        return loadPosts(ApiResponse.getApi().getAllPosts(), true);
    }

    /**
     * An empty list when nobody is signed in.
     */
    public LiveData<List<CustomerPost>> getCustomerPostLiveData() {
        if (!isCustomerOfCurrentCompany()) {
            MutableLiveData<List<CustomerPost>> liveData = new MutableLiveData<>();
            liveData.setValue(new ArrayList<>());
            return liveData;
        }
        return loadPosts(ApiResponse.getApi().getCustomerPosts(), false);
    }

    /**
     * The booking times of the week of weekMonday (yyyyMMdd), loaded at once; refresh it for other
     * weeks. employeeId null means any staff member.
     */
    public BookingTimesMutableData getBookingTimesPerDateLiveData(String firstPossibleDay, List<Service> services, Long employeeId, String weekMonday) {
        BookingTimesMutableData bookingTimesMutableData = new BookingTimesMutableData(firstPossibleDay, services, employeeId);
        bookingTimesMutableData.refreshBookingTimesForWeek(weekMonday);
        return bookingTimesMutableData;
    }

    /**
     * A failed load gives an empty list.
     */
    private static LiveData<List<CustomerPost>> loadPosts(Call<List<CustomerPost>> call, boolean usePublicKey) {
        MutableLiveData<List<CustomerPost>> liveData = new MutableLiveData<>();
        new ApiResponse<List<CustomerPost>>(usePublicKey).customCall(call, new ApiInterface<List<CustomerPost>>() {
            @Override
            public void onSuccess(List<CustomerPost> customerPosts) {
                liveData.setValue(customerPosts);
            }

            @Override
            public void onFailure(String errorCode, @Nullable String errorMessage) {
                LogMe.e(LOGTAG, "Posts not loaded : errorCode = " + errorCode + " ; errorMessage = " + errorMessage);
                liveData.setValue(new ArrayList<>());
            }
        });
        return liveData;
    }

    /**
     * True when credentials are stored for the company chosen in the prefs (or when none is
     * chosen): the customer's data is loaded only then.
     */
    private static boolean isCustomerOfCurrentCompany() {
        if (!MyApp.getPrefKit().isAuthenticated())
            return false;
        CustomerCredentials customerCredentials = MyApp.getPrefKit().getCustomerCredentials();
        String companyCode = MyApp.getPrefKit().getCurrentCompanyCode();
        return TextUtils.isEmpty(companyCode) || companyCode.equals(customerCredentials.companyCode);
    }

    private interface OnResult<X> {
        void set(X result);
    }

    /**
     * Calls made together: onDone runs once, after the last one has ended, telling whether one of
     * them failed (a failure is only logged). With no call, it runs at start().
     */
    private abstract static class Batch {

        private int pending;
        private boolean hasFailed;

        <X> void add(boolean usePublicKey, Call<X> call, OnResult<X> onResult) {
            pending++;
            new ApiResponse<X>(usePublicKey).customCall(call, new ApiInterface<X>() {
                @Override
                public void onSuccess(X data) {
                    onResult.set(data);
                }

                @Override
                public void onFailure(String errorCode, @Nullable String errorMessage) {
                    LogMe.e(LOGTAG, "Load failed : errorCode = " + errorCode + " ; errorMessage = " + errorMessage);
                    hasFailed = true;
                }

                @Override
                public void onComplete(String callStatus) {
                    pending--;
                    if (pending == 0)
                        onDone(hasFailed);
                }
            });
        }

        /**
         * Results arrive through the UI thread's queue, so none ends before the caller's work
         * there (adding the calls, then start) is over.
         */
        void start() {
            if (pending == 0)
                onDone(false);
        }

        abstract void onDone(boolean hasFailed);
    }

    /**
     * Adds the calls of the customer's data, filling target: the customer (with its opt-ins) and
     * its sales. Nobody signed in gives no customer and empty sales.
     */
    private static void addCustomerCalls(Batch batch, GlobalVariables target) {
        target.customer = null;
        if (isCustomerOfCurrentCompany())
            batch.add(false, ApiResponse.getApi().getCustomer(), customer -> target.customer = customer);
        addSalesCall(batch, target);
    }

    /**
     * The sales and cure items, and the active loyalty card found among the sales.
     */
    private static void addSalesCall(Batch batch, GlobalVariables target) {
        target.salesVariables = new SalesVariables();
        target.activeLoyaltyCard = null;
        if (isCustomerOfCurrentCompany())
            batch.add(false, ApiResponse.getApi().getSales(), salesVariables -> {
                target.salesVariables = salesVariables;
                target.activeLoyaltyCard = Sale.getActiveLoyaltyCard(salesVariables.sales);
            });
    }

    /**
     * The global variables of the company chosen in the prefs. A load that fails is emitted too,
     * with hasFailed set (keeping the data loaded before, if any).
     */
    public static class GlobalVariablesLiveData extends MutableLiveData<GlobalVariables> {

        private int lastRefreshId;
        private final Set<Integer> runningRefreshIds = new HashSet<>();
        /**
         * A refreshAll started later replaces the result of an earlier one.
         */
        private int lastRefreshAllId;
        private int runningSalesRefreshes;

        public void observeAll(LifecycleOwner owner, Observer<GlobalVariables> observer) {
            observe(owner, observer);
        }

        /**
         * Delivers one value, then stops observing. When a refresh is running, that is the
         * refresh's result, not the value held before it.
         */
        public void observeOnce(LifecycleOwner owner, Observer<GlobalVariables> observer) {
            final int refreshId = lastRefreshId;
            observe(owner, new Observer<GlobalVariables>() {
                @Override
                public void onChanged(GlobalVariables globalVariables) {
                    if (runningRefreshIds.contains(refreshId))
                        return;
                    removeObserver(this);
                    observer.onChanged(globalVariables);
                }
            });
        }

        private int startRefresh() {
            lastRefreshId++;
            runningRefreshIds.add(lastRefreshId);
            return lastRefreshId;
        }

        private void endRefresh(int refreshId, GlobalVariables globalVariables) {
            runningRefreshIds.remove(refreshId);
            setValue(globalVariables);
        }

        /**
         * Reloads everything: the company's data, then the customer's.
         */
        public GlobalVariablesLiveData refreshAll() {
            final int refreshId = startRefresh();
            lastRefreshAllId = refreshId;
            LogMe.i(LOGTAG, "Refresh all (" + refreshId + ")");
            ApiService api = ApiResponse.getApi();
            GlobalVariables loaded = new GlobalVariables();
            Batch batch = new Batch() {
                @Override
                void onDone(boolean hasFailed) {
                    if (refreshId != lastRefreshAllId) {
                        LogMe.i(LOGTAG, "Refresh all (" + refreshId + ") is replaced by a later one");
                        runningRefreshIds.remove(refreshId);
                        return;
                    }
                    GlobalVariables globalVariables = loaded;
                    if (hasFailed && getValue() != null)
                        globalVariables = getValue();
                    globalVariables.hasFailed = hasFailed;
                    globalVariables.isRefreshing = runningSalesRefreshes > 0;
                    endRefresh(refreshId, globalVariables);
                }
            };
            batch.add(true, api.getParams(), param -> loaded.param = param);
            batch.add(true, api.getAppInfos(), appInfos -> {
                for (AppInfoCollection appInfo : appInfos) {
                    if (APP_INFO_APP.equals(appInfo.code))
                        loaded.appInfo = appInfo;
                    else if (APP_INFO_WEBSITE.equals(appInfo.code))
                        loaded.websiteInfo = appInfo;
                    else if (APP_INFO_GIFT.equals(appInfo.code))
                        loaded.giftInfo = appInfo;
                }
            });
            batch.add(true, api.getRootCategory(GlobalVariables.TYPE_SERVICE), category -> loaded.rootServiceCategory = category);
            batch.add(true, api.getRootCategory(GlobalVariables.TYPE_PRODUCT), category -> loaded.rootProductCategory = category);
            batch.add(true, api.getRootCategory(GlobalVariables.TYPE_CURE), category -> loaded.rootCureCategory = category);
            batch.add(true, api.getRootCategory(GlobalVariables.TYPE_LOYALTY_CARD), category -> loaded.rootLoyaltyCardCategory = category);
            batch.add(true, api.getVats(), vats -> loaded.vats = vats);
            batch.add(true, api.getCurrency(), currency -> loaded.currency = currency);
            batch.add(true, api.getSite(), site -> loaded.site = site);
            batch.add(true, api.getCompanyImages(), companyImages -> loaded.companyImages = companyImages);
            addCustomerCalls(batch, loaded);
            batch.start();
            return this;
        }

        /**
         * Reloads the customer's data (customer, opt-ins, sales, cure items, loyalty card) into
         * the current value. Before any value exists, this is refreshAll.
         */
        public GlobalVariablesLiveData refreshCustomerInfo() {
            if (getValue() == null)
                return refreshAll();
            final int refreshId = startRefresh();
            LogMe.i(LOGTAG, "Refresh customer info (" + refreshId + ")");
            GlobalVariables loaded = new GlobalVariables();
            Batch batch = new Batch() {
                @Override
                void onDone(boolean hasFailed) {
                    GlobalVariables globalVariables = getValue();
                    if (!hasFailed) {
                        globalVariables.customer = loaded.customer;
                        globalVariables.salesVariables = loaded.salesVariables;
                        globalVariables.activeLoyaltyCard = loaded.activeLoyaltyCard;
                    }
                    globalVariables.hasFailed = hasFailed;
                    endRefresh(refreshId, globalVariables);
                }
            };
            addCustomerCalls(batch, loaded);
            batch.start();
            return this;
        }

        /**
         * Reloads the customer's sales (and so its loyalty card and cure items). The current value
         * is emitted first with isRefreshing set, then again with the result. Before any value
         * exists, the load in progress brings the sales.
         */
        public LiveData<GlobalVariables> refreshSales() {
            if (getValue() == null)
                return this;
            final int refreshId = startRefresh();
            LogMe.i(LOGTAG, "Refresh sales (" + refreshId + ")");
            runningSalesRefreshes++;
            getValue().isRefreshing = true;
            setValue(getValue());
            GlobalVariables loaded = new GlobalVariables();
            Batch batch = new Batch() {
                @Override
                void onDone(boolean hasFailed) {
                    runningSalesRefreshes--;
                    GlobalVariables globalVariables = getValue();
                    if (!hasFailed) {
                        globalVariables.salesVariables = loaded.salesVariables;
                        globalVariables.activeLoyaltyCard = loaded.activeLoyaltyCard;
                    }
                    globalVariables.hasFailed = hasFailed;
                    globalVariables.isRefreshing = runningSalesRefreshes > 0;
                    endRefresh(refreshId, globalVariables);
                }
            };
            addSalesCall(batch, loaded);
            batch.start();
            return this;
        }
    }

    /**
     * The staff able to do all the filter's services. Null when choosing a professional is not
     * available (also when the load failed), empty when nobody can do them all.
     */
    public static class HumanResourceLiveData extends MutableLiveData<List<HumanResource>> {

        /**
         * Only the answer to the latest filter is kept.
         */
        private int lastRequestId;

        HumanResourceLiveData(List<Service> services) {
            refreshServicesFilter(services);
        }

        public void refreshServicesFilter(List<Service> services) {
            final int requestId = ++lastRequestId;
            new ApiResponse<List<HumanResource>>(true).customCall(ApiResponse.getApi().getHumanResources(Service.getServiceIds(services)),
                    new ApiInterface<List<HumanResource>>() {
                        @Override
                        public void onSuccess(List<HumanResource> humanResources) {
                            if (requestId == lastRequestId)
                                setValue(humanResources);
                        }

                        @Override
                        public void onFailure(String errorCode, @Nullable String errorMessage) {
                            LogMe.e(LOGTAG, "Human resources not loaded : errorCode = " + errorCode + " ; errorMessage = " + errorMessage);
                            if (requestId == lastRequestId)
                                setValue(null);
                        }
                    });
        }
    }

    /**
     * The customer's future and past bookings and its gift items, loaded once. Nobody signed in,
     * or a failed load, gives empty lists.
     */
    public static class FutureBookingLiveData extends MutableLiveData<HistoryBookingVariables> {

        FutureBookingLiveData() {
            if (!isCustomerOfCurrentCompany()) {
                setValue(emptyHistory());
                return;
            }
            new ApiResponse<HistoryBookingVariables>(false).customCall(ApiResponse.getApi().getHistoryBookings(),
                    new ApiInterface<HistoryBookingVariables>() {
                        @Override
                        public void onSuccess(HistoryBookingVariables historyBookingVariables) {
                            setValue(historyBookingVariables);
                        }

                        @Override
                        public void onFailure(String errorCode, @Nullable String errorMessage) {
                            LogMe.e(LOGTAG, "Bookings not loaded : errorCode = " + errorCode + " ; errorMessage = " + errorMessage);
                            setValue(emptyHistory());
                        }
                    });
        }

        private static HistoryBookingVariables emptyHistory() {
            HistoryBookingVariables historyBookingVariables = new HistoryBookingVariables();
            historyBookingVariables.futureBookings = new ArrayList<>();
            historyBookingVariables.pastBookings = new ArrayList<>();
            historyBookingVariables.giftItems = new ArrayList<>();
            return historyBookingVariables;
        }
    }

    /**
     * The booking times of one week: dateDone is its Monday (yyyyMMdd), and bookingTimesPerDate
     * holds its seven day ids, an empty list for a day without slots.
     */
    public static class BookingTimesPerDateResult {

        public String dateDone;
        public HashMap<String, List<BookingTime>> bookingTimesPerDate = new HashMap<>();

        BookingTimesPerDateResult(String weekMonday, HashMap<String, List<BookingTime>> bookingTimesFromServer) {
            dateDone = weekMonday;
            for (String dayId : StringKit.getWeekDates(weekMonday)) {
                List<BookingTime> bookingTimes = bookingTimesFromServer == null ? null : bookingTimesFromServer.get(dayId);
                bookingTimesPerDate.put(dayId, bookingTimes == null ? new ArrayList<>() : bookingTimes);
            }
        }
    }

    /**
     * Booking times of the given services (and staff member, null for any), week by week. Each
     * answer is emitted tagged with its week, so late answers for another week can be told apart.
     * A failed load emits nothing and shows the default error.
     */
    public static class BookingTimesMutableData extends MutableLiveData<BookingTimesPerDateResult> {

        private final String firstPossibleDay;
        private final List<Service> services;
        private final Long employeeId;

        BookingTimesMutableData(String firstPossibleDay, List<Service> services, Long employeeId) {
            this.firstPossibleDay = firstPossibleDay;
            this.services = services;
            this.employeeId = employeeId;
        }

        public void refreshBookingTimesForWeek(String weekMonday) {
            new ApiResponse<HashMap<String, List<BookingTime>>>(true).customCall(
                    ApiResponse.getApi().getBookingTimes(weekMonday, firstPossibleDay, Service.getServiceIds(services), employeeId),
                    new ApiInterface<HashMap<String, List<BookingTime>>>() {
                        @Override
                        public void onSuccess(HashMap<String, List<BookingTime>> bookingTimesPerDate) {
                            setValue(new BookingTimesPerDateResult(weekMonday, bookingTimesPerDate));
                        }
                    });
        }
    }
}
