/*
 * Renders one cure row. It looks up the cure behind the row's item in the shared GlobalVariables,
 * shows the cure's label and preview image, and fills an inner list with the item's services.
 * Clicks from that inner list come back through onClickBook. They are re-sent to the outer
 * adapter's listener as action clicks carrying the inner item, so one listener on the outer list
 * hears the inner clicks too.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Cure;
import com.pelbedex.flexyandroid.model.CureItem;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;

public class CureBookingViewHolder extends GenericRecyclerViewHolder<Object, CureBookingViewHolder> {
    private static final String LOGTAG = CureBookingViewHolder.class.getSimpleName();


    @BindView(R.id.cure_service_book_list_image_view)
    ImageView imageView;

    @BindView(R.id.cure_service_book_list_description)
    TextView descriptionTextView;

    @BindView(R.id.cure_service_book_list_recycler_view)
    RecyclerView recyclerView;

    CureBookingViewHolder(View view, GenericRecyclerViewAdapter adapter) {
        super(view, adapter);
    }





    @Override
    public void bind(GlobalVariables globalVariables, Object obj) {
        // The outer adapter is typed on Object, so the content is cast here; any content that is
        // not a CureItem fails with a ClassCastException.
        CureItem cureItem = (CureItem) obj;


        Cure cure = (Cure) globalVariables.findItemOrCategory(cureItem.getId(), GlobalVariables.TYPE_CURE);


        descriptionTextView.setText(cure.getLabel());

        ImageKit.showImage(globalVariables.getImageUrlPreview(cure), adapter.getCurrentActivity(), imageView);


        // A new inner adapter is built on every bind, because a recycled row may have shown
        // another cure's services before.
        CureServiceAdapter serviceAdapter = new CureServiceAdapter(adapter.getCurrentActivity(), cureItem.cureItemToServices, globalVariables);
        // Passing this::onClickBook makes the inner list's clicks flow back into this holder.
        setAdapter(recyclerView, serviceAdapter, this::onClickBook);

    }

    private <C, VH> void setAdapter(RecyclerView recyclerView, GenericRecyclerViewAdapter adapter,
                                    GenericRecyclerViewAdapter.ItemClickListener<C> listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(adapter.getCurrentActivity()));
        adapter.setItemClickListener(listener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
    }


    public static int getLayoutId() {
        return R.layout.cure_service_book_list_recyclerview_row;
    }

    public void onClickBook(Object obj, String action) {
        LogMe.i(LOGTAG, "Click on " + obj + " ; action = " + action);
        // The inner action string is only logged; the outer listener always receives CLICK_ACTION
        // with the inner item.
        onClickActionButton(obj);
    }
}
