/*
 * Lists one level of categories and items in a RecyclerView and moves deeper when one is tapped.
 * The arguments select promo mode, an item type and an optional current category. Once the view
 * model delivers global variables, refresh picks the category to show, sets the title and installs
 * an ItemListAdapter built from these values. Tapping a category opens another instance of this
 * list on that category, tapping an item opens its detail screen, and both pass the promo flag and
 * item type along.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.ItemListAdapter;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

public class ItemListFragment extends CustomFragment implements GenericRecyclerViewAdapter.ItemClickListener<BaseItemOrCategory>
{
    private static final String LOGTAG = "ItemListFragment";

    // ViewModel
    MainActivityViewModel mainActivityViewModel;

    View rootView;

    @BindView(R.id.item_list_recycler_view)
    RecyclerView myRecyclerView;
    @BindView(R.id.item_list_title)
    TextView myTitleTextView;

    //////////////// - Variables from Extras - ////////////////
    boolean isPromoFromExtras ;
    /**
     * Defaults to GlobalVariables.TYPE_PRODUCT when the key is missing, but stays 0 when there are
     * no arguments at all.
     */
    int itemTypeFromExtras ;
    Category currentCategoryFromExtras ;
    BaseItem currentItemFromExtras;

    public ItemListFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.item_list_fragment, container, false);
        ButterKnife.bind(this ,rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Arguments are read before observing so refresh sees them on the first delivery.
        setExtraVariables();
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            refresh(globalVariables);
            toggleIsLoading(false);
        });
    }



    ////////////////////////////////////// - Refresh methode - //////////////////////////////////////
    // Item types: 103 products, 104 cures, 105 loyalty cards
    private String getDefaultTitle()
    {
        // Promo mode takes priority over the item type; any type other than product, loyalty card
        // or cure throws, so with no arguments (type 0) and no category this throws "Unknown type
        // : 0".
        if (isPromoFromExtras) return "Offres du moment";
        if (itemTypeFromExtras == GlobalVariables.TYPE_PRODUCT) return "Produits";
        if (itemTypeFromExtras == GlobalVariables.TYPE_LOYALTY_CARD) return "Cartes de fid\u00e9lit\u00e9";
        if (itemTypeFromExtras == GlobalVariables.TYPE_CURE) return "Cures";
        throw new RuntimeException("Unknown type : " + itemTypeFromExtras);
    }

    private void refresh(GlobalVariables globalVariables)
    {
        // In promo mode the argument category is used as is, even when null, with no root lookup.
        // Otherwise the argument category wins and the type's root category is the fallback; for
        // example, not promo with no category and type product gives
        // getRootCategory(TYPE_PRODUCT).
        Category currentCategory = isPromoFromExtras ?
                currentCategoryFromExtras :
                currentCategoryFromExtras != null ?
                currentCategoryFromExtras :
                globalVariables.getRootCategory(itemTypeFromExtras);

        // A null category, such as promo mode at the top level, falls back to the type-based
        // default title.
        myTitleTextView.setText(currentCategory == null ? getDefaultTitle() : currentCategory.label);

        ItemListAdapter itemListAdapter = new ItemListAdapter(
                this,
                globalVariables,
                isPromoFromExtras,
                itemTypeFromExtras,
                currentCategory);

        // This fragment is passed as the adapter's ItemClickListener.
        setAdapter(myRecyclerView,itemListAdapter,this);

    }




    ///////////////////////// - Listeners - ////////////////////////
    @Override
    public void onItemClick(BaseItemOrCategory aBaseItemOrCategory, String action)
    {
        LogMe.i(LOGTAG, "Click on "+ aBaseItemOrCategory+ " ; action = "+ action);

        // The boolean and int are stored through putSerializable; getBoolean and getInt in
        // setExtraVariables still read them because the stored objects are the boxed Boolean and
        // Integer.
        Bundle bundle = new Bundle();
        bundle.putSerializable("is_promo", this.isPromoFromExtras);
        bundle.putSerializable("item_type", this.itemTypeFromExtras);

        // A category reopens this list one level down; an item opens its detail; any other object
        // only logs and navigates nowhere.
        if(aBaseItemOrCategory instanceof Category) {
            bundle.putSerializable("current_category", (Category) aBaseItemOrCategory);
            navigate(R.id.itemListToItemList,bundle);
        }

        else if(aBaseItemOrCategory instanceof BaseItem) {
            bundle.putSerializable("current_item", (BaseItem) aBaseItemOrCategory);
            navigate(R.id.itemListToBaseItemDetail,bundle);
        }


        LogMe.i(LOGTAG, "Click on "+ aBaseItemOrCategory);
    }

    //////////////// - Setup Methodes - /////////////
    public void setExtraVariables() {
        // With null arguments every extra keeps its default: false, 0 and null.
        Bundle args = getArguments();
        if (args != null) {
            this.isPromoFromExtras = args.getBoolean("is_promo");
            this.itemTypeFromExtras = args.getInt("item_type", GlobalVariables.TYPE_PRODUCT);
            // These casts throw ClassCastException if another type is stored under the key; a
            // missing key gives null.
            this.currentCategoryFromExtras = (Category) args.getSerializable("current_category");
            this.currentItemFromExtras = (BaseItem) args.getSerializable("current_item");
        }
    }
}
