package com.pelbedex.flexyandroid.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelbedex.flexyandroid.util.GlobalVariables;

public abstract class GenericRecyclerViewHolder<C, VH extends GenericRecyclerViewHolder> extends RecyclerView.ViewHolder {

    public static final String CLICK_ACTION = "CLICK_ACTION";
    public static final String CLICK_ROW = "CLICK_ROW";

    protected GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter;


    GenericRecyclerViewHolder(View view) {this(view, null); }

    GenericRecyclerViewHolder(View view, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter) {
        super(view);
        // @BindView fields must have no initializers. Those run after this constructor and would
        // overwrite the bound views.
        ButterKnife.bind(this, view);
        this.adapter = adapter;
        // Every row is clickable. Action buttons call onClickActionButton to report CLICK_ACTION
        // instead.
        view.setOnClickListener(x-> onClickDefault(CLICK_ROW));
    }

    public abstract void bind(GlobalVariables globalVariables, C content);



    public void onClickDefault(String action) {
       // The position is read at click time, so after inserts or removals it can differ from the
       // position used at bind time. A row that is no longer in the list has none and is ignored.
       if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
       onClickDefault(adapter.getContent(getAdapterPosition()), action);
    }
    public void onClickDefault(Object content, String action) {
        // Without a listener, clicks are ignored.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(content, action);
        }
    }

    public void onClickActionButton() { onClickDefault(CLICK_ACTION); }
    public void onClickActionButton(Object obj) { onClickDefault(obj, CLICK_ACTION); }


}
