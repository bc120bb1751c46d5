/*
 * Shows one level of a service catalogue as a list, and opens the next level, a gift voucher
 * selection or an item detail on tap. A level lists subcategories first, then visible services, or
 * search matches when a query is set. The root level has no category argument and shows a header
 * with a welcome line and the selected company. Deeper levels receive their category, and a gift
 * flag, through arguments. Nothing is filled in until the view model delivers global variables;
 * refresh then builds the adapter and texts from them.
 */
package com.pelbedex.flexyandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.SelectCompanyActivity;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.CategoryTreeBranchAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CategoryTreeBranchFragment extends CustomFragment
    implements GenericRecyclerViewAdapter.ItemClickListener<Object>,
        CustomFragment.OnCreateOptionsInterface {
  public static final String LOGTAG = "CategoryTreeBranchFragment";

  @BindView(R.id.category_tree_branch_layout)
  ConstraintLayout layoutContent;

  @BindView(R.id.category_tree_branch_header_group)
  Group headerGroup;

  @BindView(R.id.category_tree_branch_common_image_view)
  ImageView commonImageView;

  @BindView(R.id.category_tree_branch_select_company_name)
  TextView selectedCompanyNameTextView;

  @BindView(R.id.category_tree_branch_image)
  ImageView imageView;

  @BindView(R.id.category_tree_branch_welcome)
  TextView welcomeTextView;

  @BindView(R.id.category_tree_branch_title)
  TextView titleTextView;

  @BindView(R.id.category_tree_branch_recycler_view_title)
  TextView recyclerViewTitleTextView;

  @BindView(R.id.category_tree_branch_recycler_view)
  RecyclerView recyclerView;

  /**
   * Category passed in the arguments. It is null at the root, and that null is what turns the
   * header on.
   */
  Category currentCategoryFromExtras;
  boolean isGiftFromExtras;
  /**
   * Category actually listed: the one passed in, or else the root service category from global
   * variables.
   */
  Category currentCategory;
  /**
   * Every visible category and service across the catalogue, used as the pool searched by queries.
   */
  List<Object> allCategoriesAndVisibleItems;
  GlobalVariables globalVariables;
  View rootView;
  MainActivityViewModel mainActivityViewModel;
  /**
   * Search text. When it is null or empty, the current category's own contents are listed.
   */
  String query;

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
    rootView = layoutInflater.inflate(R.layout.category_tree_branch_fragment,viewGroup,false);
    ButterKnife.bind(this,rootView);

    // The view model is scoped to this fragment, so each instance gets its own.
    mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Arguments must be read first, because shouldShowHeader and toggleShowHeader both depend on
    // currentCategoryFromExtras.
    setExtraVariables();
    LogMe.d(LOGTAG, "Current category : "+currentCategoryFromExtras);

    // The content layout stays hidden until global variables arrive.
    toggleIsLoading(true);
    toggleShowHeader(shouldShowHeader());

    // Each delivery replaces the stored global variables and calls refresh. Loading is switched
    // off after every delivery, including a failed one where refresh returns early.
    mainActivityViewModel.getGlobalVariablesLiveData().observeAll(getViewLifecycleOwner(), injectedGlobalVariables -> {
      LogMe.i(LOGTAG, "Global variables is set !");
      this.globalVariables = injectedGlobalVariables;

      refresh();
      toggleIsLoading(false);
    });
  }

  @Override
  public String getMyTitle() {
    LogMe.i(LOGTAG, "My title "+isGiftFromExtras);
    // The title depends only on the gift flag read from the arguments.
    return isGiftFromExtras?"Offrir":"Réserver";
  }

  private boolean shouldShowHeader() {
    return currentCategoryFromExtras == null;
  }

  @Override
  public void refresh() {
    if (globalVariables == null || globalVariables.hasFailed) return;

    // The category passed in takes priority, and the root service category is used only at the
    // root.
    currentCategory = (currentCategoryFromExtras != null) ? currentCategoryFromExtras : globalVariables.rootServiceCategory;
    // Cached on first use, so later global variables do not rebuild this list. The service type is
    // the same as in getAllCategoriesAndVisibleItems and getDefaultResources and has to stay in
    // step with them.
    if (allCategoriesAndVisibleItems == null) allCategoriesAndVisibleItems = globalVariables.getAllVisibleItemsInAllCategories(GlobalVariables.TYPE_SERVICE);

    // Without a query, the current category's subcategories and services are listed. With a query,
    // matches are drawn from the whole catalogue pool, not only from this category.
    List<Object> searchResources = TextUtils.isEmpty(query)? getDefaultResources() : globalVariables.getSearchResources(getAllCategoriesAndVisibleItems(), query);
    // A shared image is looked for only below the root. At the root, sameImageUrl stays null.
    String sameImageUrl = shouldShowHeader()? null : getSameImageUrl(globalVariables, searchResources);
    CategoryTreeBranchAdapter categoryTreeBranchAdapter = new CategoryTreeBranchAdapter(this, searchResources, globalVariables,sameImageUrl==null? View.VISIBLE : View.GONE);
    setAdapter(recyclerView, categoryTreeBranchAdapter, this);

    ImageKit.showImage(sameImageUrl, this, commonImageView, 0);

    // For example, a customer with first name X gets "Bienvenue, X !". No customer, or an empty
    // first name, gives "Bienvenue !".
    welcomeTextView.setText("Bienvenue"+(globalVariables.customer != null && !TextUtils.isEmpty(globalVariables.customer.firstName)? (", "+globalVariables.customer.firstName+" ") : " ")+"!");
    // When the website does not display services, the list and its title are hidden, and the main
    // title says that no service is available.
    titleTextView.setText(globalVariables.websiteInfo.displayServices()? "Sélectionner une catégorie ou une prestation" : "Aucun service disponible en ligne");
    recyclerViewTitleTextView.setVisibility(globalVariables.websiteInfo.displayServices() ? View.VISIBLE:View.GONE);
    recyclerView.setVisibility(globalVariables.websiteInfo.displayServices() ? View.VISIBLE:View.GONE);

    // The name is part of the header, which only the root shows.
    if (shouldShowHeader()) setSelectedCompanyName(globalVariables, selectedCompanyNameTextView);
  }

  /**
   * Returns the preview URL shared by all items, or null if they differ. Traced: [a, a] gives a;
   * [a, b] gives null; [null, a] and [a, null] give null at the second item; [null, null] and an
   * empty list give null.
   */
  private String getSameImageUrl(GlobalVariables globalVariables, List<Object> searchResources) {
    String urlName = null;

    // Set once the first item's URL has been taken as the reference for comparison. That reference
    // may itself be null.
    boolean first = false;
    for (Object item : searchResources) {
      String url = globalVariables.getImageUrlPreview((BaseItemOrCategory) item);
      if (!first) {
        first = true;
        urlName = url;
      }
      else {
        // A mismatch in either direction ends the scan, while two null URLs count as equal.
        if (urlName != null && !urlName.equals(url) || urlName == null && url != null) {
          return null;
        }
      }
    }
    return urlName;
  }

  private void toggleShowHeader(boolean toggleIsVisible) {
    headerGroup.setVisibility(toggleIsVisible? View.VISIBLE : View.GONE);
    // The category's label is read only when the header is hidden, and the header is hidden only
    // when currentCategoryFromExtras is non-null.
    recyclerViewTitleTextView.setText(toggleIsVisible? getMyTitle() : currentCategoryFromExtras.label);
  }

  @Override
  public void toggleIsLoading(boolean isLoading) {
    super.toggleIsLoading(isLoading);
    LogMe.i(LOGTAG, "is loading = "+isLoading);
    // Hides the whole content layout while loading, after the base class has done its own
    // handling.
    layoutContent.setVisibility(isLoading?View.GONE:View.VISIBLE);
  }

  public void setExtraVariables() {
    Bundle bundle = getArguments();
    if(bundle != null){
      // Any arguments bundle turns the options menu off, so only a level opened without arguments
      // keeps it.
      setHasOptionsMenu(false);
      // Missing keys leave the category null and the gift flag false, which is the same as the
      // root.
      currentCategoryFromExtras = (Category) bundle.getSerializable("current_category");
      isGiftFromExtras = bundle.getBoolean("is_gift");
      LogMe.i(LOGTAG,"is gift = "+isGiftFromExtras);
    }
  }

  /**
   * A category opens another level of this fragment, with the gift flag passed on so the whole
   * path stays in one mode. Other items go to voucher selection in gift mode, where they must be
   * services, and to the item detail otherwise.
   */
  @Override
  public void onItemClick(Object item, String action) {
    Bundle bundle = new Bundle();

    if (item instanceof Category) {
      bundle.putBoolean("is_gift", isGiftFromExtras);
      bundle.putSerializable("current_category", (Category)item);
      navigate(R.id.categoryTreeBranchToCategoryTreeBranch, bundle);
    }
    else if (isGiftFromExtras) {
      Util.assertTrue(item instanceof Service);
      bundle.putSerializable("current_item", (Service)item);
      navigate(R.id.categoryTreeBranchToVoucherSelection, bundle);
    }
    else {
      bundle.putSerializable("current_item", (BaseItem)item);
      navigate(R.id.categoryTreeBranchToBaseItemDetail, bundle);
    }
  }

  @OnClick(R.id.category_tree_branch_select_company_name)
  public void selectCompany() {
    Intent intent = new Intent(getContext(), SelectCompanyActivity.class);
    startActivity(intent);
  }

  @Override
  public void updateQuery(String query) {
    if (this.query == null) this.query = "";
    this.query = query;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    onCreateOptionsMenuDefault(menu, inflater, this);
  }

  /**
   * Builds the search pool on first use and reuses it after that. It needs globalVariables to be
   * set, which refresh checks before reaching this.
   */
  public List<Object> getAllCategoriesAndVisibleItems() {
    if (allCategoriesAndVisibleItems == null) {
      allCategoriesAndVisibleItems = globalVariables.getAllVisibleItemsInAllCategories(GlobalVariables.TYPE_SERVICE);
    }
    return allCategoriesAndVisibleItems;
  }

  /**
   * Subcategories are added before services, so categories head the list.
   */
  private List<Object> getDefaultResources() {
    List<Object> categoryTreeBranchAdapterResources = new ArrayList<>();
    categoryTreeBranchAdapterResources.addAll(currentCategory.getVisibleCategories());
    categoryTreeBranchAdapterResources.addAll(currentCategory.getVisibles(GlobalVariables.TYPE_SERVICE));
    return categoryTreeBranchAdapterResources;
  }
}
