/*
 * Shows a history title row, setting its text from the String content. HistoryAdapter picks this
 * holder only for String items, which is why a String content type holds for items taken from an
 * Object list.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.GlobalVariables;

public class HistoryTitleViewHolder<VH extends GenericRecyclerViewHolder> extends GenericRecyclerViewHolder<String, VH> {

    @BindView(R.id.title_row_description)
    TextView descriptionTextView;


    HistoryTitleViewHolder(View view, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter) {
        super(view, adapter);
    }


    @Override
    public void bind(GlobalVariables globalVariables, String title) {
        descriptionTextView.setText(title);
    }

    public static int getLayoutId() {
        return R.layout.history_title_recyclerview_row;
    }
}
