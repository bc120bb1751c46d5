/*
 * Fills one history row for a PayableObject: its day id becomes a displayed date and its label
 * becomes the description. The row views are injected through the BindView annotations from the
 * layout that getLayoutId returns, and bind sets their text each time a row is shown.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.PayableObject;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

/**
 * VH is only passed on to the generic base class. bind reads just the PayableObject and does not
 * use its GlobalVariables argument.
 */
public class HistoryViewHolder<VH extends GenericRecyclerViewHolder> extends GenericRecyclerViewHolder<PayableObject, VH> {

    @BindView(R.id.history_row_date) TextView dateTextView;
    @BindView(R.id.history_row_description) TextView descriptionTextView;


    HistoryViewHolder(View view, GenericRecyclerViewAdapter<Object, GenericRecyclerViewHolder> adapter) {
        super(view, adapter);
    }

    /**
     * The day id is converted in two steps: first to a Date, then to the
     * display form set on the row.
     */
    @Override
    public void bind(GlobalVariables globalVariables, PayableObject payableObject) {
        java.util.Date convertedDateToSave = StringKit.convertToDate(payableObject.getDayId());
        String date = StringKit.convertToDateUx(convertedDateToSave);
        dateTextView.setText(date);
        descriptionTextView.setText(payableObject.getLabel());
    }

    public static int getLayoutId() {
        return R.layout.history_recyclerview_row;
    }
}
