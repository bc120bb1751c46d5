/*
 * Connects SelectCompanyActivity to its layout: it fills three view fields and the cancel button
 * field, and sends clicks on the cancel and validate buttons to cancelSelectedCompany and
 * validateSelectedCompany. The validate button gets only a click listener, no field. The binding
 * keeps both clickable views so that unbind() can null the activity's fields and remove the
 * listeners, and unbind() works only once.
 */
package com.pelbedex.flexyandroid;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectCompanyActivity_ViewBinding implements Unbinder {
  private SelectCompanyActivity target;

  private View view7f0a03c7;

  private View view7f0a03cc;

  @UiThread
  public SelectCompanyActivity_ViewBinding(SelectCompanyActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCompanyActivity_ViewBinding(final SelectCompanyActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_company_recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.selectedCompanyNameTV = Utils.findRequiredViewAsType(source, R.id.select_company_name, "field 'selectedCompanyNameTV'", TextView.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.select_company_progress_bar, "field 'loadingIndicator'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.select_company_cancel_institut, "field 'cancelSelectCompany' and method 'cancelSelectedCompany'");
    // The view from the single lookup serves as both the field and the click target, and castView
    // checks that it is a Button.
    target.cancelSelectCompany = Utils.castView(view, R.id.select_company_cancel_institut, "field 'cancelSelectCompany'", Button.class);
    view7f0a03c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSelectedCompany();
      }
    });
    // Held only by this binding, because the activity has no field for the validate button.
    view = Utils.findRequiredView(source, R.id.select_company_validate_institut, "method 'validateSelectedCompany'");
    view7f0a03cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateSelectedCompany();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCompanyActivity target = this.target;
    // A second unbind() throws instead of failing on the cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.selectedCompanyNameTV = null;
    target.loadingIndicator = null;
    target.cancelSelectCompany = null;

    // Listeners are removed through the binding's own references, because the activity's fields
    // are already null at this point.
    view7f0a03c7.setOnClickListener(null);
    view7f0a03c7 = null;
    view7f0a03cc.setOnClickListener(null);
    view7f0a03cc = null;
  }
}
