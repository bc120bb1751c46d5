package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.PostAdapter;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

import java.util.List;

/**
 * Root of the Profil tab: the customer's name and three sub-tabs, the overview and the history
 * (shown in the container) and the customer's own reviews with their moderation state (shown in the
 * list). Without a signed-in customer, the tab goes to the connection screen.
 */
public class ProfileHubFragment extends CustomFragment {
    private static final String LOGTAG = ProfileHubFragment.class.getSimpleName();

    /**
     * Sub-tab positions, as MyApp.setCurrentProfileHubTab takes them; 0 is the overview.
     */
    private static final int TAB_POSTS = 1;
    private static final int TAB_HISTORY = 2;

    @BindView(R.id.profile_hub_name) TextView nameTextView;
    // Holds the overview or the history
    @BindView(R.id.profile_hub_container) ConstraintLayout tabContainer;
    // Lists the customer's own reviews
    @BindView(R.id.profile_hub_recycler_view) RecyclerView postsRecyclerView;
    @BindView(R.id.profile_hub_tab_layout) TabLayout tabLayout;

    View rootView;
    MainActivityViewModel mainActivityViewModel;
    GlobalVariables globalVariables;
    List<CustomerPost> customerPosts;
    boolean wasHidden;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.profile_hub_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!MyApp.getPrefKit().isAuthenticated()) {
            LogMe.i(LOGTAG, "No customer => connection");
            navigate(R.id.connection);
            return;
        }

        tabLayout.addTab(tabLayout.newTab().setText("Mon profil"));
        tabLayout.addTab(tabLayout.newTab().setText("Mes avis"));
        tabLayout.addTab(tabLayout.newTab().setText("Historique"));
        showCurrentTab();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(getViewLifecycleOwner(), globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            nameTextView.setText(globalVariables.customer == null ? "" : globalVariables.customer.getFullName());
            refreshPosts();
        });
        mainActivityViewModel.getCustomerPostLiveData().observe(getViewLifecycleOwner(), customerPosts -> {
            LogMe.i(LOGTAG, "Customer posts are set !");
            this.customerPosts = customerPosts;
            refreshPosts();
        });
    }

    /**
     * Shown again after another tab, the sub-tab is built again, so bookings and sales made
     * meanwhile appear.
     */
    @Override
    public void setShowFragment(boolean showFragment) {
        super.setShowFragment(showFragment);
        if (showFragment && wasHidden) showCurrentTab();
        wasHidden = !showFragment;
    }

    private void showCurrentTab() {
        int position = MyApp.getCurrentProfileHubTab();
        tabLayout.getTabAt(position).select();
        showTab(position);
    }

    /**
     * The chosen sub-tab is kept in MyApp, so the hub opens on it next time.
     */
    private void showTab(int position) {
        LogMe.i(LOGTAG, "Show tab " + position);
        MyApp.setCurrentProfileHubTab(position);
        boolean isPosts = position == TAB_POSTS;
        tabContainer.setVisibility(isPosts ? View.GONE : View.VISIBLE);
        postsRecyclerView.setVisibility(isPosts ? View.VISIBLE : View.GONE);
        if (!isPosts) {
            Fragment fragment = position == TAB_HISTORY ? new ProfileHubHistoryFragment() : new ProfileHubMainFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.profile_hub_container, fragment).commit();
        }
    }

    /**
     * The rows read the site settings, so both the posts and the global variables are needed.
     */
    private void refreshPosts() {
        if (globalVariables == null || customerPosts == null) return;
        setAdapter(postsRecyclerView, new PostAdapter(this, customerPosts, globalVariables));
    }

    @OnClick(R.id.profile_hub_go_to_account)
    public void onClickGoToAccount() {
        navigate(R.id.account);
    }

    /**
     * Forgets the credentials and reloads the customer's data, which are then empty, before showing
     * the connection screen.
     */
    @OnClick(R.id.profile_hub_sign_out)
    public void onSignOut() {
        MyApp.getPrefKit().clearCustomerCredentials();
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().refreshCustomerInfo().observeOnce(this, globalVariables -> {
            LogMe.i(LOGTAG, "Customer info is reset !");
            toggleIsLoading(false);
            navigate(R.id.connection);
        });
    }
}
