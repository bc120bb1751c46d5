/*
 * Fills one row of a cure's service list from a CureToService entry. The service is found in
 * GlobalVariables by the entry's id, and the row shows its label, the entry's quantity and the
 * service preview image, with the duration field hidden.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.CureToService;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;

public class CureServiceListViewHolder extends GenericRecyclerViewHolder<CureToService, CureServiceListViewHolder> {

    @BindView(R.id.cure_service_list_image_view)
    ImageView myImageView;

    @BindView(R.id.cure_service_list_description)
    TextView descriptionTextView;

    @BindView(R.id.cure_service_list_service_duration)
    TextView serviceDurationTextView;

    @BindView(R.id.cure_service_list_quantity)
    TextView quantityTextView;


    CureServiceListViewHolder(View view, GenericRecyclerViewAdapter adapter) {
        super(view, adapter);
    }


    @Override
    public void bind(GlobalVariables globalVariables, CureToService cureToService) {
        // The cast assumes findItemOrCategory returns a Service for TYPE_SERVICE.
        Service service = (Service) globalVariables.findItemOrCategory(cureToService.serviceId, GlobalVariables.TYPE_SERVICE);

        descriptionTextView.setText(service.label);
        serviceDurationTextView.setVisibility(View.GONE);
        // Concatenating with an empty string turns the int quantity into text; passing the bare
        // int to setText would be read as a string resource id.
        quantityTextView.setText("" + cureToService.quantity);
        ImageKit.showImage(globalVariables.getImageUrlPreview(service), adapter.getCurrentActivity(), myImageView);
    }


    public static int getLayoutId() {
        return R.layout.cure_service_list_recyclerview_row;
    }
}
