/*
 * Connects a CureBookingViewHolder to its row views by id. The constructor finds the image,
 * description and inner list and stores them in the holder's fields, failing with the quoted field
 * name if a view is absent or of another type. unbind clears those fields and may run only once; a
 * second call throws IllegalStateException.
 */
package com.pelbedex.flexyandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class CureBookingViewHolder_ViewBinding implements Unbinder {
    private CureBookingViewHolder target;

    public CureBookingViewHolder_ViewBinding(CureBookingViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.cure_service_book_list_image_view, "field 'imageView'", ImageView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.cure_service_book_list_description, "field 'descriptionTextView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cure_service_book_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CureBookingViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.descriptionTextView = null;
        target.recyclerView = null;
    }
}
