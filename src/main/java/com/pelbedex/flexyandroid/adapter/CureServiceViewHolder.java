/*
 * Shows one service of a cure item with its remaining quantity, looked up in GlobalVariables by
 * the entry's service id. The action button reports the row's item with CLICK_ACTION through the
 * base holder, while a tap elsewhere on the row reports CLICK_ROW.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.CureItemToService;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.GlobalVariables;

public class CureServiceViewHolder extends GenericRecyclerViewHolder<CureItemToService, CureServiceViewHolder> {

    @BindView(R.id.cure_service_book_description)
    TextView descriptionTextView;

    @BindView(R.id.cure_service_book_quantity)
    TextView quantityTextView;


    CureServiceViewHolder(View view, GenericRecyclerViewAdapter adapter) {
        super(view, adapter);
    }


    @Override
    public void bind(GlobalVariables globalVariables, CureItemToService cureItemToService) {
        Service service = (Service) globalVariables.findItemOrCategory(cureItemToService.serviceId, GlobalVariables.TYPE_SERVICE);

        descriptionTextView.setText(service.label);
        quantityTextView.setText("Quantité restante : " + cureItemToService.getQuantity());
    }


    public static int getLayoutId() {
        return R.layout.cure_service_book_item_recyclerview_row;
    }


    /**
     * No item is passed here; the base class reads it from the adapter position at click time.
     */
    @OnClick(R.id.cure_service_book_action_button)
    public void onClickBook() {
        onClickActionButton();
    }


}
