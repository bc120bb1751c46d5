/*
 * Binds ModifyFutureBookingFragment's recycler view field to the view with its id when
 * constructed, and clears that field on unbind. unbind works once: a second call throws
 * IllegalStateException because the target has already been nulled.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ModifyFutureBookingFragment_ViewBinding implements Unbinder {
    private ModifyFutureBookingFragment target;

    public ModifyFutureBookingFragment_ViewBinding(ModifyFutureBookingFragment target, View source) {
        this.target = target;

        target.modifyServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.modify_future_booking_recycler_view, "field 'modifyServiceRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ModifyFutureBookingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modifyServiceRecyclerView = null;
    }
}
