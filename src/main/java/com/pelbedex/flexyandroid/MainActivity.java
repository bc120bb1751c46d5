/*
 * Hosts the app's bottom tab bar, with one NavigableFragment per tab kept alive under the tag
 * "Position N" inside main_fragment_container, and switches tabs by hiding one fragment and
 * showing another instead of replacing them. A tap goes from the TabLayout listener into
 * refreshMe, which may ask canSelect to confirm, then into changeFragment, which uses getFragment
 * to find, create or rebuild the tab's fragment in one transaction. currentMyTab and previousMyTab
 * are shared by navigation, back handling, toolbar refresh and the per-tab loading state that
 * drives the progress bar and the touch-blocking overlays. A local broadcast of the sale
 * calculation, listened to between onResume and onPause, keeps the basket badge on tab 2 up to
 * date.
 */
package com.pelbedex.flexyandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.fragment.NavigableFragment;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.ui.MyTab;
import com.pelbedex.flexyandroid.util.CustomActivity;
import com.pelbedex.flexyandroid.util.EditTextScrollBug5497Workaround;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.PrefKit;
import com.pelbedex.flexyandroid.util.Util;
import com.pelbedex.flexyandroid.util.ViewKit;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends CustomActivity {
    private static final String LOGTAG = "MainActivity";
    /**
     * Set by selectTab just before it calls tab.select(), so the refreshMe call that follows skips
     * the canSelect check; refreshMe clears it again once a selection goes through.
     */
    private boolean isAutomaticSelect;

    @BindView(R.id.main_container)
    View mainContainer;

    @BindView(R.id.main_toolbar)
    Toolbar toolbar;

    @BindView(R.id.main_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.main_progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.main_forbid_user_interaction_fragment)
    View forbidUserInteractionViewFragment;

    @BindView(R.id.main_forbid_user_interaction_all)
    View forbidUserInteractionViewAll;

    @BindView(R.id.main_debug_info)
    TextView debugInfoTextView;

    /**
     * Read from preferences in onCreate and replaced by each broadcast; it is the source of the
     * basket badge count.
     */
    SaleCalculation currentSaleCalculation;

    MainActivityViewModel mainActivityViewModel;

    /**
     * changeFragment compares this with shouldGoToBookingParams(), which returns false, so a
     * same-tab change on tab 0 hides the old fragment only while this flag is true.
     */
    public boolean isBookingParamsActive;

    /**
     * ALLOW shows only the progress bar while loading, FORBID_FRAGMENT also shows the fragment
     * overlay, and FORBID_ALL shows the full overlay and makes onBackPressed refuse to navigate
     * while loading.
     */
    public enum UserInteraction {
        ALLOW,
        FORBID_FRAGMENT,
        FORBID_ALL
    }

    /**
     * Each tab's position equals its index in this list, which matters because refreshMe,
     * saveNavControllerState and refreshBasketArticlesNumber index with myTabs.get() while getTab
     * searches by the position field.
     */
    private List<MyTab> myTabs = new ArrayList<>(Arrays.asList(
            new MyTab(0, "R\u00e9server", R.drawable.icon_calendar_tab_outline, R.drawable.icon_calendar_tab, R.id.categoryTreeBranch),
            new MyTab(1, "Boutique", R.drawable.icon_shop_outline, R.drawable.icon_shop_fill, R.id.shop),
            new MyTab(2, "Panier", R.drawable.icon_basket_outline, R.drawable.icon_basket_fill, R.id.finalConfirmation),
            new MyTab(3, "Contact", R.drawable.icon_contact_outline, R.drawable.icon_contact, R.id.contact),
            new MyTab(4, "Profil", R.drawable.icon_account_outline, R.drawable.icon_account, R.id.profileHub)
    ));

    /**
     * Created at the end of onCreate and then given the onResume, onPause and onDestroy calls, so
     * it must exist before the first onResume.
     */
    EditTextScrollBug5497Workaround editTextScrollBug5497Workaround;

    // If the user press on back and isLoading is true and the userInteraction is FORBID_ALL , then we prevent from back
    public MyTab currentMyTab;
    /**
     * Holds the tab shown before currentMyTab; both stay null until the first selection goes
     * through refreshMe.
     */
    public MyTab previousMyTab;

    /**
     * Expects a SaleCalculation under PrefKit.EXTRA_SALE_CALCULATION; LocalBroadcastManager
     * delivers on the main thread, so the badge view can be updated directly here.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SaleCalculation saleCalculation = (SaleCalculation) intent.getSerializableExtra(PrefKit.EXTRA_SALE_CALCULATION);
            LogMe.i(LOGTAG, "We detect a new saleCalculation");
            currentSaleCalculation = saleCalculation;
            refreshBasketArticlesNumber(currentSaleCalculation.getNbItems());
        }
    };

    /**
     * Called from onResume so basket updates arrive only while the activity is in the foreground.
     */
    public void register () {
        LogMe.d(LOGTAG, "Register");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PrefKit.ACTION_CHANGED_SALE_CALCULATION);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Paired with register in onPause; an exception from unregistering is logged and dropped
     * rather than crashing the pause.
     */
    public void unregister () {
        LogMe.d(LOGTAG, "Unregister");
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        catch (Exception e) {
            LogMe.e(LOGTAG, "Already unregistered ? ", e);
        }
    }

    /**
     * Matches the position field rather than the list index; asking for a position no tab has,
     * such as 7, throws a RuntimeException.
     */
    public MyTab getTab (int position) {
        for (MyTab myTab : myTabs) {
            if (myTab.position == position)
                return myTab;
        }
        throw new RuntimeException("Position not found : " + position);
    }

    /**
     * Finds the tab's fragment or creates it, adds it hidden and commits at once, without
     * rebuilding an existing one.
     */
    public Fragment getFragment(MyTab myTab) {
        return getFragment ( myTab, /* shouldRefresh */ false, false, null);
    }
    /**
     * Tab 2 gets the tag "Position 2"; getFragment relies on this tag to find the same fragment
     * again later.
     */
    public String getTag(MyTab myTab) {
        return "Position " + myTab.position;
    }
    public int getLayoutId(MyTab myTab) { return myTab.layoutId; }
    public Fragment getFragmentByTag (String tag) { return getSupportFragmentManager().findFragmentByTag(tag); }

    /**
     * Returns null whenever the lookup fails, for example before currentMyTab is set, when getTag
     * hits the null tab and the catch absorbs it; callers compare with Integer.equals, so null
     * simply means no match.
     */
    public Integer getCurrentDestinationId() {
        Integer res = null;
        try {
            NavController navController = NavHostFragment.findNavController(getCurrentFragment());
            NavDestination navDestination = navController.getCurrentDestination();
            res = navDestination.getId();
        }
        catch (Exception e) {
            LogMe.e(LOGTAG, "[FRAGMENT] Could not find navController (normal at init)", e);
        }
        return res;
    }

    /**
     * Hides the old fragment, adds or rebuilds the new one and shows it in a single transaction,
     * so the container never shows both or neither. For example, going from tab 1 to tab 3 hides
     * "Position 1" and shows "Position 3". When both tabs are the same and shouldRestart is true,
     * nothing is hidden; getFragment removes the old fragment and adds a fresh one instead. With
     * shouldShow false the rebuilt fragment is added hidden and the toolbar is left alone.
     */
    private void changeFragment (MyTab previousTab, MyTab newTab, boolean shouldRestart, boolean shouldShow) {
        LogMe.i(LOGTAG, "[FRAGMENT] *** Change fragment: " + (previousTab == null ? " null" : previousTab.position) + " to " + newTab.position + " shouldRestart = " + shouldRestart);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        LogMe.i(LOGTAG, "Fragment transaction = " + ft);
        if (shouldShow && previousTab != null) {
            if (previousTab.position != newTab.position ||
                  (previousTab.position == 0 && this.isBookingParamsActive != shouldGoToBookingParams() ) )
            {
                // Passing ft makes getFragment queue its work in this transaction instead of
                // committing its own.
                Fragment previousFragment = getFragment (previousTab, /* shouldRefresh */ false, /* shouldBeVisible */ false, ft);
                LogMe.i(LOGTAG, "[FRAGMENT] Hide " + previousFragment + " previous tab = " + previousTab.position);
                ft.hide(previousFragment);
                ((NavigableFragment)previousFragment).setShowFragment(false);
            }
        }
        Fragment newFragment = getFragment (newTab, shouldRestart, shouldShow, ft);

        if (shouldShow) {
            LogMe.i(LOGTAG, "[FRAGMENT] Change fragment to " + newFragment + " for position : " + newTab.position + " shouldRestart = " + shouldRestart);

            LogMe.i(LOGTAG, "[FRAGMENT] Reinit isLoading");
            // Acts on currentMyTab, which refreshMe has already switched; when the tab was not
            // loading, this also resets its interaction mode to FORBID_FRAGMENT, and either way it
            // hides the overlays.
            toggleIsLoading(/* isLoading */ false, UserInteraction.FORBID_FRAGMENT);

            LogMe.i(LOGTAG, "Show fragment");
            ft.show(newFragment);
            LogMe.i(LOGTAG, "Set user visible hint");
        }
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // refreshToolbar looks up its NavController and before setShowFragment is called.
        ft.commitNow();
        if (shouldShow) {
            try {
                refreshToolbar();
            } catch (Exception e) {
                LogMe.e(LOGTAG, "Could not refresh toolbar", e);
            }
            ((NavigableFragment)newFragment).setShowFragment(true);
        }
    }

    /**
     * With shouldRefresh a new NavigableFragment is always built and any attached fragment under
     * the same tag is removed; otherwise the tagged fragment is reused and a new one is built only
     * when none exists. A transaction created here is committed only when something was added;
     * when the reused fragment is already attached, the empty transaction is abandoned.
     */
    public Fragment getFragment (MyTab myTab, boolean shouldRefresh, boolean shouldBeVisible, FragmentTransaction ft) {
        // Only a transaction created here is committed here
        boolean shouldExec = ft == null;

        String tag = getTag(myTab);
        int layoutId = getLayoutId(myTab);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = getFragmentByTag(tag);

        if (ft == null)
            ft = fragmentManager.beginTransaction();

        Fragment res;
        if (shouldRefresh) {
            res = navigableFragment(layoutId);
            LogMe.i(LOGTAG, "[FRAGMENT] Get fragment : Should refresh layoutId = " + layoutId + " for tag " + tag + " new fragment => " +  res);
            if (fragment != null && fragment.isAdded()) {
                ft.remove(fragment);
            }
        }
        else {
            LogMe.i(LOGTAG, fragment == null ? "[FRAGMENT] Create a new fragment with layoutId = " + layoutId + " for tag " + tag : "Get existing fragment");
            res = fragment == null ? navigableFragment(layoutId) : fragment;
        }
        if (!res.isAdded()) {
            LogMe.i(LOGTAG, "[FRAGMENT] Get fragment : Add fragment " + res + " ; tag = " + tag);
            ft.add(R.id.main_fragment_container, res, tag);
            // A newly added fragment stays hidden unless the caller asked for it to be visible, so
            // only changeFragment decides what appears.
            if (!shouldBeVisible) {
                ft.hide(res);
            }
        }
        else {
            shouldExec = false;
        }
        if (shouldExec)  {
            LogMe.i(LOGTAG, "Commit changes");
            ft.commitNow();
        }
        LogMe.i(LOGTAG, "[FRAGMENT] Get fragment : result = " + res);
        return res;
    }

    /**
     * Relies on currentMyTab being set; with a null tab, getTag throws.
     */
    public Fragment getCurrentFragment() {
        return getFragment(currentMyTab);
    }

    /**
     * Pops the back stack up to and including upToId and then navigates to upToId again, leaving a
     * single new instance of that destination on top.
     */
    public void navigateUpTo(int upToId) {
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(upToId, true).build();
        NavHostFragment.findNavController(getCurrentFragment()).navigate(upToId, null, navOptions);
    }

    /**
     * navigateUp returns false once nothing is left to go up to, which ends the loop; each step's
     * destination is logged.
     */
    public void navigateTopv0() {
        NavController navController = NavHostFragment.findNavController(getCurrentFragment());
        while (navController.navigateUp()) {
            NavDestination navDestination = navController.getCurrentDestination();
            LogMe.i(LOGTAG, "Up to " + (navDestination == null ? "null" : (navDestination.getLabel() + " (" + navDestination.getId() + ")") ) );
        }
    }

    /**
     * To go to top
     */
    public void navigateTop(MyTab myTab, boolean show) {
        // Goes back to the top by replacing the tab's fragment with a freshly created one
        // (shouldRestart) rather than popping its back stack.
        changeFragment(myTab, myTab, /* shouldRestart */ true, show);
    }

    public void navigateTop() {
        navigateTop(currentMyTab, true);
    }

    /**
     * If the NavController has no current destination yet, the tab is rebuilt and shown, and the
     * fragment and controller are fetched again before navigating. A navigate call that fails,
     * such as an id that is not valid from the current destination, is logged and ignored.
     */
    public void navigate(MyTab myTab, int id, Bundle args) {
        Fragment fragment = getFragment(myTab);
        NavController navController = NavHostFragment.findNavController(fragment);
        NavDestination current = navController.getCurrentDestination();
        if (current == null) {
            LogMe.e(LOGTAG, "Should never happen !!! Current = null ! Not available yet ! => navigateTop to regenerate");
            navigateTop(myTab, /* show */ true);
            fragment = getFragment(myTab);
            navController = NavHostFragment.findNavController(fragment);
            current = navController.getCurrentDestination();
        }
        LogMe.i(LOGTAG, "Current destination = " + current.getLabel() + " (" + current.getId() + ") ; action : " + id);
        try {
            navController.navigate(id, args);
        }
        catch (Exception e) {
            LogMe.e(LOGTAG, "Could not navigate to " + id);
        }
    }

    public void navigate(int id, Bundle args) {
        navigate(currentMyTab, id, args);
    }

    /**
     * Rebuilds tab 0 hidden, navigates it to bookingParams, then selects it through selectTab,
     * which marks the selection as automatic so no cancel-booking prompt appears.
     */
    public void goToBookingParams() {
        MyTab myTab = myTabs.get(0);
        navigateTop(myTab, false);
        navigate(myTab, R.id.bookingParams, null);
        MyApp.executeOnUiThread(() -> selectTab(0));
    }

    /**
     * The toolbar up arrow goes through onBackPressed so the same loading, payment and connection
     * rules apply; super is still called to produce the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The profile connection screen and the secure payment screen count as top-level whatever
     * their back stack holds, so they never show an up button.
     */
    public void refreshToolbar() {
        boolean isAtTop = this.isProfileHubConnectionFragment() || isSecurePaymentFragment() || isAtTop();
        refreshToolbar(isAtTop);
    }

    /**
     * Returns -1 before any tab has been selected.
     */
    public int getCurrentPosition () {
        return currentMyTab == null ? -1 : this.currentMyTab.position;
    }

    /**
     * The title is changed only when the fragment gives a non-null one; otherwise the previous
     * title stays.
     */
    public void refreshToolbar(boolean isAtTop) {
        LogMe.i(LOGTAG, "Refresh toolbar for : " + currentMyTab.position);
        showUpButton(!isAtTop);

        NavigableFragment currentFragment = (NavigableFragment)getCurrentFragment();
        ActionBar ab = getSupportActionBar();
        String myTitle = currentFragment.getMyTitle();
        LogMe.i(LOGTAG, "My title Main = " + myTitle);
        if (ab != null && myTitle != null) {
            ab.setTitle(myTitle);
        }
    }

    /**
     * All three ActionBar flags are switched together so the up arrow appears and works as one.
     */
    public void showUpButton(boolean show) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            LogMe.i(LOGTAG, "  ? " + show);
            ab.setHomeButtonEnabled(show);
            ab.setDisplayHomeAsUpEnabled(show);
            ab.setDisplayShowHomeEnabled(show);
        }
        else {
            LogMe.e(LOGTAG, "Action bar is null !!");
        }
    }

    /**
     * More than two entries in the saved back stack means a destination was pushed above the
     * start. Any failure counts as being at the top, which hides the up button.
     */
    public boolean isAtTop() {
        try {
            NavigableFragment currentFragment = (NavigableFragment)getCurrentFragment();
            NavController navController = NavHostFragment.findNavController(currentFragment);
            navController.createDeepLink();
            // Reads the back stack from the NavController's saved-state bundle by its key; if the
            // key is absent the array is null and the exception lands in the catch, which treats
            // the screen as top.
            Object[] res = navController.saveState().getParcelableArray("android-support-nav:controller:backStack");
            LogMe.i(LOGTAG, "State : " + res.length);
            return res.length > 2 ? false : true;
        } catch (Exception e) {
            LogMe.e(LOGTAG, "Could not check if isAtTop()");
        }
        return true;
    }

    /**
     * Position 4 is the "Profil" tab; the check also needs its current destination to be the
     * connection screen.
     */
    public boolean isProfileHubConnectionFragment() {
        return this.currentMyTab.position == 4 && Integer.valueOf(R.id.connection).equals (getCurrentDestinationId());
    }

    public boolean isSecurePaymentFragment() {
        return Integer.valueOf(R.id.securePayment).equals (getCurrentDestinationId());
    }

    /**
     * Checks run in priority order: loading under FORBID_ALL blocks back with a toast, secure
     * payment shows its own toast and stays put, the profile connection screen jumps to tab 0, and
     * anything else pops the current tab. Loading under FORBID_FRAGMENT does not block back.
     */
    @Override
    public void onBackPressed() {
        LogMe.d(LOGTAG, "Back stack pressed");
        LogMe.i(LOGTAG, "User interaction = " + this.currentMyTab.userInteraction + " - isLoading = " + this.currentMyTab.isLoading);
        if (this.currentMyTab.userInteraction == UserInteraction.FORBID_ALL && this.currentMyTab.isLoading) {
            LogMe.i(LOGTAG, "Disable back pressed because is loading & should change user interaction !");
            MyApp.toastOnUiThread(R.string.toast_forbid_user_interaction, Toast.LENGTH_SHORT, /* shouldCancel */ true);
        }
        else if (this.isSecurePaymentFragment()) {
            MyApp.toastOnUiThread(R.string.toast_3dsecure_back);
        }
        else if (this.isProfileHubConnectionFragment()) {
            LogMe.i(LOGTAG, "Go directly to tab book");
            goToTabBook();
        }
        else {
            goBack();
        }
    }

    /**
     * Each pass pops once; a pass that finds nothing to pop runs goBack's fallback again.
     */
    public void goBack(Fragment fragment, int nbTimes) {
        for (int i = 0; i < nbTimes; ++i) {
            goBack(fragment);
        }
    }

    /**
     * Uses the current tab's existing fragment, creating it hidden if it is missing.
     */
    public void goBack () {
        Fragment fragment = getFragment(/* myTab */ currentMyTab, false, false, null);
        goBack(fragment);
    }

    /**
     * A false result from popBackStack means the tab is already at its start. On any tab other
     * than 0, the tab is rebuilt and tab 0 is selected; for example, back at the root of Boutique
     * resets Boutique and opens Réserver. On tab 0 with modified buffered services a dialog offers
     * to clear them and leave, while its other two callbacks reset the tab with navigateTop; with
     * no changes, default back handling runs. Exceptions are logged and dropped.
     */
    public void goBack(Fragment fragment) {
        try {
            NavController navController = NavHostFragment.findNavController(fragment);
            boolean res = navController.popBackStack();
            LogMe.i(LOGTAG, "Pop back stack : " + (res ? "OK" : "KO") );
            if (!res) {
                if (this.currentMyTab.position != 0) {
                    LogMe.i(LOGTAG, "Fix back stack for position = " + this.currentMyTab.position + " and go to tab book");
                    // We re-init the views
                    changeFragment(this.currentMyTab, this.currentMyTab, true, true);
                    this.goToTabBook();
                }
                else if (MyApp.getPrefKit().getSaleCalculation().isBufferedServicesModified()) {
                    LogMe.i(LOGTAG, "Should show alert");
                    Util.getAlertDialog(
                            this,
                            R.string.popup_cancel_booking,
                            () -> {
                                MyApp.getPrefKit().getSaleCalculation().reinitBufferedServices();
                                super.onBackPressed();
                                },
                            this::navigateTop,
                            this::navigateTop,
                            "Oui",
                            "Non"
                    ).show();
                }
                else {
                    LogMe.i(LOGTAG, "Default on back pressed");
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            LogMe.e(LOGTAG, "Exception that might happen on frenetic back pressing", e);
        }
    }

    /**
     * A tab whose NavController has no current destination moves the task to the back and ends the
     * process.
     */
    private void exitIfNecessary(Fragment fragment) {
        NavController navController = NavHostFragment.findNavController(fragment);
        NavDestination current = navController.getCurrentDestination();
        if (current == null) {
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Unlike selectTab, this leaves isAutomaticSelect unset, so canSelect runs and may ask to
     * cancel a booking when leaving tab 4.
     */
    public void goToTabBook() {
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.select();
    }

    /**
     * Views are bound before the toolbar becomes the action bar, and the optional test tab is
     * appended before the tab views are built so it gets one. The selection listener is added only
     * after all tabs exist, so the selection TabLayout makes while tabs are added does not reach
     * refreshMe.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        this.currentSaleCalculation = MyApp.getPrefKit().getSaleCalculation();

        // Debug info
        debugInfoTextView.setVisibility(MyApp.shouldShowDebugInfo() ? View.VISIBLE : View.GONE);
        debugInfoTextView.setText(MyApp.getDefaultServerType());

        // Add a test tab for debug
        if (MyApp.shouldSkipToActivity() == 1)  {
            String navigationName = MyApp.getSkipToNavigationName();
            LogMe.i(LOGTAG, "Navigation name = " + navigationName);
            // getIdentifier returns 0 when no id resource has that name, which is turned into an
            // immediate failure.
            int rid = MyApp.getContext().getResources().getIdentifier(navigationName, "id", MyApp.getContext().getPackageName());
            if (rid == 0) {
                throw new RuntimeException("Could not find " + navigationName + " in the navigation tree");
            }
            this.myTabs.add(
                    new MyTab(5, "Test", R.drawable.icon_calendar_tab_outline, R.drawable.icon_calendar_tab, rid)
            );
        }

        // Each MyTab keeps a link to its TabLayout.Tab so refreshTab and the basket badge can
        // reach its custom view.
        for (MyTab myTab : myTabs) {
            View view = getLayoutInflater().inflate(R.layout.tab_layout_item, null);
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(view);
            tabLayout.addTab(tab);
            myTab.tab = tab;
            refreshTab(tab, myTab, /* selected */ false);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                LogMe.i(LOGTAG, "Tab selected " +  position);
                refreshMe(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                MyTab myTab = myTabs.get(position);

                LogMe.i(LOGTAG, "Tab unselected " + position);
            }

            // select() on the tab that is already selected fires this callback instead of
            // onTabSelected, so routing it through refreshMe lets onCreate's selectTab(0) still
            // show the first fragment.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                LogMe.i(LOGTAG, "Tab reselected "  + position);
                refreshMe(tab);
            }
        });

        // An empty sale starts on Réserver (0) and a non-empty one on Panier (2); skip mode
        // overrides this with the last tab, which is the test tab (5) when the mode is 1 and
        // Profil (4) for higher values.
        int position;
        if (MyApp.getPrefKit().getSaleCalculation().isEmpty())
            position = 0;
        else
            position = 2;

        if (MyApp.shouldSkipToActivity() > 0)
            position = myTabs.size() - 1;

        // Creates the starting tab's fragment visible before selection, so changeFragment finds it
        // already attached.
        Fragment fragment = getFragment(myTabs.get(position), /* shouldRefresh */ false, /* shouldBeVisible */ true, null);

        // We choose where to set
        selectTab(position);

        refreshBasketArticlesNumber();
        // Posted through MyApp.executeOnUiThread rather than called inline.
        MyApp.executeOnUiThread(this::refreshToolbar);

        this.editTextScrollBug5497Workaround = new EditTextScrollBug5497Workaround(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        register();
        this.editTextScrollBug5497Workaround.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregister();
        this.editTextScrollBug5497Workaround.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.editTextScrollBug5497Workaround.onDestroy();
    }

    /**
     * For example, with tab 0 current and modified buffered services, tapping Boutique makes
     * canSelect show a dialog and return false, so nothing changes here; confirming clears the
     * services, resets the current tab and calls selectTab(1), which is automatic and goes
     * through.
     */
    public void refreshMe(TabLayout.Tab tab) {
        int position = tab.getPosition();
        MyTab currentTab = myTabs.get(position);
        MyTab previousTab =this.currentMyTab;

        dumpTabs("Before select changing");
        if (isAutomaticSelect || canSelect (previousTab, currentTab)) {
            isAutomaticSelect = false;
            LogMe.i(LOGTAG, "Can select (is automatic = " + isAutomaticSelect + ")");

            this.previousMyTab = previousTab;
            this.currentMyTab = currentTab;
            dumpTabs("After changing");

            if (this.previousMyTab != null) {
                refreshTab(this.previousMyTab.tab, this.previousMyTab, /* selected */ false);
            }
            refreshTab(this.currentMyTab.tab, this.currentMyTab, /* selected */ true);

            changeFragment(this.previousMyTab, this.currentMyTab, /* shouldRestart */ false, /* shouldShow */ true);
        }
        else {
            LogMe.i(LOGTAG, "Cannot select");
        }

    }

    /**
     * Plain selection with no reset on either side.
     */
    public void selectTab(int position) {
        selectTab(position, false, false);
    }

    /**
     * navigateTop acts on currentMyTab, so reinitBefore resets the tab being left and reinitAfter
     * resets the tab just selected, because select() switches currentMyTab synchronously through
     * the listener.
     */
    public void selectTab(int position, boolean reinitBefore, boolean reinitAfter) {
        LogMe.i(LOGTAG, "Select tab : " + position);
        if (reinitBefore) {
            navigateTop();
        }

        isAutomaticSelect = true;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.select();

        if (reinitAfter) {
            navigateTop();
        }

    }

    /**
     * Selected tabs use colorPrimary and the selected icon, others gray and the outline icon; the
     * keyboard is hidden on every refresh.
     */
    private void refreshTab(TabLayout.Tab tab, MyTab myTab, boolean selected) {
        if (myTab == null)
            return;
        TextView textView = tab.getCustomView().findViewById(R.id.tab_text_view);
        ImageView imageView = tab.getCustomView().findViewById(R.id.tab_image_view);

        int color = selected ? R.color.colorPrimary : R.color.gray;
        textView.setText(myTab.textValue);
        textView.setTextColor(getResources().getColor(color));
        imageView.setImageResource(selected ? myTab.selected_icon_id : myTab.unselected_icon_id);
        ImageKit.colorize(imageView, color);

        ViewKit.hideKeyboard(this);
    }

    /**
     * Only swaps the two fields, with no view or fragment update.
     */
    public synchronized void changeCurrentMyTab(MyTab myTab) {
        this.previousMyTab = this.currentMyTab;
        this.currentMyTab = myTab;
    }

    /**
     * Stores the bundle in the list entry at the current tab's position.
     */
    public void saveNavControllerState (Bundle state) {
        LogMe.i(LOGTAG, "Save nav controller state = " + currentMyTab.position + "  ; navControllerState = " + state);
        myTabs.get(currentMyTab.position).navControllerState = state;
    }

    /**
     * Reads the bundle kept in the entry at position 0.
     */
    public Bundle getNavControllerState () {
        return myTabs.get(0).navControllerState;
    }

    /**
     * Resolves the name held in R.string.skip_to_navigation_name to an id resource and builds a
     * fragment starting there, failing when the name matches no id.
     */
    private static Fragment getSkippedFragment() {
        String navigationName =  MyApp.getContext().getResources().getString(R.string.skip_to_navigation_name);
        LogMe.i(LOGTAG, "Navigation name = " + navigationName);
        int rid = MyApp.getContext().getResources().getIdentifier(navigationName, "id", MyApp.getContext().getPackageName());
        if (rid == 0) {
            throw new RuntimeException("Could not find " + navigationName + " in the navigation tree");
        }
        return navigableFragment(rid);
    }

    private static Fragment navigableFragment(int id) {
        LogMe.i(LOGTAG, "Get navigable fragment for " + id);
        return navigableFragment(id, null);
    }

    /**
     * The bundle carries the start destination id and an optional saved NavController state, which
     * the one-argument overload passes as null.
     */
    private static Fragment navigableFragment(int id, Bundle state) {
        // Create the initial fragments

        Bundle bundle = new Bundle();
        bundle.putInt(NavigableFragment.START_DESTINATION_ID, id);
        bundle.putBundle(NavigableFragment.NAV_CONTROLLER, state);

        NavigableFragment navigableFragment = new NavigableFragment();
        navigableFragment.setArguments(bundle);

        return navigableFragment;
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the whole window from receiving touches until the flag is cleared.
     */
    public void forbidUserInteractionv0 (boolean block) {
        if (block) {
            // Block
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else {
            // Initial
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Overlays show only while loading: FORBID_ALL shows the full overlay, FORBID_FRAGMENT the
     * fragment overlay, and ALLOW neither; the progress bar follows isLoading alone and is updated
     * through MyApp.executeOnUiThread.
     */
    public void refreshUserInteraction() {
        boolean isLoading = this.currentMyTab.isLoading;
        UserInteraction userInteraction = this.currentMyTab.userInteraction;

        MyApp.executeOnUiThread(() -> progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE));

        forbidUserInteractionViewAll.setVisibility(userInteraction == UserInteraction.FORBID_ALL && isLoading ? View.VISIBLE : View.GONE);
        forbidUserInteractionViewFragment.setVisibility(userInteraction == UserInteraction.FORBID_FRAGMENT && isLoading ? View.VISIBLE : View.GONE);
    }

    public boolean isLoading() {
        return currentMyTab.isLoading;
    }

    /**
     * The interaction mode is replaced freely when the tab was not loading; while loading it
     * changes only when loading starts again with ALLOW or with FORBID_FRAGMENT after FORBID_ALL.
     * For example, loading under FORBID_ALL and then calling (true, FORBID_FRAGMENT) switches the
     * mode, (true, FORBID_ALL) under FORBID_FRAGMENT keeps FORBID_FRAGMENT, and (false, anything)
     * clears loading but keeps the mode.
     */
    public void toggleIsLoading(boolean isLoading, UserInteraction userInteraction) {
        UserInteraction previousUserInteraction = this.currentMyTab.userInteraction;

        boolean previousIsLoading = this.currentMyTab.isLoading;

        if (previousIsLoading && isLoading) {
            LogMe.i(LOGTAG, "Warning: Is loading to true when it was already loading !");
        }
        if (previousIsLoading && previousUserInteraction != userInteraction) {
            LogMe.i(LOGTAG, "Warning: Change user interaction has changed while loading !");
        }

        boolean shouldChangeUserInteraction = userInteraction == UserInteraction.ALLOW || (userInteraction ==
                UserInteraction.FORBID_FRAGMENT && previousUserInteraction == UserInteraction.FORBID_ALL);
        if (!previousIsLoading || (isLoading && shouldChangeUserInteraction)) {
            this.currentMyTab.userInteraction = userInteraction;
        }
        this.currentMyTab.isLoading = isLoading;
        refreshUserInteraction();
    }

    /**
     * Both overlays catch taps meant for the views below and answer them with a toast.
     */
    @OnClick({R.id.main_forbid_user_interaction_fragment, R.id.main_forbid_user_interaction_all })
    public void onForbidUserInteractionClick() {
        MyApp.toastOnUiThread(R.string.toast_forbid_user_interaction, Toast.LENGTH_LONG, /* shouldCancel */ true);
    }

    public boolean getIsLoading() { return currentMyTab.isLoading; }

    /**
     * Only leaving tab 0 or tab 4 for another tab while buffered services are modified is refused;
     * a null previous tab counts as tab 0. On refusal a dialog is shown, and confirming it clears
     * the services, resets the current tab and selects the target again as an automatic selection.
     */
    private boolean canSelect (MyTab previousTab, MyTab currentTab) {
        boolean res = false;
        if (previousTab == null) {
            previousTab = this.myTabs.get(0);
        }

        LogMe.i(LOGTAG, "previousTab = " + (previousTab == null ? "null" : previousTab.position) + " ; currentTab = " +
                (currentTab != null ? currentTab.position : "null"));
        if (previousTab != null && (previousTab.position == 0 || previousTab.position == 4) &&
                (currentTab != null && currentTab.position != previousTab.position)) {
            SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
            if (saleCalculation.isBufferedServicesModified()) {
                res = true;
            }
        }
        if (res) {
            Util.getAlertDialog(
                    this,
                    R.string.popup_cancel_booking,
                    () -> {
                        MyApp.getPrefKit().getSaleCalculation().reinitBufferedServices();
                        navigateTop();
                        selectTab(currentTab.position);
                    }

            ).show();
        }
        return !res;
    }

    private void dumpTabs(String text) {
        LogMe.i(LOGTAG, "[" + text + "] : previousTab = " +
                (this.previousMyTab == null ? "null" : this.previousMyTab.position) +
                " ; currentTab = " + (this.currentMyTab != null ? this.currentMyTab.position : "null"));
    }

    /**
     * Inflates default_section_view with no data from its arguments.
     */
    public static class DemoObjectFragment extends Fragment {
        public static final String ARG_OBJECT = "object";

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState
        ) {
            return inflater.inflate(R.layout.default_section_view, container, false);
        }
    }

    /**
     * getCount is fixed at 5, so an added test tab is not paged; each page comes from getFragment,
     * reusing tagged fragments.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(myTabs.get(position));
        }

        @Override
        public int getCount() { return 5; }
    }

    public void refreshBasketArticlesNumber() {
        refreshBasketArticlesNumber(currentSaleCalculation.getNbItems());
    }

    /**
     * Shows the count on the Panier tab, caps it at "+99" (for example 120 shows "+99" and 7 shows
     * "7"), and hides it with INVISIBLE for zero or below so the layout keeps its space.
     */
    public void refreshBasketArticlesNumber(int number) {
        MyTab myTab = myTabs.get(2);
        TextView textView = myTab.tab.getCustomView().findViewById(R.id.basket_number_textView);
        textView.setVisibility (number > 0 ? View.VISIBLE : View.INVISIBLE);
        textView.setText(number > 99 ? "+99" : "" + number);
    }

    /**
     * Always returns false, so changeFragment's tab-0 check depends only on isBookingParamsActive
     * being true.
     */
    private boolean shouldGoToBookingParams() {
        return false;
    }
}
