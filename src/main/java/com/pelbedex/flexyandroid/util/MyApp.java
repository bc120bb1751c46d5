package com.pelbedex.flexyandroid.util;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.api.ApiRepository;

/**
 * The Application (named in the manifest). Everything is reached statically: the app context and
 * its resources, toasts and posts to the UI thread, the repository and the preferences, and the
 * run settings of res/values/settings.xml.
 */
public class MyApp extends Application {

    private static final String LOGTAG = MyApp.class.getSimpleName();

    private static MyApp instance;
    private static Handler uiHandler;
    private static ApiRepository apiRepository;
    private static PrefKit prefKit;
    private static Toast currentToast;

    /**
     * Tab that the profile hub selects when it is next shown (0 is its first tab).
     */
    private static int currentProfileHubTab;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A new application starts from fresh singletons.
        uiHandler = null;
        apiRepository = null;
        prefKit = null;
        currentProfileHubTab = 0;
        LogMe.i(LOGTAG, "Application created, server = " + getServerUrl());
    }

    public static Context getContext() {
        return instance;
    }

    ////////////////////////// Resources //////////////////////////

    public static String getResourceString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static int getResourceColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getResourceDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    ////////////////////////// UI thread //////////////////////////

    /**
     * Always posts to the main looper, even when called on the UI thread, so the runnable runs
     * after the work in progress there.
     */
    public static void executeOnUiThread(Runnable runnable) {
        synchronized (MyApp.class) {
            if (uiHandler == null) {
                uiHandler = new Handler(Looper.getMainLooper());
            }
        }
        uiHandler.post(runnable);
    }

    public static void toastOnUiThread(String message) {
        toastOnUiThread(message, Toast.LENGTH_SHORT, false);
    }

    public static void toastOnUiThread(int resId) {
        toastOnUiThread(getResourceString(resId));
    }

    public static void toastOnUiThread(int resId, int duration, boolean shouldCancel) {
        toastOnUiThread(getResourceString(resId), duration, shouldCancel);
    }

    /**
     * Shows a toast from any thread. With shouldCancel, the toast shown before by this method is
     * cancelled first, so repeated messages do not queue up.
     */
    private static void toastOnUiThread(String message, int duration, boolean shouldCancel) {
        executeOnUiThread(() -> {
            if (shouldCancel && currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(getContext(), message, duration);
            currentToast.show();
        });
    }

    ////////////////////////// Singletons //////////////////////////

    public static synchronized ApiRepository getApiRepository() {
        if (apiRepository == null) {
            apiRepository = new ApiRepository();
        }
        return apiRepository;
    }

    public static synchronized PrefKit getPrefKit() {
        if (prefKit == null) {
            prefKit = new PrefKit(getContext());
        }
        return prefKit;
    }

    public static void setCurrentProfileHubTab(int tab) {
        currentProfileHubTab = tab;
    }

    public static int getCurrentProfileHubTab() {
        return currentProfileHubTab;
    }

    ////////////////////////// Settings //////////////////////////

    /**
     * Reads a setting of res/values/settings.xml. A Java system property of the same name
     * (-Dname=value) wins over the resource.
     */
    static String getSetting(String name, int resId) {
        String value = System.getProperty(name);
        if (value != null) {
            return value;
        }
        TypedValue typedValue = new TypedValue();
        getContext().getResources().getValue(resId, typedValue, true);
        return typedValue.coerceToString().toString();
    }

    private static boolean getBooleanSetting(String name, int resId) {
        return Boolean.parseBoolean(getSetting(name, resId));
    }

    private static int getIntSetting(String name, int resId) {
        return Integer.parseInt(getSetting(name, resId).trim());
    }

    /**
     * Base URL of the server's API, ending with a slash.
     */
    public static String getServerUrl() {
        return getSetting("server_url", R.string.server_url);
    }

    public static String getMangoUrl() {
        return getSetting("mango_url", R.string.mango_url);
    }

    public static boolean isDebug() {
        return getBooleanSetting("is_debug", R.bool.is_debug);
    }

    /**
     * 1 and 2 pick the first and second test account of ConstsFake, any other value the third.
     */
    public static int shouldFakeToken() {
        return getIntSetting("should_fake_token", R.integer.should_fake_token);
    }

    public static boolean shouldOverrideForm() {
        return getBooleanSetting("should_override_form", R.bool.should_override_form);
    }

    public static boolean shouldKeepDateChangeFunctionnality() {
        return getBooleanSetting("should_keep_date_change_functionnality", R.bool.should_keep_date_change_functionnality);
    }

    /**
     * 1 adds a debug tab opening getSkipToNavigationName(); above 0 the app opens on its last tab.
     */
    public static int shouldSkipToActivity() {
        return getIntSetting("should_skip_to_activity", R.integer.should_skip_to_activity);
    }

    public static String getSkipToNavigationName() {
        return getSetting("skip_to_navigation_name", R.string.skip_to_navigation_name);
    }

    public static boolean shouldAcceptNullMinVersion() {
        return getBooleanSetting("should_accept_null_min_version", R.bool.should_accept_null_min_version);
    }

    public static boolean shouldSkipMaxDate() {
        return getBooleanSetting("should_skip_max_date", R.bool.should_skip_max_date);
    }

    public static boolean shouldSkipForcePortrait() {
        return getBooleanSetting("should_skip_force_portrait", R.bool.should_skip_force_portrait);
    }

    public static boolean shouldBeFullScreen() {
        return getBooleanSetting("should_be_full_screen", R.bool.should_be_full_screen);
    }

    public static boolean shouldShowDebugInfo() {
        return getBooleanSetting("should_show_debug_info", R.bool.should_show_debug_info);
    }

    public static String getDefaultServerType() {
        return getSetting("default_server_type", R.string.default_server_type);
    }

    /**
     * Above 0 the debug server is used.
     */
    public static int shouldChangeDefaultServer() {
        return getIntSetting("should_change_default_server", R.integer.should_change_default_server);
    }
}
