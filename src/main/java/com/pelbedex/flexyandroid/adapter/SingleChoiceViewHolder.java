/*
 * Shows one option of a single-choice list: its label, plus a tick icon when selected or an empty
 * circle otherwise. Tapping anywhere in the row container forwards to the inherited
 * onClickActionButton. The holder itself never changes isSelected.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.SingleChoiceInterface;
import com.pelbedex.flexyandroid.util.GlobalVariables;

public class SingleChoiceViewHolder extends GenericRecyclerViewHolder<SingleChoiceInterface, GenericRecyclerViewHolder> {

    @BindView(R.id.single_choice_description) TextView descriptionTextView;
    @BindView(R.id.single_choice_action_button) ImageView actionButton;

    SingleChoiceViewHolder(View itemView, GenericRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(GlobalVariables globalVariables, SingleChoiceInterface item) {

        descriptionTextView.setText(item.getLabel());

        // The icon is set from isSelected on every bind, so a recycled row does not keep a stale
        // tick.
        actionButton.setImageResource(item.isSelected() ? R.drawable.icon_tick : R.drawable.a_circle_border);
    }

    /**
     * The listener sits on the whole row container rather than on the icon, so a tap on the label
     * also counts as a choice.
     */
    @OnClick(R.id.single_choice_container)
    public void onClickChoose(){
        onClickActionButton();
    }

    public static int getLayoutId(){ return R.layout.single_choice_recyclerview_row; }

}
