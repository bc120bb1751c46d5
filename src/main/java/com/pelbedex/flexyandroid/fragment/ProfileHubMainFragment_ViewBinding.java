/*
 * Attaches ProfileHubMainFragment's fourteen view fields to views found inside a source view. It
 * also routes clicks on the modify-appointment view to onModifyAppointmentClick. unbind nulls the
 * target and all fourteen fields and detaches that listener. Because target is cleared first,
 * unbind can succeed only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class ProfileHubMainFragment_ViewBinding implements Unbinder {
  private ProfileHubMainFragment target;

  /**
   * Holds the modify-appointment view so that unbind can remove its listener.
   */
  private View view2131362667;

  @UiThread
  public ProfileHubMainFragment_ViewBinding(final ProfileHubMainFragment target, View source) {
    this.target = target;

    View view;
    target.serviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_service_recycler_view, "field 'serviceRecyclerView'", RecyclerView.class);
    target.giftItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_gift_recycler_view, "field 'giftItemRecyclerView'", RecyclerView.class);
    target.cureRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_cure_recycler_view, "field 'cureRecyclerView'", RecyclerView.class);
    target.giftItemNoneTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_gift_none, "field 'giftItemNoneTextView'", TextView.class);
    target.serviceItemNoneTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_service_title_none, "field 'serviceItemNoneTextView'", TextView.class);
    target.cureNoneTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_cure_none, "field 'cureNoneTextView'", TextView.class);
    target.loyaltyCardValueTextView = Utils.findRequiredViewAsType(source, R.id.loyalty_card_value, "field 'loyaltyCardValueTextView'", TextView.class);
    target.loyaltyCardTitleTextView = Utils.findRequiredViewAsType(source, R.id.loyalty_card_title, "field 'loyaltyCardTitleTextView'", TextView.class);
    target.cureTitleTextView = Utils.findRequiredViewAsType(source, R.id.profile_hub_main_cure_title, "field 'cureTitleTextView'", TextView.class);
    // This field is a plain View, so the lookup does no type cast, unlike the other fields.
    target.loyaltyCardLayoutView = Utils.findRequiredView(source, R.id.profile_hub_main_loyalty_card_group, "field 'loyaltyCardLayoutView'");
    target.loyaltyCardProgressBar = Utils.findRequiredViewAsType(source, R.id.loyalty_card_progress_bar, "field 'loyaltyCardProgressBar'", ProgressBar.class);
    target.loyaltyCardDateTextView = Utils.findRequiredViewAsType(source, R.id.loyalty_card_date, "field 'loyaltyCardDateTextView'", TextView.class);
    target.loyaltyCardPointsGroup = Utils.findRequiredViewAsType(source, R.id.loyalty_card_points_group, "field 'loyaltyCardPointsGroup'", Group.class);
    // A single lookup serves both the modifyAppointmentButton field and the click method, which is
    // why the description names both. castView then requires that view to be a TextView.
    view = Utils.findRequiredView(source, R.id.profile_hub_main_modify_appointment_container, "field 'modifyAppointmentButton' and method 'onModifyAppointmentClick'");
    target.modifyAppointmentButton = Utils.castView(view, R.id.profile_hub_main_modify_appointment_container, "field 'modifyAppointmentButton'", TextView.class);
    view2131362667 = view;
    // The debouncing listener drops repeat clicks that arrive before it resets, so a double tap
    // navigates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyAppointmentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileHubMainFragment target = this.target;
    // target is nulled below, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceRecyclerView = null;
    target.giftItemRecyclerView = null;
    target.cureRecyclerView = null;
    target.giftItemNoneTextView = null;
    target.serviceItemNoneTextView = null;
    target.cureNoneTextView = null;
    target.loyaltyCardValueTextView = null;
    target.loyaltyCardTitleTextView = null;
    target.cureTitleTextView = null;
    target.loyaltyCardLayoutView = null;
    target.loyaltyCardProgressBar = null;
    target.loyaltyCardDateTextView = null;
    target.loyaltyCardPointsGroup = null;
    target.modifyAppointmentButton = null;

    // Removing the listener drops the anonymous class that captures the fragment, so the view no
    // longer refers back to it.
    view2131362667.setOnClickListener(null);
    view2131362667 = null;
  }
}
