/*
 * Base activity that runs ViewKit.onCreateCustom after the normal creation step and offers
 * setAdapter overloads for list screens. Each shorter overload fills in a default and delegates to
 * the next, ending in the four-argument version, which installs a vertical LinearLayoutManager,
 * the click listener and the adapter. By default, clicks go to a listener that does nothing and
 * nested scrolling is off.
 */
package com.pelbedex.flexyandroid.util;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewAdapter;
import com.pelbedex.flexyandroid.adapter.GenericRecyclerViewHolder;

public class CustomActivity extends AppCompatActivity {

    private final String LOGTAG = CustomActivity.class.getSimpleName();

    /**
     * Not assigned here; left for subclasses to set.
     */
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity is initialized before the custom setup.
        ViewKit.onCreateCustom(this);
    }

    public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C, VH> adapter) {
        setAdapter(recyclerView, adapter, (c,v) -> this.basicItemListener(c,v));
    }

    public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C, VH> adapter, GenericRecyclerViewAdapter.ItemClickListener<C> listener) {
        setAdapter(recyclerView, adapter, listener, false);
    }

    public <C, VH extends GenericRecyclerViewHolder> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter<C, VH> adapter, GenericRecyclerViewAdapter.ItemClickListener<C> listener, boolean nestedScroll) {
        // set up the RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener is set on the adapter before the adapter is attached to the view.
        adapter.setItemClickListener(listener);
        // Declares that the list's size may change with its content.
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(nestedScroll);
    }

    private <C> void basicItemListener(C item, String action) {

    }
}
