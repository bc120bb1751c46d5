/*
 * Shows one HumanResource as a selectable row: its label, plus a tick icon when isSelected is true
 * or an empty circle border otherwise. A tap anywhere on the row container is forwarded to the
 * base class's action-button handler, so the holder itself changes no state on click.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.util.GlobalVariables;

public class HumanResourceViewHolder extends GenericRecyclerViewHolder<HumanResource, GenericRecyclerViewHolder> {

    @BindView(R.id.single_choice_description) TextView descriptionTextView;
    @BindView(R.id.single_choice_action_button) ImageView actionButton;


    HumanResourceViewHolder(View v, GenericRecyclerViewAdapter adapter) {
        super(v, adapter);

    }

    public static int getLayoutId() {
        return R.layout.single_choice_recyclerview_row;
    }

    @Override
    public void bind(GlobalVariables globalVariables, HumanResource humanResource) {
        descriptionTextView.setText(humanResource.getLabel());
        // Both branches set an image, so a recycled row never keeps the previous entry's icon.
        actionButton.setImageResource(humanResource.isSelected ? R.drawable.icon_tick : R.drawable.a_circle_border);
    }

    @OnClick(R.id.single_choice_container)
    public void onClickChoose() {
        onClickActionButton();
    }
}
