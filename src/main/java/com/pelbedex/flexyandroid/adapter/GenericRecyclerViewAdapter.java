/*
 * Base adapter that the adapters here extend. It holds the item list, the shared GlobalVariables,
 * the activity with an inflater built from it, and the click listener that holders call. For each
 * position, onBindViewHolder reads the item and hands it with GlobalVariables to the holder's
 * bind; subclasses supply onCreateViewHolder and inflate their layout with getView. Every
 * constructor ends in init, and replaceItems swaps the list later.
 */
package com.pelbedex.flexyandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;

import java.util.Arrays;
import java.util.List;

public abstract class GenericRecyclerViewAdapter<C, VH extends GenericRecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String LOGTAG = GenericRecyclerViewHolder.class.getSimpleName();

    protected List<C> items;
    protected GlobalVariables globalVariables;
    protected Activity activity;
    protected LayoutInflater inflater;

    /**
     * Holders read this at each click rather than at bind, so a listener set after rows are shown
     * still applies; when it is null, clicks are dropped.
     */
    protected ItemClickListener<C> itemClickListener;


    public interface ItemClickListener<C> {
        /**
         * For clicks from GenericRecyclerViewHolder, action is its CLICK_ROW or CLICK_ACTION
         * constant.
         */
        void onItemClick(C item, String action);
    }

    public Activity getCurrentActivity() {return activity; }


    public GenericRecyclerViewAdapter(Activity activity, List<C> list, GlobalVariables globalVariables) {
        init(activity, list, globalVariables);
    }


    public GenericRecyclerViewAdapter(Activity activity, List<C> list) {
        this(activity, list, null);
    }

    public GenericRecyclerViewAdapter(Fragment fragment, List<C> list, GlobalVariables globalVariables) {
        init(fragment, list, globalVariables);
    }

    public GenericRecyclerViewAdapter(Fragment fragment, List<C> list) {
        this(fragment, list, null);
    }

    public GenericRecyclerViewAdapter(Fragment fragment) {this(fragment, null);}

    public GenericRecyclerViewAdapter() {this(null);}

    public void init(Activity currentActivity, List<C> list, GlobalVariables globalVariables) {
        this.activity = currentActivity;
        items = list;
        this.globalVariables = globalVariables;
        // No inflater is made without an activity, so getView needs an adapter built with an
        // activity, or with a fragment attached to one.
        if (currentActivity != null) {
            inflater = LayoutInflater.from(activity);
        }
    }

    public void init(Fragment fragment, List<C> list, GlobalVariables globalVariables) {
        init(fragment == null?null: fragment.getActivity(), list, globalVariables);

    }


    public C getContent(int position) {
        // position must lie in 0 to size minus 1, otherwise the list throws.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    @Override
    public void onBindViewHolder(VH holder, int position) {
        C content = getContent(position);
        holder.bind(globalVariables, content);
    }


    public void setItemClickListener(ItemClickListener<C> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public View getView(ViewGroup parent, int layoutId) {
        return inflater.inflate(layoutId, parent, false);
    }


    public void replaceItems(List<C> list) {
        LogMe.i(LOGTAG, "Replace items with " + list.size() + " elements : " + Arrays.deepToString(list.toArray()));
        // The list is kept by reference, not copied; notifyDataSetChanged then rebinds every
        // visible row.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses override this to create their view holders

        return null;
    }

}
